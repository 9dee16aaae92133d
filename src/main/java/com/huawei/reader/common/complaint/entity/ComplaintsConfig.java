/*
 * Configuration for the complaint platform, holding an H5 page URL and three complaint type codes
 * for content, comments and open annotations. Gson's SerializedName annotations map each field to
 * a capitalized JSON key, so the Java field names can change without affecting parsing, but the
 * annotation strings must match the incoming keys exactly.
 */
package com.huawei.reader.common.complaint.entity;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * 举报投诉平台配置信息
 */
public class ComplaintsConfig extends CustomFieldHolder implements JsonBean {

    /**
     * Read from the JSON key ComplaintPlatformH5URL; when that key is absent, Gson leaves this
     * field null.
     */
    @SerializedName("ComplaintPlatformH5URL")
    public String complaintPlatformH5URL;

    @SerializedName("ContentComplaintType")
    public String contentComplaintType;
    @SerializedName("CommentComplaintType")
    public String commentComplaintType;
    @SerializedName("OpenAnnotationComplaintType")
    public String openAnnotationComplaintType;

    public String getCommentComplaintType() {
        return commentComplaintType;
    }

    public String getComplaintPlatformH5URL() {
        return complaintPlatformH5URL;
    }

    public String getContentComplaintType() {
        return contentComplaintType;
    }

    public String getOpenAnnotationComplaintType() {
        return openAnnotationComplaintType;
    }

    public void setCommentComplaintType(String commentComplaintType) {
        this.commentComplaintType = commentComplaintType;
    }

    public void setComplaintPlatformH5URL(String complaintPlatformH5URL) {
        this.complaintPlatformH5URL = complaintPlatformH5URL;
    }

    public void setContentComplaintType(String contentComplaintType) {
        this.contentComplaintType = contentComplaintType;
    }

    public void setOpenAnnotationComplaintType(String openAnnotationComplaintType) {
        this.openAnnotationComplaintType = openAnnotationComplaintType;
    }
}
