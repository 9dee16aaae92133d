/*
 * Maps a server patch upload policy: patch version, count and size, all held as strings.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * patch文件上传策略
 */
public class UploadPatchPolicy {
    /** 补丁版本号 **/
    @SerializedName("patchVer")
    public String patchVer;
    /** 补丁数量 **/
    @SerializedName("patchNum")
    public String patchNum;
    /** 补丁大小 **/
    @SerializedName("patchSize")
    public String patchSize;

    /**
     * Returns the count as text, so numeric use needs parsing; the value is null if the key was
     * absent.
     */
    public String getPatchNum() {
        return patchNum;
    }

    @Override
    public String toString() {
        // The label reads UploadPatchPolicyList, and all three fields are printed in quotes.
        return "UploadPatchPolicyList{" +
                "patchVer='" + patchVer + '\'' +
                ", patchNum='" + patchNum + '\'' +
                ", patchSize='" + patchSize + '\'' +
                '}';
    }
}
