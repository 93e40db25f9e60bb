/*
 * Value type for a width and a height whose equality and hash both depend on both fields, so equal
 * sizes hash alike and can serve as map keys.
 */
package app.util;

/**
 * Immutable width/height pair. A value of -1 in either dimension means unset.
 */
public final class Size {
    public static final Size UNSET = new Size(-1, -1);
    private static final Size ZERO = new Size(0, 0);
    public final int width;
    public final int height;

    public Size(int width, int height) {
        // Only -1 or non-negative values are accepted.
        Assertions.checkArgument((width == -1 || width >= 0) && (height == -1 || height >= 0));
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Size is final, so instanceof matches only real Size objects.
        if (obj instanceof Size) {
            Size size = (Size) obj;
            if (this.width == size.width && this.height == size.height) {
                return true;
            }
        }
        return false;
    }

    /**
     * UNSET hashes to 0, the same as a 0x0 size: -1 rotated stays -1, and -1 ^ -1 is 0.
     */
    public final int hashCode() {
        int w = this.width;
        int h = this.height;
        // Rotates width by 16 bits before the XOR so width and height land in different halves.
        // For example, 1920x1080 gives 125829120 ^ 1080 = 125830200.
        return h ^ ((w << 16) | (w >>> 16));
    }

    public final String toString() {
        // Prints, for example, "1920x1080", or "-1x-1" for UNSET.
        return this.width + "x" + this.height;
    }
}
