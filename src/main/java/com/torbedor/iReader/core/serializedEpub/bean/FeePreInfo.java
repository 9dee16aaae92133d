/*
 * Order prompt for a serialized book, parsed by fastjson into an ad, an ad list, amounts, price,
 * tag, url and buttons.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 连载书订购要素
 */
public class FeePreInfo {

    @JSONField(name = "adInfo")
    public FeeButton mAdInfo;
    @JSONField(name = "adList")
    public AdListItem[] mAdList;
    @JSONField(name = "amount")
    public String mAmount;
    /**
     * The JSON key is "conponAmout" and has to match the server's key exactly.
     */
    @JSONField(name = "conponAmout")
    public String mConponAmout;
    @JSONField(name = "button")
    public FeeButton[] mFeeButtons;
    @JSONField(name = "price")
    public String mPrice;
    @JSONField(name = "tag")
    public String mTag;
    @JSONField(name = "url")
    public String mUrl;

    // 自动购买开关
    public boolean mAutoBuySwitch = true;
}
