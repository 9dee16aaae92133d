package com.torbedor.iReader.voice.entity;

/**
 * An audio book of the old offline store (JSON file): id, name, author, reader, cover, chapter
 * counts and the space its files take.
 */
public class MediaBookItem {
    public int mBookId;
    public String mBookName;
    public String mAuthor;
    public String mPlayer;
    public String mPicUrl;
    public int mChapterCount;
    public int mFreeChapterNum;
    public int count;
    public long storageSpace;
}
