/*
 * Request parameters for fetching more recommended items for one subject: paging, picture type,
 * entrance, ad options and optional filters such as keyword, content and category. The int
 * constants name the values meant for entrance, picType, returnAds and adSource, but those fields
 * are plain ints and nothing checks them. The four-argument constructor fills subjectId, entrance,
 * pageSize and picType and leaves the rest at their defaults. Accessors only read or write fields.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 首页推荐更多请求Bean类
 */
public class RecmSubject extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version id; changing it breaks deserializing data written under the old
     * id.
     */
    public static final long serialVersionUID = 86514838105390217L;

    /**
     * 入口: 位置
     */
    public static final int ENTRANCE_LOCATION = 1;

    /**
     * 入口: 设备
     */
    public static final int ENTRANCE_DEVICE = 2;

    /**
     * 入口：内容
     */
    public static final int ENTRANCE_CONTENT = 4;

    /**
     * 入口: 我的
     */
    public static final int ENTRANCE_ME = 3;

    /**
     * 水平图片
     */
    public static final int HOR_PIC = 1;

    /**
     * 竖直图片
     */
    public static final int VER_PIC = 2;

    /**
     * 图片
     */
    public static final int PIC = 3;

    /**
     * 有关键字搜索推荐
     */
    public static final int CERTAIN_KEY_SEARCH_RECOMMEND = 8;

    /**
     * 无关键字搜索推荐
     */
    public static final int NO_KEY_SEARCH_RECOMMEND = 7;

    /**
     * 短视频内容
     */
    public static final int ENTRANCE_SHORT_VIDEO_CONTENT = 6;

    /**
     * 猜你喜欢
     */
    public static final int ENTRANCE_SHORT_VIDEO_GUESS = 5;

    /**
     * 本端视频在线推荐
     */
    public static final int ENTRANCE_LOCAL_VIDEO_ONLINE_RECMD = 9;

    /**
     * 有展示新浪广告请求
     */
    public static final int SHOW_SINA_ADVERT = 1;

    /**
     * 没有展示新浪广告请求
     */
    public static final int NO_SINA_ADVERT = 0;

    /**
     * 广告来源：自有
     */
    public static final int AD_SOURCE_SELF = 1;

    /**
     * 广告来源：全部
     */
    public static final int AD_SOURCE_ALL = 0;

    /**
     * 业务类型
     */
    public String businessType;

    /**
     * Gson reads and writes this field under the JSON key "contentID" rather than the field name.
     * Renaming the field therefore keeps the wire format, while changing the annotation does not.
     */
    @SerializedName("contentID")
    public String contentId;

    /**
     * 内容类型
     */
    public String contentType;

    /**
     * 拓展字段
     */
    public String extensionFields;

    /**
     * 关键字
     */
    public String keyword;

    /**
     * 页号
     */
    public int pageNum;

    /**
     * 每页数量
     */
    public int pageSize;

    /**
     * 图片类型
     */
    public int picType = 1;

    /**
     * 合作方分类ID
     */
    public String partnerCategoryId;

    /**
     * 是否有展示新浪广告的请求
     */
    public int returnAds;

    /**
     * adSource is meant to be AD_SOURCE_SELF (1) or AD_SOURCE_ALL (0); as a primitive it is 0, the
     * same as AD_SOURCE_ALL, until set.
     */
    public int adSource;

    /**
     * subjectId
     */
    public String subjectId;

    /**
     * 入口
     */
    public int entrance;

    /**
     * Leaves every field at its default: picType is 1 (HOR_PIC) from its initializer, the other
     * ints are 0 and the strings are null.
     */
    public RecmSubject() {

    }

    /**
     * Sets only the four given fields, and picTypeIn overwrites the default 1. For example, new
     * RecmSubject("s1", ENTRANCE_ME, 20, VER_PIC) gives entrance 3, pageSize 20 and picType 2,
     * while pageNum and returnAds stay 0.
     */
    public RecmSubject(String subjectIdIn, int entranceIn, int pageSizeIn, int picTypeIn) {
        this.subjectId = subjectIdIn;
        this.entrance = entranceIn;
        this.pageSize = pageSizeIn;
        this.picType = picTypeIn;
    }

    public int getAdSource() {
        return adSource;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getEntrance() {
        return entrance;
    }

    public String getExtensionFields() {
        return extensionFields;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPartnerCategoryId() {
        return partnerCategoryId;
    }

    public int getPicType() {
        return picType;
    }

    public int getReturnAds() {
        return returnAds;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public void setExtensionFields(String extensionFields) {
        this.extensionFields = extensionFields;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPartnerCategoryId(String partnerCategoryId) {
        this.partnerCategoryId = partnerCategoryId;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setReturnAds(int returnAds) {
        this.returnAds = returnAds;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
