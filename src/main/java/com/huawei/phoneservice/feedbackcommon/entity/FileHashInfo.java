/*
 * Describes one file by its size and SHA-256 for a hash list. The MD5 starts as an empty string
 * and has no setter, so only the size and the SHA-256 change through setters.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * file Hash list
 */
public class FileHashInfo implements Serializable{
    public static final long serialVersionUID = -8045680007893341280L;
    /**
     * 文件大小。
     */
    @SerializedName("fileSize")
    public long fileSize;
    /**
     * 文件md5 此时为空字符串""。
     */
    @SerializedName("fileMd5")
    public String fileMd5 = "";
    /**
     * 文件的SHA 256值。
     */
    @SerializedName("fileSha256")
    public String fileSha256;

    /**
     * Takes a long, so sizes beyond Integer.MAX_VALUE fit; negative values are not rejected.
     */
    public void setFileSize(long fileSize) {

        this.fileSize = fileSize;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }
}
