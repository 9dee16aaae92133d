package com.torbedor.iReader.read.statistic.bean;

/**
 * A stored record of reading time (ReadTimeInfoDAO): user, book, kind, day and the data to upload.
 */
public class ReadTimeInfo {
    public long mId;
    public String mUserName;
    public int mBookId;
    public int mType;
    public String mFormatDate;
    public String mData;
}
