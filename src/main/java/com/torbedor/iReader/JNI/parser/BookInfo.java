package com.torbedor.iReader.JNI.parser;

/**
 * What the engine reads from a book file's header: title, author, type and the store's ids and
 * flags (Book_Property is built from it).
 */
public class BookInfo {
    public String mTitle;
    public String mAuthor;
    public int mBookID;
    public int mBookType;
    public int mBookProperty;
    public boolean mIsTorbeDorEpub;
    public boolean mIsTrail;
    public boolean mIsFromEBK3Book;
    public int mMagaID;
    public String mMagaName;
    public int mProhibitFlag;
    public int mLayoutType;
    public int mCartChapID;
}
