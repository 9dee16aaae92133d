/*
 * Holds an app group's id, optional account type and own-book-library flag, each with a plain
 * getter and setter.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 应用组信息
 *
 */
@SuppressWarnings("deprecation")
public class AppGroupInfo4Client extends CustomFieldHolder {

    /**
     * 应用组ID
     */
    public String appGroupId;

    /**
     * 应用组账号类型，可选字段
     */
    public Integer accountType;

    /**
     * 是否有自己的书库，0-没有，1-有
     */
    public Integer hasOwnBookLibrary;

    public Integer getAccountType() {
        return accountType;
    }

    public String getAppGroupId() {
        return appGroupId;
    }

    /**
     * Boxed Integer, so null when the flag was absent; compare with equals or check for null
     * before unboxing to an int.
     */
    public Integer getHasOwnBookLibrary() {
        return hasOwnBookLibrary;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setAppGroupId(String appGroupId) {
        this.appGroupId = appGroupId;
    }

    public void setHasOwnBookLibrary(Integer hasOwnBookLibrary) {
        this.hasOwnBookLibrary = hasOwnBookLibrary;
    }
}
