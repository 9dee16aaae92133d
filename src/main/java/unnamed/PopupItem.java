package unnamed;

/**
 * One option of a popup list, as an OnItemDismissListener is told it was clicked.
 */
public class PopupItem {
}
