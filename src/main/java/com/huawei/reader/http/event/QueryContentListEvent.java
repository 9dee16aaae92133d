/*
 * Holds paging and filter values for a content-list query: an offset and page size, ids of
 * content, document, partner and publisher, a list of content type codes, and a query type. Every
 * field is boxed or a reference, so any field left unset stays null, except pageSize.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

public class QueryContentListEvent extends BaseInnerEvent {
    /**
     * These are the values meant for queryType, but the class never checks that queryType holds
     * one of them.
     */
    public static final int QUERY_TYPE_USER = 1;
    public static final int QUERY_TYPE_CONTENT = 2;

    /**
     * Null until set; the class gives no default offset.
     */
    public Integer pageOffset;
    /**
     * Starts at 100, so a request built without setPageSize still carries a page size;
     * setPageSize(null) clears it.
     */
    public Integer pageSize = 100;
    public String contentId;
    public String docId;
    public String partnerId;
    /**
     * The setter keeps the caller's list, so later changes to that list show up in this event.
     */
    public List<Integer> contentType;
    public String publisherId;

    public Integer publisherType;
    /**
     * 查询类型 1、用户，2、文档
     */
    public Integer queryType;

    public String getContentId() {
        return contentId;
    }

    public List<Integer> getContentType() {
        return contentType;
    }

    public String getDocId() {
        return docId;
    }

    public Integer getPageOffset() {
        return pageOffset;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public Integer getPublisherType() {
        return publisherType;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(List<Integer> contentType) {
        this.contentType = contentType;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPageOffset(Integer pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherType(Integer publisherType) {
        this.publisherType = publisherType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }
}
