package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Application interceptor of HttpClientManager's client. The client's event listener already logs
 * each request and response (logRequest/logResponse), and nothing in the code shows further work for
 * this interceptor, so it passes the request on unchanged.
 */
public class AppInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(chain.request());
	}
}
