/*
 * Base type for one downloadable row. It holds shared pricing, group, status and check-state
 * fields plus abstract identity accessors and equality checks. The non-abstract hooks do nothing
 * or return an empty string or false, so subclasses override only what they use.
 */
package com.torbedor.iReader.batch.model;

public abstract class DownloadData<T> {

    public String mGroupName;
    public boolean mIsGroup;
    public int price;// 标价
    public int feeUnit;// 价格单位
    public int totalAmount;// 全本定价
    public int wholeBookPrice;

    public int downloadStatus;

    public int mCheckStatus = 0;

    public int getCheckedStatus() {
        return mCheckStatus;
    }

    public void setCheckStatus(int status) {
        mCheckStatus = status;
    }

    public abstract int getType();

    public abstract String getBookId();

    public abstract int getChapterId();

    public abstract String getChapterName();

    public abstract String getBookName();

    public String getFileSize() {
        return "";
    }

    public void setNeedsDownload() {
    }

    public void setDownloaded() {
    }

    public boolean isAsset() {
        return false;
    }

    public void setAsset(boolean asset) {
    }

    /**
     * Matches nothing unless a subclass overrides it.
     */
    public boolean checkEquals(int type, int chapId) {
        return false;
    }

    public abstract boolean checkEquals(String id, int chapId);

    public abstract boolean checkEquals(T i);
}
