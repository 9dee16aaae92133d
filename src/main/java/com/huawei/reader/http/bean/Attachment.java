/*
 * Describes one uploaded file: the upload info, its URL and an integer position, each with a plain
 * getter and setter.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.MaterialApplyInfo;

/**
 * 上传的文件对象
 *
 */
@SuppressWarnings("deprecation")
public class Attachment extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = -6324814968338323477L;

    /**
     * 上传文件
     */
    public MaterialApplyInfo uploadFile;

    /**
     * url
     */
    public String url;

    /**
     * 位置
     */
    public int position;

    /**
     * Returns 0 when unset, so an unset position cannot be told apart from an explicit 0.
     */
    public int getPosition() {
        return position;
    }

    public MaterialApplyInfo getUploadFile() {
        return uploadFile;
    }

    public String getUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUploadFile(MaterialApplyInfo uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
