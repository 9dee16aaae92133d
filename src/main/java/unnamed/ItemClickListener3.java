package unnamed;

/**
 * parent and view are plain Object; implementations cast them to the view types they registered
 * with.
 */
public interface ItemClickListener3 {
    /**
     * 单击Item中的具体内容是时的回调
     *
     * @param parent   Item的父view
     * @param view     当前Item具体内容view
     * @param position 当前Item的下标
     */
    void onItemClick(Object parent, Object view, int position);

    /**
     * Item中任何地方长按时的时候回调
     *
     * @param parent   ListView / GridView / RecyclerView 等中任一父view
     * @param view     当前Item具体内容view
     * @param position 当前Item的下标
     */
    void onItemLongClick(Object parent, Object view, int position);
}
