/*
 * One entry of the user's wish list: a content id and name, the time it was added and an extension
 * string. All four are strings with pass-through accessors, and the class is serializable with a
 * fixed id.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 希望书单bean
 * 
 */
public class Wish extends CustomFieldHolder implements Serializable {
    /**
     * 内容id string
     */
    public String contentId;

    /**
     * 内容名称 string
     */
    public String contentName;

    /**
     * 插入时间 time
     */
    public String insertTime;

    /**
     * 扩展字段 string
     */
    public String contentExt;

    /**
     * Its position after the fields does not matter, but changing the value breaks reading
     * previously serialized instances.
     */
    public static final long serialVersionUID = 4937979397602826956L;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * The time is kept as text, and no format is enforced here.
     */
    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getContentExt() {
        return contentExt;
    }

    public void setContentExt(String contentExt) {
        this.contentExt = contentExt;
    }
}
