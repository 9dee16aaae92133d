/*
 * Delivery contract for request outcomes: a response, a response followed by a Runnable, or an
 * ErrorVolley error for a BaseRequest.
 */
package unnamed;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

public interface ResponseDelivery {

    void postResponse(BaseRequest<?> request, Response<?> response);

    void postResponse(BaseRequest<?> request, Response<?> response, Runnable runnable);

    void postError(BaseRequest<?> request, ErrorVolley error);
}
