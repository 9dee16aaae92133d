/*
 * Album entry parsed from JSON by fastjson, exposing its id, name, pinyin and time through the
 * BookItem2 getters. The overridden getters are marked serialize=false, so writing JSON emits only
 * the annotated fields. getPinYin fills mPinYin on first use from core.getPinYinStr(name) and
 * keeps the result.
 */
package com.torbedor.iReader.cloud3.vo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.JNI.core;

import unnamed.BookItem2;

/**
 * 专辑 bean
 */
public class Album extends BookItem2 {

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "author")
    public String author;
    @JSONField(name = "assetsTime")//时间戳，单位s
    public long assetsTime;
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "mPinYin")
    public String mPinYin;
    @JSONField(serialize = false)
    @Override
    public String getBookId() {
        return String.valueOf(id);
    }

    @JSONField(serialize = false)
    @Override
    public String getBookName() {
        return name;
    }

    @JSONField(serialize = false)
    @Override
    public String getPinYin() {
        // Uses a stored non-empty value and otherwise asks the native helper; an empty or null
        // result becomes "", so callers never get null.
        if (TextUtils.isEmpty(mPinYin)) {
            mPinYin = core.getPinYinStr(name);
        }
        if (TextUtils.isEmpty(mPinYin)) {
            mPinYin = "";
        }
        return mPinYin;
    }

    @JSONField(serialize = false)
    @Override
    public long getTime() {
        // assetsTime is in seconds, so it is scaled to milliseconds, e.g. 1700 s becomes 1700000
        // ms.
        return assetsTime * 1000;
    }
}
