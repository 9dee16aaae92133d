package com.huawei.reader.utils.plugin;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

/**
 * 插件信息
 */
public class Plugin extends CustomFieldHolder {

    /**
     * 插件名字
     */
    public String name;

    /**
     * 插件描述
     */
    @SerializedName("A")
    public String summary;

    /**
     * 插件签名
     */
    @SerializedName("B")
    public String sign;

    /**
     * 版本编号
     */
    @SerializedName("ver")
    public String versionCode;

    /**
     * 获取插件名字
     *
     * @return String
     */
    public String getName() {
        // name has no SerializedName, so Gson uses the field name as its JSON key. Renaming this
        // field changes the stored format.
        return name;
    }

    /**
     * 获取签名
     *
     * @return String
     */
    public String getSign() {
        return sign;
    }

    /**
     * 获取描述
     *
     * @return String
     */
    public String getSummary() {
        // summary, sign and versionCode take their keys "A", "B" and "ver" from the annotations.
        // Renaming those fields keeps the format, but editing the annotations breaks it.
        return summary;
    }

    /**
     * 获取版本号
     *
     * @return String
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * 设置插件名字
     *
     * @param name 插件名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置插件签名
     *
     * @param sign 插件签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 设置描述
     *
     * @param summary 插件描述
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 设置版本号
     *
     * @param versionCode 插件版本编号
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
