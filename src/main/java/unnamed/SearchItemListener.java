package unnamed;

/**
 * 搜索结果item点击
 */
public interface SearchItemListener {
    /**
     * 搜索结果item点击
     *
     * @param data 搜索结果item数据
     * @param position 位置
     */
    void onSearchItem(BookTypeResolver data, int position);
}
