package com.torbedor.iReader.voice.entity;

/**
 * A chapter of an old offline audio book (chapter XML): id, name, duration in ms, free or not, and
 * the file sizes per bit rate.
 */
public class MediaChapterItem {
    public int mChapterId;
    public String mChapterName;
    public boolean mIsFree;
    public long mSize;
    public long size_32;
    public long size_128;
    public long acc_size_16;
    public long acc_size_64;
    private int mDuration;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
