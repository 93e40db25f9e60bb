/*
 * Gives subclasses one shared enabled flag, which is off until set.
 */
package app.overlay

abstract class OverlayBase {
    var enabled: Boolean = false
}
