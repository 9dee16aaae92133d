/*
 * A rate limiter that decides by count alone; the time and info arguments are ignored. check turns
 * true once the count is within clearCount of maxCount, and exceedLimit turns true at maxCount
 * itself.
 */
package unnamed;

/**
 * 最大数量限制降频策略
 *
 */
public class MaxCountLimit implements RateLimiter {
    /**
     * 释放数量
     */
    public final int clearCount;

    /**
     * 最大数量
     */
    public final int maxCount;

    public MaxCountLimit(int maxCount, int clearCount) {
        this.clearCount = clearCount;
        // Both values must be positive and clearCount may not exceed maxCount; otherwise
        // construction throws.
        if (maxCount <= 0 || clearCount <= 0 || maxCount < clearCount) {
            throw new IllegalArgumentException("maxCount <= 0 || clearCount < 0 || maxCount < clearCount!");
        }
        this.maxCount = maxCount;
    }

    @Override
    public boolean check(long time, int count, String info) {
        // With maxCount 100 and clearCount 20, check is true from count 80 on. With maxCount equal
        // to clearCount the threshold is 0.
        return count >= maxCount - clearCount;
    }

    @Override
    public boolean exceedLimit(long time, int count, String info) {
        return count >= maxCount;
    }
}
