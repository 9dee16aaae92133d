/*
 * Transport contract: send a BaseRequest with extra headers and return the Apache HttpResponse,
 * failing with I/O or auth errors.
 */
package unnamed;

import com.torbedor.iReader.cache.base.ErrorAuthFailure;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpStack {

    HttpResponse performRequest(BaseRequest<?> request, Map<String, String> additionalHeaders)
            throws IOException, ErrorAuthFailure;
}
