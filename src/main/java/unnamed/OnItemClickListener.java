package unnamed;

/**
 * the item click listener
 */
public interface OnItemClickListener {
    /**
     * 条目被点击
     *
     * @param position 被点击条目的位置
     */
    public void onItemClick(int position);
}
