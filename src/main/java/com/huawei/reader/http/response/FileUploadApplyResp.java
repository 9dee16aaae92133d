/*
 * Carries the result of a file-upload apply call as two lists, signInfos and uploadInfos, each
 * exposed through a plain getter and setter that share the caller's list without copying it.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.MaterialApplyInfo;
import unnamed.MaterialUploadRequest;

/**
 * 文件申请返回
 */
public class FileUploadApplyResp extends BaseCloudRESTfulResp {

    /**
     * 申请后返回的信息
     */
    public List<MaterialApplyInfo> signInfos;

    /**
     * 素材上传信息
     */
    public List<MaterialUploadRequest> uploadInfos;

    public List<MaterialApplyInfo> getSignInfos() {
        return signInfos;
    }

    public List<MaterialUploadRequest> getUploadInfos() {
        return uploadInfos;
    }

    /**
     * Either list stays null when unset, so check it before iterating.
     */
    public void setSignInfos(List<MaterialApplyInfo> signInfos) {
        this.signInfos = signInfos;
    }

    public void setUploadInfos(List<MaterialUploadRequest> uploadInfos) {
        this.uploadInfos = uploadInfos;
    }

}
