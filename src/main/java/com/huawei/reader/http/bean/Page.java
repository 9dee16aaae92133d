package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 分页参数
 */
public class Page extends CustomFieldHolder {
    public int pageNum;
    public int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
