/*
 * Carries a position string plus start and end offsets as public fields with plain accessors. Only
 * the position getter alters its value on read.
 */
package com.huawei.reader.content.entity;

import unnamed.CustomFieldHolder;

/**
 * dompos入参
 *
 */
public class DomPosInfo extends CustomFieldHolder {
    public String domPos;

    public int startOffset;

    public int endOffset;

    public String getDomPos() {
        // A null position is read back as an empty string, so getDomPos never returns null.
        if (domPos == null) {
            return "";
        }
        return domPos;
    }

    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
