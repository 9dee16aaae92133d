/*
 * One selectable value inside a search filter group: its item id and value, a hot id, and a cover
 * image configuration used for category filters. It has only plain accessors.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

/**
 * 筛选项对应的过滤值的实体类
 */
public class SearchFilterItemValue extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 3965247136500556053L;

    /**
     * 分类筛选项图片
     */
    public AdDisplayConfig coverUrl;

    /**
     * hotId
     */
    public String hotId;

    /**
     * itemId
     */
    public String itemId;

    /**
     * itemValue
     */
    public String itemValue;

    /**
     * coverUrl holds an AdDisplayConfig object rather than a string; what it contains is defined
     * by that class.
     */
    public AdDisplayConfig getCoverUrl() {
        return coverUrl;
    }

    public String getHotId() {
        return hotId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setCoverUrl(AdDisplayConfig coverUrl1) {
        this.coverUrl = coverUrl1;
    }

    public void setHotId(String hotId1) {
        this.hotId = hotId1;
    }

    public void setItemId(String itemId1) {
        this.itemId = itemId1;
    }

    public void setItemValue(String itemValue1) {
        this.itemValue = itemValue1;
    }
}
