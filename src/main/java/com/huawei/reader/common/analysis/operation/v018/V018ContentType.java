package com.huawei.reader.common.analysis.operation.v018;

/**
 * V018 内容类别枚举类
 *
 */
public enum V018ContentType {
    /**
     * 出版物 public
     */
    PUBLISH("1"),

    /**
     * 男生  boy
     */
    BOY("2"),
    /**
     * 女生 girl
     */
    GIRL("3"),

    /**
     * 动漫 cartoon
     */
    CARTOON("4"),

    /**
     * 听书 listen
     */
    LISTEN("5"),

    /**
     * 杂志 magazine
     */
    MAGAZINE("6"),

    /**
     * 网文 net text
     */
    NET_TEXT("7"),

    /**
     * 广告
     */
    ADVERT("8");

    public String contentType;

    V018ContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the string code, not the ordinal: PUBLISH gives "1" although its ordinal() is 0, and
     * ADVERT gives "8".
     */
    public String getContentType() {
        return contentType;
    }
}
