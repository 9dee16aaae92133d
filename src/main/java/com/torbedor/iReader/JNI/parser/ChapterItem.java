package com.torbedor.iReader.JNI.parser;

/**
 * A chapter (catalog entry) of a book: its name, index (id), level in the catalog and whether
 * its content is missing.
 */
public class ChapterItem {
    public String mName;
    public int mId;
    public int mLevel;
    public boolean mMissing;

    public ChapterItem(String name) {
        mName = name;
    }

    public ChapterItem(String name, int id) {
        mName = name;
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
