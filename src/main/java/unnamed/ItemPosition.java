package unnamed;

/**
 * Where an adapter position falls in the batch download list: its view type (group or chapter), the group's index and, for a chapter row, its index in the group.
 */
public class ItemPosition {
    public int viewType;
    public int groupItemIndex;
    public int subItemIndex;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getGroupItemIndex() {
        return groupItemIndex;
    }

    public void setGroupItemIndex(int groupItemIndex) {
        this.groupItemIndex = groupItemIndex;
    }

    public int getSubItemIndex() {
        return subItemIndex;
    }

    public void setSubItemIndex(int subItemIndex) {
        this.subItemIndex = subItemIndex;
    }
}
