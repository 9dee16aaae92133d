package com.torbedor.iReader.batch.model;

/**
 * One program of a legacy club album (legacy chapters-info JSON), migrated to a ChapterBean.
 */
public class ClubAudioItem {
    public int mAudioId;
    public String mAudioName;
    /** seconds */
    public int mDuration;
    public boolean mIsFree;
    /** bytes */
    public long mSize;

    public ClubAudioItem() {
    }
}
