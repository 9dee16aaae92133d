/*
 * Enumerates reading entry points, each carrying a string code from "1" to "10" that getFromType
 * returns.
 */
package unnamed;

/**
 * 交易类数据上报埋点常量枚举
 *
 */
public enum ReadFromType {

    /**
     * 书籍详情页
     */
    BOOK_DETAIL("1"),

    /**
     * 书架页
     */
    BOOKSHELF("2"),

    /**
     * 其他
     */
    OTHER("3"),

    /**
     * 首页-从阅读的"继续阅读"快捷方式跳转阅读
     */
    SHORTCUT_READ("4"),

    /**
     * 首页-从阅读的"继续收听"快捷方式跳转阅读
     */
    SHORTCUT_LISTEN("5"),

    /**
     * 软件通知栏
     */
    NOTIFICATION("6"),

    /**
     * 继续阅读板块
     */
    CONTINUE_READ_BAR("7"),

    /**
     * 浮标(从悬浮球跳转进阅读)
     */
    FLOAT_BAR("8"),

    /**
     * 朗读播放
     */
    SPEECH_PLAY("9"),

    /**
     * 书架顶部推荐区
     */
    BOOKSHELF_RECOMMEND("10");

    public String fromType;

    ReadFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * Returns the code as a string. Codes are unique per entry and follow the order of
     * declaration.
     */
    public String getFromType() {
        return fromType;
    }
}
