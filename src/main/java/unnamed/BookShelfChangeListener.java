package unnamed;

/**
 * 书架变化监听
 *
 */
public interface BookShelfChangeListener {

    /**
     * 书架中本地书籍变化
     */
    void onBookShelfChange();

}
