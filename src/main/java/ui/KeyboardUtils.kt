package ui

/** Screen density and touch slop, set once at app start. */
object KeyboardUtils {
    @JvmField
    var density = 1f

    @JvmField
    var touchSlop = 0
}
