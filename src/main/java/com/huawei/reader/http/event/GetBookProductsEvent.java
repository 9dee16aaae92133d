/*
 * Carries a book id, a package id, a query mode and a map from string keys to lists of product ids
 * for a book products request.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetBookProductsEvent extends BaseInnerEvent {
    public String bookId;

    public String packageId;

    public int queryMode;

    /**
     * Starts as an empty HashMap, but setSpProductIds replaces it wholesale and may set it to
     * null.
     */
    public Map<String, List<String>> spProductIds = new HashMap<>();

    public String getBookId() {
        return bookId;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getQueryMode() {
        return queryMode;
    }

    public Map<String, List<String>> getSpProductIds() {
        return spProductIds;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setQueryMode(int queryMode) {
        this.queryMode = queryMode;
    }

    public void setSpProductIds(Map<String, List<String>> spProductIds) {
        this.spProductIds = spProductIds;
    }

    /**
     * Names the values 1 to 3 for queryMode. queryMode itself is a plain int that defaults to 0
     * and is not checked against them.
     */
    public static interface QueryModeValues {
        public static final int QUERY_MODE_1 = 1;
        public static final int QUERY_MODE_2 = 2;
        public static final int QUERY_MODE_3 = 3;
    }
}
