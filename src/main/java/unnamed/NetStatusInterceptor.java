/*
 * An OkHttp interceptor that proceeds with the request, then copies the URL's host, encoded path
 * and scheme into the DownloadTaskInfo2 carried as the request tag; on a 300–303 response it
 * stores the code, logs the task through HttpClientManager and resets it.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetStatusInterceptor implements Interceptor {
	
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Response response = chain.proceed(request);
		// Each request through this interceptor must carry a DownloadTaskInfo2 tag, or the cast
		// throws.
		DownloadTaskInfo2 taskInfo = (DownloadTaskInfo2) request.tag();
		if (request.url() != null) {
			taskInfo.mimeType = request.url().host();
			taskInfo.title= request.url().encodedPath();
			taskInfo.author = request.url().scheme();
		}
		if (taskInfo.enabled) {
			taskInfo.retryCount = taskInfo.retryCount|8;
		}
		switch (response.code()) {
		case 300:
		case 301:
		case 302:
		case 303:
			taskInfo.status = response.code();
			HttpClientManager.printNetStatus(taskInfo);
			taskInfo.reset();
			break;
		default:
			break;
		}
		return response;
	}

}
