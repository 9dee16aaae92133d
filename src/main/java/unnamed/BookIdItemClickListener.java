package unnamed;

/**
 * 图书项点击监听器
 */
public interface BookIdItemClickListener extends ActivityUpdater {
    /**
     * 图书项点击事件监听
     * @param bookId
     * @param from
     */
    void onBookItemClick(String bookId, String from);
}
