/*
 * Serializable data holder for one complaint: its ID, type, title and body text as public strings
 * with getters and setters. It extends CustomFieldHolder and also implements JsonBean, so the same
 * object can be Java-serialized as well as handled as a JSON bean.
 */
package com.huawei.reader.common.complaint.entity;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * 投诉信息（投诉ID、投诉标题等）
 */
public class ComplaintInfo extends CustomFieldHolder implements Serializable, JsonBean {
    /**
     * Fixed serialization version; changing it makes previously serialized ComplaintInfo objects
     * fail to deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = -2748782723711099632L;
    /***
     * 投诉ID
     */
    public String complaintId;

    /**
     * 投诉类型
     */
    public String complaintType;
    /**
     * 投诉标题
     */
    public String complaintTitle;
    /**
     * 投诉内容
     */
    public String complaintContent;

    public String getComplaintContent() {
        return complaintContent;
    }

    public String getComplaintId() {
        return complaintId;
    }


    public String getComplaintTitle() {
        return complaintTitle;
    }

    public String getComplaintType() {
        return complaintType;
    }


    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintTitle(String complaintTitle) {
        this.complaintTitle = complaintTitle;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

}
