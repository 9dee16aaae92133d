package unnamed;

/**
 * Told by a download list in edit mode how the selection changes.
 */
public interface SelectCallback {
    /**
     * The list entered or left edit mode.
     *
     * @param isEditMode       in edit mode now
     * @param downLoadAlbumNum number of items in the list
     */
    void onEnterEditMode(boolean isEditMode, int downLoadAlbumNum);

    /**
     * The number of selected items changed.
     *
     * @param isEditMode  in edit mode
     * @param itemCount   selected items
     * @param isSelectAll every item is selected
     */
    void onItemCountSelectChanged(boolean isEditMode, int itemCount, boolean isSelectAll);

    /**
     * "Select all" was switched.
     *
     * @param isSelectAll every item is selected now
     */
    void onSelectAll(boolean isSelectAll);
}
