/*
 * Holds two int totals, latestTotal and wonderfulTotal, and one StarInfo object. Each has a plain
 * getter and setter over its public field.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.StarInfo;

public class QueryCommentCountResp extends BaseCloudRESTfulResp {
    /**
     * Primitive int, so an unassigned total reads 0 and cannot be told apart from a real zero.
     */
    public int latestTotal;

    public int wonderfulTotal;

    /**
     * This is the only reference field here and stays null when unassigned, so callers must check
     * it before dereferencing.
     */
    public StarInfo starInfo;

    public int getLatestTotal() {
        return latestTotal;
    }

    public StarInfo getStarInfo() {
        return starInfo;
    }

    public int getWonderfulTotal() {
        return wonderfulTotal;
    }

    public void setLatestTotal(int latestTotal) {
        this.latestTotal = latestTotal;
    }

    public void setStarInfo(StarInfo starInfo) {
        this.starInfo = starInfo;
    }

    public void setWonderfulTotal(int wonderfulTotal) {
        this.wonderfulTotal = wonderfulTotal;
    }
}
