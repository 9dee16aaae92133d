/*
 * Lists the service interfaces with the code each one carries, read through getIfType. The codes
 * run from IF1 to IF11, with IF8 unused.
 */
package unnamed;

/**
 * 服务接口
 *
 */

public enum ServiceInterfaceType
{
    /**
     * 获取下载密钥
     */
    DOWNLOAD_AUTH("IF1"),

    /**
     * 获取内容下载URL
     */
    GET_DOWNLOAD_URL("IF2"),
    /**
     * 下载内容
     */
    DOWNLOAD_CONTENT("IF3"),
    /**
     * 收藏内容
     */
    COLLECT_CONTENT("IF4"),

    /**
     * 添加到书城书架
     */
    ADD_BOOKSHELF("IF5"),

    /**
     * 删除内容收藏
     */
    CANCEL_COLLECT("IF6"),
    /**
     * 批量下载
     */
    BATCH_DOWNLOAD("IF7"),

    /**
     * 评论于分享接口
     */
    COMMENT("IF9"),

    /**
     * 用户投诉建议接口
     */
    USER_FEEDBACK("IF10"),

    /**
     * 评分接口
     */
    RATING("IF11");

    /**
     * 服务接口类型
     */
    public String ifType;

    ServiceInterfaceType(String ifType)
    {
        this.ifType = ifType;
    }

    /**
     * 获取服务接口类型
     *
     * @return 服务接口类型
     */
    public String getIfType()
    {
        // Returns the constant's code, for example "IF3" for DOWNLOAD_CONTENT.
        return this.ifType;
    }
}
