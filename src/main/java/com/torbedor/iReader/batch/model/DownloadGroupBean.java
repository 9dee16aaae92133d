/*
 * A group row labelling a 1-based range of chapters. It carries no book or chapter identity, and
 * its checkEquals overloads always return false, so id lookups never match it.
 */
package com.torbedor.iReader.batch.model;

import java.io.Serializable;

public class DownloadGroupBean extends DownloadData<DownloadGroupBean> implements Serializable {
    public static final String TAG = "DownloadGroupBean";

    public int mStart;
    public int mEnd;

    public DownloadGroupBean(int start, int end) {
        mIsGroup = true;
        mGroupName = "第" + start + "集" + "-第" + end + "集";
        // The label keeps the raw start, but a start below 1 is stored as 0.
        mStart = start < 1 ? 0 : start;
        mEnd = end;
    }

    @Override
    public String getBookId() {
        return null;
    }

    @Override
    public String getBookName() {
        return null;
    }

    @Override
    public int getChapterId() {
        return 0;
    }

    @Override
    public String getChapterName() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean checkEquals(String bookUdid, int chapterId) {
        return false;
    }

    @Override
    public boolean checkEquals(DownloadGroupBean downloadGroupBean) {
        return false;
    }

}
