/*
 * Contract reporting timeout and retry count; retry may throw ErrorVolley.
 */
package unnamed;

import com.torbedor.iReader.cache.base.ErrorVolley;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(ErrorVolley error) throws ErrorVolley;

}
