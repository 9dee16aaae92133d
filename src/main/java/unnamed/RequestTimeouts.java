/*
 * Holds public, non-final static timing and retry limits that any code can change at runtime;
 * timeoutMillis and durationMillis are 120000 ms, and maxTimeoutMillis and longDurationMillis are
 * 240000 ms.
 */
package unnamed;

public class RequestTimeouts {

    /**
     * 请求超时时间(单位：毫秒)
     */
    public static long timeoutMillis = 2 * 60 * 1000L;

    /**
     * 轮询重试间隔(单位：秒)
     */
    public static long retryIntervalSec = 5;

    /**
     * 最大轮询时间(单位：毫秒)
     */
    public static long maxTimeoutMillis = 4 * 60 * 1000L;

    /**
     * 最大轮询次数
     */
    public static int maxRetries = 5;
    public static int maxCount = 10;

    /**
     * 请求超时时间(单位：毫秒)
     */
    public static long durationMillis = 2 * 60 * 1000L;

    /**
     * 单次轮询重试次数
     */
    public static int retryCount = 5;

    /**
     * 最大轮询时间(单位：毫秒)
     */
    public static long longDurationMillis = 4 * 60 * 1000L;
}
