package app.util;

/**
 * Immutable width/height pair. A value of -1 in either dimension means unset.
 */
public final class Size2 {
    public static final Size2 UNSET = new Size2(-1, -1);
    private static final Size2 ZERO = new Size2(0, 0);
    public final int width;
    public final int height;

    public Size2(int width, int height) {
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
        if (obj instanceof Size2) {
            Size2 size2 = (Size2) obj;
            if (this.width == size2.width && this.height == size2.height) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        int w = this.width;
        int h = this.height;
        // Rotates width by 16 bits before the XOR so width and height land in different halves.
        // For example, 1920x1080 gives 125829120 ^ 1080 = 125830200.
        return h ^ ((w << 16) | (w >>> 16));
    }

    public final String toString() {
        return this.width + "x" + this.height;
    }
}
