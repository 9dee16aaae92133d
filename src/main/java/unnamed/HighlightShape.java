package unnamed;

/**
 * How a guide overlay draws the hole around a highlighted target.
 */
public enum HighlightShape {
    RECTANGLE,
    BITMAP,
    OVAL,
    CIRCLE
}
