package unnamed;

/**
 * What a tap on a row of the QingTing module's editable album lists asks for: open the album, delete it
 * (the swiped-in button), or tick it (edit mode).
 */
public enum ItemClickAction {
    ITEM,
    DELETE,
    SELECT
}
