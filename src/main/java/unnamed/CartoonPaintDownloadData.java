/*
 * Holds one comic chapter's download record and adapts it to the generic DownloadData contract by
 * mapping comic id, chapter id, name and size onto the book and chapter getters. Download state
 * lives in mStatus: FINISH means done and null means the chapter still needs downloading.
 * Ownership is isFree or isBuy. initPaintStatus checks for the local file and, when it is absent,
 * looks up a head URL in the chapter cache, which isCanDownload then tests.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.voice.down.DownloadStatus;

import java.io.Serializable;

/**
 * 漫画下载章节数据
 *
 */
public class CartoonPaintDownloadData extends DownloadData<CartoonPaintDownloadData> implements
        Serializable {
    public static final int PAINT_STATUS_HAVA = 1;

    public static final int PAINT_STATUS_DOWNLOAD = 2;

    // 下载状态
    public DownloadStatus mStatus;

    public String mCartoonId;

    public String mCartoonName;

    public String mHeadURL;

    // 是否免费
    public boolean isFree;

    // 是否购买
    public boolean isBuy;

    // 是否被选中
    public boolean isSelected;

    public String mPaintName;

    public int mPaintSize;

    public int mPaintId;

    public double mProgress;

    public CartoonPaintDownloadData(String cartoonId, int paintId, String paintName, int paintSize) {
        mPaintId = paintId;
        mCartoonId = cartoonId;
        mPaintName = paintName;
        mPaintSize = paintSize;
    }

    @Override
    public String getBookId() {
        return mCartoonId;
    }

    @Override
    public String getBookName() {
        return mCartoonName;
    }

    @Override
    public int getChapterId() {
        return mPaintId;
    }

    @Override
    public String getChapterName() {
        return mPaintName;
    }

    @Override
    public String getFileSize() {
        return String.valueOf(mPaintSize);
    }

    /**
     * 加载漫画一张成功状态
     */
    public boolean initPaintStatus() {
        // Both values are reset before the check, so a URL or progress left from an earlier call
        // cannot survive it.
        mHeadURL = "";
        mProgress = 0;
        // The path is keyed by the comic id and the chapter id as text, so chapter 7 uses "7".
        // When the file exists, mHeadURL stays empty and isCanDownload returns false for that
        // stored chapter.
        boolean isFileExist = FILE.isExist(PATH.getPaintPath(mCartoonId, String.valueOf(mPaintId)));
        if (!isFileExist) {
            mHeadURL = PaintChapterCache.getInstance().hasChapter(mCartoonId, mPaintId);
        }
        return isFileExist;
    }

    @Override
    public boolean isAsset() {
        // setAsset only changes isBuy, so a free chapter still counts as an asset after
        // setAsset(false).
        return isFree || isBuy;
    }

    public boolean isCanDownload() {
        return !StringUtil.isEmptyNull(mHeadURL);
    }

    public boolean isDownloaded() {
        return mStatus != null && mStatus.equals(DownloadStatus.FINISH);
    }

    @Override
    public void setAsset(boolean asset) {
        this.isBuy = asset;
    }

    @Override
    public void setDownloaded() {
        mStatus = DownloadStatus.FINISH;
    }

    @Override
    public void setNeedsDownload() {
        mStatus = null;
    }

    @Override
    public boolean checkEquals(CartoonPaintDownloadData object) {
        // Two records match when their chapter ids agree and their comic ids compare equal through
        // StringUtil. Fields such as status, name and selection are ignored.
        return object != null && mPaintId == object.mPaintId
                && StringUtil.isEqual(mCartoonId, object.mCartoonId);
    }

    @Override
    public boolean checkEquals(String bookId, int chapterId) {
        // A null or empty bookId returns false before any id comparison is made.
        return !StringUtil.isEmptyNull(bookId) && mCartoonId.equals(bookId) && chapterId == mPaintId;
    }

    @Override
    public boolean checkEquals(int bookId, int chapterId) {
        // The numeric book id is compared as decimal text, so 42 matches a comic id of "42" but
        // not "042".
        return mCartoonId.equals(String.valueOf(bookId)) && chapterId == mPaintId;
    }

    @Override
    public int getType() {
        return 28;
    }
}
