/*
 * Response that describes a file upload target: the bare file name, a material id and URL, and the
 * HTTP method and headers to use. Every value is returned as received, with no checks.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.Map;

public class ApplyUploadFileResp extends BaseCloudRESTfulResp {
    /**
     * 不带路径的图片名称。
     */
    public String fileName;
    /**
     * 资源的材料ID。
     */
    public String materialFileId;
    /**
     * 资源的材料URL。
     */
    public String materialUrl;
    /**
     * HTTP的方法。
     */
    public String method;
    /**
     * HTTP的消息头。
     */
    public Map<String, String> headers;

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getHeaders() {
        // Null when the response carries no headers, so iterate it only after a null check.
        return headers;
    }

    public String getMaterialFileId() {
        return materialFileId;
    }

    public String getMaterialUrl() {
        // Returned as a plain String; it is never parsed or validated as a URL here.
        return materialUrl;
    }

    public String getMethod() {
        // Free text, not an enum, so an unexpected verb passes through unchanged.
        return method;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeaders(Map<String, String> headers) {
        // Keeps the caller's map reference instead of copying it, so later changes to that map
        // show here.
        this.headers = headers;
    }

    public void setMaterialFileId(String materialFileId) {
        this.materialFileId = materialFileId;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
