// Stand-in for the HVI ability SDK class NameValuePair: one request header or parameter.
package com.huawei.hvi.ability.component.http.transport.beans;

public class NameValuePair {
    private final String name;

    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
