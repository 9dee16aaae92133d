package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * Corner badge. Per the constants below, type takes LIMIT_FREE, LABEL_FREE or FREE, and catalog
 * takes CATALOG_ACTIVITY or CATALOG_VIP.
 */
public class CornerTag extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -7820649537501073577L;

    /**
     * Corner mark client priority
     */
    public String priority;

    /**
     * Corner tag picture
     */
    public String pic;

    /**
     * Corner mark style type
     */
    public String style;

    /**
     * Corner mark display location
     */
    public int pos;

    /**
     * Corner mark ID
     */
    public String tagID;

    /**
     * Corner mark classification
     */
    public int catalog;

    /**
     * Text displayed on the corner mark
     */
    public String text;

    /**
     * Corner mark type
     */
    public int type;

    public int getCatalog() {
        return catalog;
    }

    public String getPic() {
        return pic;
    }

    /**
     * pos reads 0 until set.
     */
    public int getPos() {
        return pos;
    }

    /**
     * priority is held as text. Compared as strings, "10" sorts before "9".
     */
    public String getPriority() {
        return priority;
    }

    public String getStyle() {
        return style;
    }

    public String getTagID() {
        return tagID;
    }

    public String getText() {
        return text;
    }

    /**
     * type and catalog are primitives that read 0 until set. 0 matches none of the constants
     * below.
     */
    public int getType() {
        return type;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Corner Type: Limits Free
    public static final int LIMIT_FREE = 101;

    // Corner Type: Label Free
    public static final int LABEL_FREE = 102;

    // Corner Type: Free
    public static final int FREE = 103;

    // Corner Classification: Activity Corner Mark
    public static final int CATALOG_ACTIVITY = 1;

    // Corner Classification: VIP Corner Mark
    public static final int CATALOG_VIP = 2;
}
