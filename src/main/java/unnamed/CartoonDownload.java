/*
 * Tracks one cartoon's download as a list of per-paint entries, keyed by cartoon id for the
 * download framework's equality checks. Each method here locks on the paint list itself, so adds,
 * counts and status marks from different threads do not interleave. The finished count and
 * finished byte total are recomputed on every call from the paint statuses. Instances sort with
 * the newest timeStamp first.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.voice.down.DownloadStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartoonDownload extends DownloadData<CartoonDownload> implements Serializable, Comparable<CartoonDownload> {

    public final List<CartoonPaintDownloadData> mList = new ArrayList();

    public long storageSpace = 0;

    public int count = 0;
    public int mCartoonTotalPaint = 0;
    public String mCartoonId;
    public String mCartoonName;
    public String mCartoonAuthor;
    public String mCartoonStatus;
    public long timeStamp;
    public int mVersion;

    public String getCartoonId() {
        return mCartoonId;
    }

    public void setCartoonId(String cartoonId) { mCartoonId = cartoonId; }

    @Override
    public boolean checkEquals(String index, int cid) {
        // Matches on cartoon id alone. The cid argument is ignored, and an empty or null index
        // never matches.
        return !StringUtil.isEmptyNull(index) && index.equals(mCartoonId);
    }

    @Override
    public String getBookId() {
        return mCartoonId;
    }

    @Override
    public int getChapterId() {
        return 0;
    }

    @Override
    public boolean checkEquals(CartoonDownload index) {
        // Returns false when either id is empty or null, or when the other object is null, so two
        // downloads without ids are never equal.
        return !StringUtil.isEmptyNull(mCartoonId) && index != null && !StringUtil.isEmptyNull(index.mCartoonId) && mCartoonId.equals(index.mCartoonId);
    }

    @Override
    public String getChapterName() {
        return null;
    }

    @Override
    public String getBookName() {
        return mCartoonName;
    }

    @Override
    public int getType() {
        return 28;
    }

    public void add(CartoonPaintDownloadData paintDownloadData) {
        synchronized (mList) {
            mList.add(paintDownloadData);
        }
    }

    public void add(int index, List<CartoonPaintDownloadData> paintDownloadDataList) {
        synchronized (mList) {
            mList.addAll(index, paintDownloadDataList);
        }
    }

    public List<CartoonPaintDownloadData> getPaints() {
        synchronized (mList) {
            return mList;
        }
    }

    /**
     * Counts paints whose status is FINISH. Paints with a null status count as not downloaded.
     */
    public int getDownloadedSize() {
        int downloadSize = 0;
        synchronized (mList) {
            for (CartoonPaintDownloadData downloadData : mList) {
                if (downloadData.mStatus != null && DownloadStatus.FINISH.equals(downloadData.mStatus)) {
                    downloadSize++;
                }
            }
        }

        return downloadSize;
    }

    /**
     * Sums mPaintSize over finished paints only: finished sizes 100 and 250 with one pending paint
     * give 350.
     */
    public long getDownloadedStorageSpace() {
        long downloadedStorageSpace = 0;
        synchronized (mList) {
            for (CartoonPaintDownloadData downloadData : mList) {
                if (downloadData.mStatus != null && DownloadStatus.FINISH.equals(downloadData.mStatus)) {
                    downloadedStorageSpace += downloadData.mPaintSize;
                }
            }
        }

        return downloadedStorageSpace;
    }

    public int getSize() {
        synchronized (mList) {
            return mList.size();
        }
    }

    public void markAsDownloaded(int index) {
        synchronized (mList) {
            for (CartoonPaintDownloadData downloadData : mList) {
                // Matches the paint whose getChapterId equals index. Only the first match is
                // marked, and no match leaves every status unchanged.
                if (downloadData.getChapterId() == index) {
                    downloadData.mStatus = DownloadStatus.FINISH;
                    return;
                }
            }

        }
    }

    @Override
    public int compareTo(@NonNull CartoonDownload o) {
        // Sorts descending by timeStamp. With this at 5 and o at 10 the result is 1, so the later
        // download sorts first.
        if (o.timeStamp > timeStamp) {
            return 1;
        } else if (o.timeStamp == timeStamp) {
            return 0;
        }
        return -1;
    }
}
