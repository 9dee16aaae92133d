/*
 * Pairs an asset type code with its balance, which is kept as a string, each with a plain getter
 * and setter.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 资产消息，包含资产的账户和余额
 *
 */
@SuppressWarnings("deprecation")
public class Asset extends CustomFieldHolder {

    /**
     * 消息类型
     */
    public int assetType;

    /**
     * 账户余额
     */
    public String assetBalance;

    /**
     * Balance stays text; any arithmetic needs the caller to parse it first.
     */
    public String getAssetBalance() {
        return assetBalance;
    }

    public int getAssetType() {
        return assetType;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }
}
