/*
 * Maps each book list category, from published books to web fiction, to a string code from "1" to
 * "7"; getType returns that code for a report field.
 */
package com.huawei.reader.common.analysis.operation.v003;

/**
 * 列表类型：1-出版，2-男生，3-女生，4-漫画，5-听书，6-杂志，7-网文
 */
public enum V003Type {
    PUBLISH("1"), BOY("2"), GIRL("3"), CARTOON("4"), LISTEN("5"), MAGAZINE("6"), NET_TEXT("7");

    public String type;

    V003Type(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
