package unnamed;

/**
 * Secure random numbers and texts of SafeRandomUtils for the device id code.
 */
public final class RandomUtils {

    private RandomUtils() {
    }

    /**
     * A random number from 0 (inclusive) to bound (exclusive); 0 for a bound that is not positive.
     */
    public static int getRandom(int bound) {
        return SafeRandomUtils.nextInt(bound);
    }

    public static int nextInt(int bound) {
        return SafeRandomUtils.nextInt(bound);
    }

    /**
     * length random bytes as hex text (2 * length characters).
     */
    public static String getRandomString(int length) {
        return SafeRandomUtils.getRandomString(length);
    }
}
