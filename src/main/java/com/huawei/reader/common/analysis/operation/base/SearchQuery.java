/*
 * Holds search-related values that can be rebuilt from a JSON string and stamped with the time of
 * the rebuild. The string constructor parses its input into a temporary SearchQuery and copies six
 * of its fields into the new object. It then overwrites addShelfTime with the current time. The
 * no-argument constructor leaves every field null for callers that fill the object through
 * setters.
 */
package com.huawei.reader.common.analysis.operation.base;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;
import unnamed.JsonUtil2;
import unnamed.TimeUtils2;
import unnamed.TimeUtils5;

public class SearchQuery extends CustomFieldHolder implements JsonBean {
    @SerializedName("key")
    public String searchKey;

    @SerializedName("booktype")
    public String bookType;

    @SerializedName("paytype")
    public String payType;

    @SerializedName("overflag")
    public String overFlag;

    public String i18n;

    public String experiment;

    public String addShelfTime;

    public String getAddShelfTime() {
        return this.addShelfTime;
    }

    public String getBookType() {
        return this.bookType;
    }

    public String getExperiment() {
        return this.experiment;
    }

    public String getI18n() {
        return this.i18n;
    }

    public String getOverFlag() {
        return this.overFlag;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public void setAddShelfTime(String addShelfTime) {
        this.addShelfTime = addShelfTime;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public void setOverFlag(String overFlag) {
        this.overFlag = overFlag;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public SearchQuery(String keyforSearch) {
        // If the parse yields null, the block below is skipped and every field of this object
        // stays null, addShelfTime included.
        SearchQuery searchQuery = JsonUtil2.fromJson(keyforSearch, SearchQuery.class);
        if (searchQuery != null) {
            this.searchKey = searchQuery.getSearchKey();
            this.bookType = searchQuery.getBookType();
            this.payType = searchQuery.getPayType();
            this.overFlag = searchQuery.getOverFlag();
            this.i18n = searchQuery.getI18n();
            this.experiment = searchQuery.getExperiment();
            // Any addShelfTime present in the parsed JSON is dropped. The value becomes the moment
            // this constructor runs, rendered as text by TimeUtils2.
            this.addShelfTime = TimeUtils2.formatTimeForShow(TimeUtils5.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        }
    }

    public SearchQuery() {}
}
