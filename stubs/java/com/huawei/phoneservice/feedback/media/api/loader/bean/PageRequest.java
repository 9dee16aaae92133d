// Stand-in for the feedback SDK's PageRequest: which page (from 1) of how many items a media load asks for.
package com.huawei.phoneservice.feedback.media.api.loader.bean;

import java.io.Serializable;

public class PageRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final int DEFAULT_PAGE_SIZE = 50;

    private final int page;
    private final int pageSize;

    public PageRequest() {
        this(1, DEFAULT_PAGE_SIZE);
    }

    public PageRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
