package unnamed;

import com.huawei.reader.common.player.model.excp.RetryException;

/**
 * The player's retry policy (DefaultRetryTools is its default): the timeout and count of the current
 * attempt, a reset, and retry(), which counts one more attempt and throws once no attempt is left.
 */
public interface RetryTools {
    int currentTimeout();

    int currentRetryCount();

    void reset();

    void retry() throws RetryException;
}
