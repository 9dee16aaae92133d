/*
 * Decides when a cache is too big by comparing its size with maxSize and the free storage on its
 * path with clearSize; the count argument is ignored by both checks.
 */
package unnamed;

public class CacheSizeLimit implements CacheLimitStrategy {

    public final long clearSize;
    public final long maxSize;

    public CacheSizeLimit(long maxSize, long clearSize) {
        // For example maxSize 100 and clearSize 30 are accepted, while maxSize 20 with clearSize
        // 30 throws.
        if (maxSize <= 0 || clearSize <= 0 || maxSize < clearSize) {
            throw new IllegalArgumentException("maxSize <= 0 || clearSize <= 0 || maxSize < clearSize error!");
        }
        this.clearSize = clearSize;
        this.maxSize = maxSize;
    }


    /**
     * @return true 表示 已超出
     */
    @Override
    public boolean exceedLimit(long cacheSize, int count, String path) {
        if (cacheSize >= maxSize) {
            return true;
        }
        return HrFileUtils.getStorageFreeSize(path) < clearSize;
    }

    /**
     * 当剩余空间低于 设定空间 发起清理
     */
    @Override
    public boolean check(long cacheSize, int count, String path) {
        // Starts cleanup before the hard limit: with maxSize 100 and clearSize 30, check is true
        // from size 70, exceedLimit only from 100.
        if (cacheSize >= maxSize - clearSize) {
            return true;
        }
        return HrFileUtils.getStorageFreeSize(path) < clearSize;
    }

}
