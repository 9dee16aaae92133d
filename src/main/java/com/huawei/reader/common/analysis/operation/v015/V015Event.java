/*
 * Search-result analytics event built on CommonEvent. It carries the query and search key, the
 * chosen result's id, position, name, type and category, the search source and an action, all as
 * strings. With only the implicit constructor, each field stays null until a setter or direct
 * assignment fills it. Gson by default leaves null fields out of the JSON.
 */
package com.huawei.reader.common.analysis.operation.v015;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;

public class V015Event extends CommonEvent {
    /**
     * Uses the same "srch_query" key as the search query in V004Event, V005Event and V014Event.
     */
    @SerializedName("srch_query")
    public String searchQuery;

    public String action;

    public String schKey;

    public String schRsltId;

    /**
     * The result position is a string such as "0" or "12"; no code here checks that it is numeric.
     */
    public String schRsltIndex;

    public String schRsltName;

    public String schRsltType;

    public String schRsltCategory;

    public String schSrc;

    public String getAction() {
        return action;
    }

    public String getSchKey() {
        return schKey;
    }

    public String getSchRsltCategory() {
        return schRsltCategory;
    }

    public String getSchRsltId() {
        return schRsltId;
    }

    public String getSchRsltIndex() {
        return schRsltIndex;
    }

    public String getSchRsltName() {
        return schRsltName;
    }

    public String getSchRsltType() {
        return schRsltType;
    }

    public String getSchSrc() {
        return schSrc;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSchKey(String schKey) {
        this.schKey = schKey;
    }

    public void setSchRsltCategory(String schRsltCategory) {
        this.schRsltCategory = schRsltCategory;
    }

    public void setSchRsltId(String schRsltId) {
        this.schRsltId = schRsltId;
    }

    public void setSchRsltIndex(String schRsltIndex) {
        this.schRsltIndex = schRsltIndex;
    }

    public void setSchRsltName(String schRsltName) {
        this.schRsltName = schRsltName;
    }

    public void setSchRsltType(String schRsltType) {
        this.schRsltType = schRsltType;
    }

    public void setSchSrc(String schSrc) {
        this.schSrc = schSrc;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
