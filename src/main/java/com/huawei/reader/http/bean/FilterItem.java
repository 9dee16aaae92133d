/*
 * Holds one selectable filter option: its value, display name, language codes, default selection
 * flag and type. langCodes is filled from outside by FilterDimension.fillLangCodes matching on
 * itemValue.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class FilterItem extends CustomFieldHolder implements Serializable {
    /**
     * UNSELECTED and SELECTED are the two values the defaultSelected comment lists; a never-set
     * flag reads 0, which equals UNSELECTED, and nothing rejects other values.
     */
    public static final int UNSELECTED = 0;

    public static final int SELECTED = 1;

    public static final long serialVersionUID = 6719404578189353608L;

    /**
     * Item value
     */
    public String itemValue;

    /**
     * Item name
     */
    public String itemName;

    /**
     * Language codes
     */
    public String langCodes;

    /**
     * UnSelected filter:0  Selected filter:1
     */
    public int defaultSelected;

    /**
     * Item type
     */
    public int type = 0;

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getLangCodes() {
        return langCodes;
    }

    /**
     * type is explicitly initialized to 0, the same value an int field gets anyway.
     */
    public int getType() {
        return type;
    }

    public void setDefaultSelected(int defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public void setLangCodes(String langCodes) {
        this.langCodes = langCodes;
    }

    public void setType(int type) {
        this.type = type;
    }
}
