package unnamed;

/**
 * Expiry times of downloads and promotions (TimeUtils5 does the work).
 */
public final class ExpireTimeUtils {
    private ExpireTimeUtils() {
    }

    /**
     * The expiry time of a download made now.
     */
    public static String generateExpireTime() {
        return TimeUtils5.generateExpireTime();
    }

    public static boolean isNotExpire(String expireTime) {
        return TimeUtils5.isNotExpire(expireTime);
    }
}
