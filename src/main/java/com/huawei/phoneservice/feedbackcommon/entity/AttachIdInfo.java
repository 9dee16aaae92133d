/*
 * Reads an attachment ID from the JSON key attachId and exposes it through a getter.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Attach id info.
 */
public class AttachIdInfo {

    @SerializedName("attachId")
    public String attachId;

    public String getAttachId() {
        return attachId;
    }
}
