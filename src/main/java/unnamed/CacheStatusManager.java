/*
 * Tracks chapter caching progress as a downloaded count, a total and an error id, all held in one
 * shared CacheStatus object. After each change the same object is passed to the listener. The
 * update methods call the listener without a null check, so setOnCacheStatusChangeListener must be
 * called first.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.torbedor.iReader.tools.LOG;

public class CacheStatusManager {

    public class CacheStatus {
        public int downloaded;

        public int errorId;

        public int total;

        @SuppressLint("DefaultLocale")
        public void printInfo() {
            LOG.E("LOG", String.format("[%d,%d],errorid:%s", Integer.valueOf(this.downloaded), Integer.valueOf(this.total), Integer.valueOf(this.errorId)));
        }
    }

    public CacheStatus mCacheStatus = new CacheStatus();
    public CacheStatusListener mListener;

    public CacheStatusManager() {
    }

    public CacheStatus getCurrCacheStatus() {
        return this.mCacheStatus;
    }

    public void setCacheLen(int total, int downloaded) {
        CacheStatus cacheStatus = this.mCacheStatus;
        // Starting a new length clears any earlier error.
        cacheStatus.errorId = 0;
        cacheStatus.total = total;
        cacheStatus.downloaded = downloaded;
        // The total is raised to at least the downloaded count; for example, setCacheLen(10, 12)
        // stores a total of 12.
        if (cacheStatus.downloaded > cacheStatus.total) {
            cacheStatus.total = cacheStatus.downloaded;
        }
        // The listener receives the live object, so later updates change what it holds.
        this.mListener.cacheStatusChange(cacheStatus);
    }

    /**
     * The chapter argument is not read. Each call counts one more downloaded chapter and raises
     * the total whenever the count passes it.
     */
    public void downloadedChap(int chapter) {
        CacheStatus cacheStatus = this.mCacheStatus;
        cacheStatus.downloaded++;
        if (cacheStatus.downloaded > cacheStatus.total) {
            cacheStatus.total = cacheStatus.downloaded;
        }
        this.mListener.cacheStatusChange(this.mCacheStatus);
    }

    public void setErrorId(int errorId) {
        CacheStatus cacheStatus = this.mCacheStatus;
        cacheStatus.errorId = errorId;
        this.mListener.cacheStatusChange(cacheStatus);
    }

    public void setOnCacheStatusChangeListener(CacheStatusListener cacheStatusListener) {
        this.mListener = cacheStatusListener;
    }

    public interface CacheStatusListener {
        void cacheStatusChange(CacheStatus cacheStatus);
    }
}
