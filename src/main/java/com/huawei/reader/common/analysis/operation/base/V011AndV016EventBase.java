/*
 * Carries content-identification fields that can be shared by events, with JSON keys set by
 * @SerializedName, such as contentID and Type in their capitalized forms. The two-argument
 * constructor sets only ifType and contentId, while the five-argument one also sets contentName,
 * type and subType. The other fields are filled afterwards through setters. contentId, ifType,
 * type and subType have getters but no setters, so after construction they change only by writing
 * the public fields directly. The nested EntryPoint enum lists entry constants that nothing in
 * this class reads.
 */
package com.huawei.reader.common.analysis.operation.base;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V011AndV016EventBase extends CustomFieldHolder {
    @SerializedName("iftype")
    public String ifType;

    @SerializedName("Type")
    public String type;

    @SerializedName("contentID")
    public String contentId;

    public String contentName;

    public String subType;

    public String aid;

    public String getAid() {
        return this.aid;
    }

    public String getColumnAid() {
        return this.columnAid;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public String getExperiment() {
        return this.experiment;
    }

    public String getFromType() {
        return this.fromType;
    }

    public String getIfType() {
        return this.ifType;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getType() {
        return this.type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; the position
     * has no effect on access.
     */
    @SerializedName("column_aid")
    public String columnAid;

    /**
     * experiment is written under expt_id and searchQuery under srch_query, so the JSON keys
     * differ from the Java names and from the accessor names.
     */
    @SerializedName("expt_id")
    public String experiment;

    @SerializedName("passtype")
    public String passType;

    @SerializedName("srch_query")
    public String searchQuery;

    /**
     * fromType, like contentName, subType and aid, has no annotation and uses its Java name as the
     * JSON key.
     */
    public String fromType;

    /**
     * Leaves contentName, type, subType and every setter-filled field null.
     */
    public V011AndV016EventBase(String ifType, String contentId) {
        this.ifType = ifType;
        this.contentId = contentId;
    }

    /**
     * This is the only constructor that sets type and subType, which have no setters of their own.
     */
    public V011AndV016EventBase(String ifType, String contentId, String contentName, String type, String subType) {
        this.ifType = ifType;
        this.contentId = contentId;
        this.contentName = contentName;
        this.type = type;
        this.subType = subType;
    }

    public enum EntryPoint {
        BOOK_DETAIL, READER_BROWSER, DOWNLOAD_LIST, PURCHASE_RECORD, CAMPAIGN_GET, BOOK_STORE, GIFT_REDEEM, OPEN_ABILITY, OTHER, BOOKSHELF,
        BOOKSHELF_RECOMMEND, FLOAT_BAR, PURCHASE_SUCCESS;
    }
}
