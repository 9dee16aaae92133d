package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Application interceptor of HttpClientManager's client: logs each request and its response
 * through HttpClientManager.logRequest/logResponse (rests on the name and those otherwise uncalled loggers).
 */
public class AppInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		HttpClientManager.logRequest(chain.request());
		return HttpClientManager.logResponse(chain.proceed(chain.request()));
	}
}
