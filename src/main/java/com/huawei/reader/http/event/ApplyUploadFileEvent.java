/*
 * Request event describing a file before upload: suffix, size, name and SHA-256 digest, all stored
 * as given with no validation.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class ApplyUploadFileEvent extends BaseInnerEvent {

    public String fileSuffix;
    /**
     * This is a boxed Long, so the size stays null when unset. Unboxing it to long throws
     * NullPointerException in that case.
     */
    public Long fileSize;
    public String fileName;
    public String fileSha256;

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }
}
