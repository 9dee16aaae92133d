/*
 * One purchase option on a serialized book's order prompt, parsed by fastjson from the name, desc,
 * url, type, isLight and style keys.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 连载书订购要素
 */
public class FeeButton {

    @JSONField(name = "name")
    public String mName;

    @JSONField(name = "desc")
    public String mDesc;

    @JSONField(name = "url")
    public String mUrl;

    @JSONField(name = "type")
    public String mType;
    @JSONField(name = "isLight")
    public boolean isLight;
    @JSONField(name = "style")
    public String mStyle;

}
