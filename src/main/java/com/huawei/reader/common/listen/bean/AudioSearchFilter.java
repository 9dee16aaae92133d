/*
 * Search filter by category, theme and SP id, all strings that stay null until set; spId is a
 * String like ListenSDKConstant.KEY_SPID_QINGTING.
 */
package com.huawei.reader.common.listen.bean;

public class AudioSearchFilter {
    /**
     * 类目ID
     **/
    public String categoryId;
    /**
     * 主题ID
     **/
    public String themeId;

    /**
     * 三方id
     **/
    public String spId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getSpId() {
        return spId;
    }

    public String getThemeId() { return themeId; }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setThemeId(String themeId) { this.themeId = themeId; }
}
