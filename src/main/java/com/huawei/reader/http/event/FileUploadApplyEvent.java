/*
 * Wraps the list of MultipartInfo entries for a file upload application; the list is stored and
 * returned by reference and is null until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

import unnamed.MultipartInfo;

public class FileUploadApplyEvent extends BaseInnerEvent {
    public List<MultipartInfo> applyList;

    public List<MultipartInfo> getApplyList() {
        return this.applyList;
    }

    public void setApplyList(List<MultipartInfo> applyList) {
        this.applyList = applyList;
    }
}
