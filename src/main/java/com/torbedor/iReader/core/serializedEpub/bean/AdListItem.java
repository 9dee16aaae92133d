/*
 * Ad entry in a serialized book's order data, mapped by fastjson from the JSON keys named on each
 * field; isSvip stays an int.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 连载order 需要广告投放
 */
public class AdListItem {

    @JSONField(name = "id")
    public int mId;
    @JSONField(name = "title")
    public String mTitle;
    @JSONField(name = "subtitle")
    public String mSubtitle;
    @JSONField(name = "url")
    public String mUrl;
    @JSONField(name = "content")
    public String mContent;
    @JSONField(name = "type")
    public String mType;
    @JSONField(name = "isSvip")
    public int isSvip;
}
