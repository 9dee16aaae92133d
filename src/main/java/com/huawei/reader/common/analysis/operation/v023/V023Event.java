/*
 * Carries the from and to ends of an event as flat String fields: an id and type for each end,
 * plus column, page and tab ids, positions and names on the from and to sides, a src value, a
 * search query and a from-column info string. It extends CommonEvent and adds no logic. Every
 * getter and setter reads or writes one field directly, and since the fields are public, callers
 * can also bypass them.
 */
package com.huawei.reader.common.analysis.operation.v023;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;

public class V023Event extends CommonEvent {
    public String toID;

    public String toType;

    public String src;

    public String fromType;

    public String fromID;

    public String fromColumeID;

    /**
     * Positions are Strings in this class, unlike the int pos in FromColumnInfo. A caller holding
     * an int must convert it (for example, 3 becomes "3"), and an unset position stays null rather
     * than 0.
     */
    public String fromColumePos;

    public String fromColumeName;

    public String toColumePos;

    public String toColumeID;

    public String toColumeName;

    public String fromPageID;

    public String fromPagePos;

    public String fromPageName;

    public String toPagePos;

    public String toPageID;

    public String fromTabID;

    public String fromTabPos;

    public String toTabID;

    public String toTabPos;

    /**
     * This is the only field in this class with an explicit key: Gson writes it as srch_query, so
     * the Java name can change without changing the output.
     */
    @SerializedName("srch_query")
    public String searchQuery;

    /**
     * A plain String, not a FromColumnInfo object; whatever the caller puts here is held and
     * returned as-is, with no parsing or validation in this class.
     */
    public String fromColumeInfo;

    /**
     * The accessors below do no checking or defaulting. A getter returns null for any field never
     * set, and a setter stores null or empty values unchanged.
     */
    public String getFromColumeID() {
        return fromColumeID;
    }

    public String getFromColumeInfo() {
        return fromColumeInfo;
    }

    public String getFromColumeName() {
        return fromColumeName;
    }

    public String getFromColumePos() {
        return fromColumePos;
    }

    public String getFromID() {
        return fromID;
    }

    public String getFromPageID() {
        return fromPageID;
    }

    public String getFromPageName() {
        return fromPageName;
    }

    public String getFromPagePos() {
        return fromPagePos;
    }

    public String getFromTabID() {
        return fromTabID;
    }

    public String getFromTabPos() {
        return fromTabPos;
    }

    public String getFromType() {
        return fromType;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSrc() {
        return src;
    }

    public String getToColumeID() {
        return toColumeID;
    }

    public String getToColumeName() {
        return toColumeName;
    }

    public String getToColumePos() {
        return toColumePos;
    }

    public String getToID() {
        return toID;
    }

    public String getToPageID() {
        return toPageID;
    }

    public String getToPagePos() {
        return toPagePos;
    }

    public String getToTabID() {
        return toTabID;
    }

    public String getToTabPos() {
        return toTabPos;
    }

    public String getToType() {
        return toType;
    }

    public void setFromColumeID(String fromColumeID) {
        this.fromColumeID = fromColumeID;
    }

    public void setFromColumeInfo(String fromColumeInfo) {
        this.fromColumeInfo = fromColumeInfo;
    }

    public void setFromColumeName(String fromColumeName) {
        this.fromColumeName = fromColumeName;
    }

    public void setFromColumePos(String fromColumePos) {
        this.fromColumePos = fromColumePos;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setFromPageID(String fromPageID) {
        this.fromPageID = fromPageID;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public void setFromPagePos(String fromPagePos) {
        this.fromPagePos = fromPagePos;
    }

    public void setFromTabID(String fromTabID) {
        this.fromTabID = fromTabID;
    }

    public void setFromTabPos(String fromTabPos) {
        this.fromTabPos = fromTabPos;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setToColumeID(String toColumeID) {
        this.toColumeID = toColumeID;
    }

    public void setToColumeName(String toColumeName) {
        this.toColumeName = toColumeName;
    }

    public void setToColumePos(String toColumePos) {
        this.toColumePos = toColumePos;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public void setToPageID(String toPageID) {
        this.toPageID = toPageID;
    }

    public void setToPagePos(String toPagePos) {
        this.toPagePos = toPagePos;
    }

    public void setToTabID(String toTabID) {
        this.toTabID = toTabID;
    }

    public void setToTabPos(String toTabPos) {
        this.toTabPos = toTabPos;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }
}
