package com.torbedor.iReader.plugin.search;

/**
 * A book of the shelf as a plugin's search sees it: row id, book id, kind, file, name, author,
 * cover, and download state (mDownloadStatus 1 downloading, 2 paused, 3 waiting, 4 done) with its
 * progress.
 */
public class LocalSearchBookInfo {
    public long mID;
    public int mBookId;
    public int mType;
    public String mBookPath;
    public String mBookName;
    public String mBookAuth;
    public String mCoverPath;
    public int mDownloadStatus;
    public float mDownloadPercent;
}
