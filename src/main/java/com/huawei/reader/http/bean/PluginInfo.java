/*
 * Describes one downloadable plugin: its type, id, display text, size, supported languages,
 * version and, for bookstore templates, a template type. Constants give the values for pluginType
 * and templateType. getLongVersion normalises the version string for callers. When
 * FloatUtils.parseLong gives 0, it falls back to the private getSplitStr helper to strip the dots.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.FloatUtils;
import unnamed.StringUtils4;

/**
 * 插件相关Bean
 */
public class PluginInfo extends CustomFieldHolder implements Serializable {
    /**
     * PDF插件
     */
    public static final int PLUGIN_TYPE_PDF = 1;

    /**
     * TTS插件
     */
    public static final int PLUGIN_TYPE_TTS = 2;

    /**
     * 字体插件
     */
    public static final int PLUGIN_TYPE_FONT_FILE = 3;

    /**
     * 书城模版
     */
    public static final int PLUGIN_TYPE_BOOKSTORE_TEMPLATES = 4;

    /**
     * 阅读排版样式
     */
    public static final int PLUGIN_TYPE_READ_PAGE_LAYOUT = 5;

    /**
     * 热修复
     */
    public static final int PLUGIN_TYPE_HOT_FIX = 6;

    /**
     * 分类页模板
     */
    public static final int TEMPLATE_TYPE_CATEGORY = 1;

    /**
     * 详情页模板
     */
    public static final int TEMPLATE_TYPE_BOOK_DETAILS = 2;

    /**
     * 序列化号
     */
    public static final long serialVersionUID = 347891589445130354L;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 图片
     */
    public String picUrl;

    /**
     * 插件显示描述
     */
    public String pluginDisplayDesc;

    /**
     * 插件显示名称
     */
    public String pluginDisplayName;

    /**
     * 插件id
     */
    public long pluginId;

    /**
     * 插件类型
     */
    public int pluginType;

    /**
     * 支持语言
     */
    public String supportLanguages;

    /**
     * 版本号
     */
    public String version;

    /**
     *  图书模板类型，PLUGIN_TYPE_BOOKSTORE_TEMPLATES
     */
    public int templateType;

    /**
     * Removes every '.' by splitting on the escaped dot and joining the pieces. Example: "1.1.3"
     * splits into "1", "1", "3" and becomes "113". "1..3" becomes "13", because the empty piece
     * adds nothing. When StringUtils4.isNotEmpty rejects the input, str is returned exactly as
     * passed.
     */
    private String getSplitStr(String str) {
        if (StringUtils4.isNotEmpty(str)) {
            StringBuilder sb = new StringBuilder();
            // split takes a regex, so the dot must be escaped. An unescaped "." would match every
            // character and leave no pieces.
            String[] strs = str.split("\\.");
            for (String docSplit : strs) {
                sb.append(docSplit);
            }
            str = sb.toString();
        }
        return str;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * 将 x.y.z 型的版本转化为 xyz 型的版本
     *
     * @return xyz 型的版本，例如
     *         x.y.z 1.1.3 => 113
     *         xyz 113 => 113
     */
    public String getLongVersion() {
        // A version that FloatUtils.parseLong turns into a nonzero long, such as "113", is
        // returned unchanged. Otherwise the dots are stripped, so a dotted "1.1.3" that yields the
        // 0L default becomes "113". A version that parses to 0, such as "0", also takes the strip
        // path and comes back unchanged, since it has no dots.
        if (FloatUtils.parseLong(version, 0L) != 0L) {
            return version;
        } else {
            return getSplitStr(version);
        }
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPluginDisplayDesc() {
        return pluginDisplayDesc;
    }

    public String getPluginDisplayName() {
        return pluginDisplayName;
    }

    public long getPluginId() {
        return pluginId;
    }

    public int getPluginType() {
        return pluginType;
    }

    public String getSupportLanguages() {
        return supportLanguages;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getVersion() {
        return version;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPluginDisplayDesc(String pluginDisplayDesc) {
        this.pluginDisplayDesc = pluginDisplayDesc;
    }

    public void setPluginDisplayName(String pluginDisplayName) {
        this.pluginDisplayName = pluginDisplayName;
    }

    public void setPluginId(long pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * Meant to hold one of the PLUGIN_TYPE constants; no check is made here.
     */
    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    public void setSupportLanguages(String supportLanguages) {
        this.supportLanguages = supportLanguages;
    }

    /**
     * TEMPLATE_TYPE values reuse numbers from the PLUGIN_TYPE constants (both sets start at 1), so
     * templateType must only be compared with the TEMPLATE_TYPE constants.
     */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
