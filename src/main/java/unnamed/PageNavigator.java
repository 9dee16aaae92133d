package unnamed;

/**
 * 页面导航
 */
public interface PageNavigator {
    /**
     * 获取上一个页面的url
     * @return Url
     */
    String getReferer();

    /**
     * 获取和页面相应的导航数据
     * @param key 键
     * @return 值
     */
    String getNavigationData(String key);

    /**
     * 返回到上一个页面
     */
    void back();

    /**
     * 关闭当前页面
     */
    void finish();
}
