package unnamed;

/**
 * The page around a download list in edit (select) mode: edit mode entered or left (with the item
 * count), the selected count changed, select all toggled.
 */
public interface EditModeCallback {
    void onEnterEditMode(boolean isEditMode, int itemCount);

    void onItemCountSelectChanged(boolean isEditMode, int selectCount, boolean isAllSelect);

    void onSelectAll(boolean isSelectAll);
}
