/*
 * Enumerates content categories, each carrying a string code from "1" to "8". getContentType
 * returns that code, which is also readable directly through the public field.
 */
package unnamed;

/**
 * 内容类型
 */
public enum ContentType {
    /**
     * 出版物类型
     */
    PUBLISH("1"),

    /**
     * 男频类型
     */
    BOY("2"),

    /**
     * 女频类型
     */
    GIRL("3"),

    /**
     * 漫画类型
     */
    CARTOON("4"),

    /**
     * 听书类型
     */
    LISTEN("5"),

    /**
     * 杂志类型
     */
    MAGAZINE("6"),

    /**
     * 网文类型
     */
    NET_TEXT("7"),

    /**
     * 广告
     */
    ADVERT("8");

    public String contentType;

    ContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
