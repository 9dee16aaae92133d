package com.torbedor.iReader.JNI.parser;

/**
 * A chapter of a serialized EPUB book as its chapter list names it: index, files, word counts
 * and sizes (";"-separated), edit version and deleted flag.
 */
public class SerialEpubChapterItem extends ChapterItem {
    public String mChapFiles;
    public String mChapWords;
    public String mChapSizes;
    public int mWordCount;
    public int mEditVersion;
    public boolean mDeleted;

    public SerialEpubChapterItem(String name, int index) {
        super(name, index);
    }

    public int getChapIndex() {
        return mId;
    }

    public void setIndex(int index) {
        mId = index;
    }

    public int getEditVersion() {
        return mEditVersion;
    }

    public void setEditVersion(int editVersion) {
        mEditVersion = editVersion;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public void setDeleted(boolean deleted) {
        mDeleted = deleted;
    }
}
