/*
 * Vertical placement choices for text; TextStyle starts every style at NONE.
 */
package W0;

public enum VerticalAlign {
    NONE,
    CENTER,
    BOTTOM,
    TOP
}
