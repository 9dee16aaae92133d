package unnamed;

/**
 * 类描述：阅读入口打点参数
 */
public enum ReadEntryType {
    // 应用欢迎页
    LAUNCH("1"),
    // 详情页
    DETAIL("2"),
    // 搜索页|我的-搜索
    SEARCH("3"),
    // 阅读页选集
    CATALOG_CHANGE("4"),
    // 阅读页书籍替换操作
    READER("5"),
    // 购物车去支付
    ORDER("6"),
    // 收银台
    CASH_REGISTER("7"),
  // 本地导入
    LOCAL_IMPORT("8"),;

    /**
     * Code sent as the read-entry tracking parameter; e.g. DETAIL sends "2".
     */
    public final String value;

    ReadEntryType(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }
}
