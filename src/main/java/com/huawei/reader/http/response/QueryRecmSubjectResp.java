/*
 * Holds one list of SubjectListResult entries, named books, on BaseCloudRESTfulResp with a plain
 * getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.SubjectListResult;

public class QueryRecmSubjectResp extends BaseCloudRESTfulResp {
    public List<SubjectListResult> books;

    public List<SubjectListResult> getBooks() {
        return books;
    }

    public void setBooks(List<SubjectListResult> books) {
        this.books = books;
    }
}
