package unnamed;

/**
 * retry config
 */
public class RetryConfig {
    /**
     * max retries
     */
    public static final int MAX_RETRIES = 3;

    /**
     * min retries
     */
    public static final int MIN_RETRIES = 1;
}
