/*
 * Codes for the interfaces named in transaction data reporting. Each constant carries a string
 * from "IF1" to "IF11", read through getIfType.
 */
package unnamed;

/**
 * 交易数据上报埋点常量枚举
 *
 */
public enum InterfaceType {

    /**
     * 内容授权接口
     */
    CONTENT_AUTH("IF1"),

    /**
     * 获取内容地址接口
     */
    GET_CONTENT_URL("IF2"),

    /**
     * 阅读/收听上报接口
     */
    PLAY_EVENT("IF3"),

    /**
     * 收藏内容接口
     */
    COLLECT_CONTENT("IF4"),

    /**
     * 加入书架接口
     */
    ADD_BOOKSHELF("IF5"),

    /**
     * 取消收藏接口
     */
    CANCEL_COLLECT("IF6"),

    /**
     * 添加播放记录接口
     */
    ADD_PLAY_RECORD("IF7"),

    /**
     * 下载内容接口
     */
    DOWNLOAD_CONTENT("IF8"),

    /**
     * 评论接口
     */
    COMMENT("IF9"),

    /**
     * 用户反馈接口
     */
    USER_FEEDBACK("IF10"),

    /**
     * 评分接口
     */
    RATING("IF11");

    /**
     * The strings "IF1" to "IF5" also appear in InterfaceType3, so a code alone does not tell
     * which enum it came from.
     */
    public String ifType;

    InterfaceType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
