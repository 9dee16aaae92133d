package com.torbedor.iReader.JNI.parser;

/**
 * A chapter of an EBK3 book as its chapter list names it: index, word count, edit version and
 * deleted flag.
 */
public class EBK3ChapterItem extends ChapterItem {
    public int mWordCount;
    public int mEditVersion;
    public boolean mDeleted;

    public EBK3ChapterItem(String name, int index) {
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
