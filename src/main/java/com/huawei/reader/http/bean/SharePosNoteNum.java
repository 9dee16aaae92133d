/*
 * Pairs a share position string with its number of notes; count is a primitive int, so a missing
 * count reads as 0.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 各个分享位置对应笔记数量
 */
public class SharePosNoteNum extends CustomFieldHolder {
    public int count;

    public String sharePos;

    public int getCount() {
        return count;
    }

    public String getSharePos() {
        return sharePos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSharePos(String sharePos) {
        this.sharePos = sharePos;
    }
}
