/*
 * Carries a single int, getAsset, which defaults to 0 and has a plain getter and setter.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetAssetsEvent extends BaseInnerEvent {
    public int getAsset;

    public int getGetAsset() {
        return getAsset;
    }

    public void setGetAsset(int getAsset) {
        this.getAsset = getAsset;
    }
}
