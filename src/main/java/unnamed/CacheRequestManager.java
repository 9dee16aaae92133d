/*
 * Deduplicates network requests by URL. The first caller for a URL sends a JSON or string request,
 * and callers that arrive while it is outstanding are only recorded in pendingRequests. When the
 * sent request succeeds or fails, the URL's entry is removed and only the last recorded caller is
 * called back with the outcome. requestJson and requestString build the request and route its
 * listeners to finishWithResult and finishWithError, while cancelRequests drops the entry and
 * cancels each recorded request.
 */
package unnamed;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 请求管理类，同一个url只发起一次请求，后续请求排队，完成后回调最后一个请求者
 * 内部缓存请求，请求完成之后移除缓存
 */
public class CacheRequestManager {

	/**
	 * Waiting callers per URL. Only the first entry's request is sent; the entry stays until that
	 * request succeeds, fails or is cancelled.
	 */
	public final HashMap<String, LinkedList<PendingRequest>> pendingRequests = new HashMap<String, LinkedList<PendingRequest>>();
	public RequestQueue requestQueue;

	/**
	 * @param queue 外部传入的请求队列
	 */
	public CacheRequestManager(RequestQueue queue) {
		requestQueue = queue;
	}

	/**
	 * The first caller is answered at once with onResponse(null, true), before the request is
	 * queued. If it is still the only caller when the request completes, it is called a second
	 * time with the real outcome. For example, with callers X then Y on one URL, X gets (null,
	 * true), Y is only added to the list, and on completion only Y gets the result.
	 */
	private void enqueueRequest(final BaseRequest<?> request, ResponseCallback2 listener) {
		final String url = request.getUrl();
		LinkedList<PendingRequest> requests = pendingRequests.get(url);
		PendingRequest pendingRequest = new PendingRequest(request, listener);
		if (requests != null) {
			requests.add(pendingRequest);
			return;
		}
		// 如果是第一个，立刻成功
		listener.onResponse(null, true);
		if (requests == null) {
			requests = new LinkedList<>();
		}
		requests.add(pendingRequest);
		request.setIgnoreHeader(false);
		requestQueue.add(request);
		pendingRequests.put(url, requests);
	}

	/**
	 * The error object is not passed on: the last caller receives onResponse(null, false), the
	 * same shape as a success whose result is null.
	 */
	private void finishWithError(String url, ErrorVolley error) {
		LinkedList<PendingRequest> requests = pendingRequests.remove(url);
		if (requests != null && !requests.isEmpty()) {
			// 只通知最后一个请求者
			final PendingRequest pendingRequest = requests.getLast();
			pendingRequest.setResult(null);
			pendingRequest.setError(error);
			notifyPending(pendingRequest);
		}
		pendingRequests.remove(url);
	}

	private void finishWithResult(String url, Object result) {
		LinkedList<PendingRequest> requests = pendingRequests.remove(url);
		if (requests != null && !requests.isEmpty()) {
			// 只通知最后一个请求者
			final PendingRequest pendingRequest = requests.getLast();
			pendingRequest.setResult(result);
			notifyPending(pendingRequest);
		}
		pendingRequests.remove(url);
	}

	/**
	 * A null pendingRequest or a missing callback ends quietly, and the boolean argument is false
	 * on both completion paths.
	 */
	private void notifyPending(PendingRequest pendingRequest) {
		if (pendingRequest == null) {
			return;
		}
		if (pendingRequest.getCallback() == null) {
			return;
		}
		if (pendingRequest.getError() != null) {
			pendingRequest.getCallback().onResponse(null, false);
		} else {
			pendingRequest.getCallback().onResponse(pendingRequest.getResult(), false);
		}
	}

	/**
	 * One caller's request and callback, plus the outcome that finishWithResult or finishWithError
	 * stores before notifyPending reads it.
	 */
	public class PendingRequest {

		public PendingRequest(BaseRequest<?> req, ResponseCallback2 listener) {
			request = req;
			callback = listener;
		}

		private void cancelRequest() {
			request.cancel();
		}

		public BaseRequest<?> request;
		public ResponseCallback2 callback;

		public Object result;
		public ErrorVolley error;

		public Object getResult() {
			return result;
		}

		public void setResult(Object result) {
			this.result = result;
		}

		public ErrorVolley getError() {
			return error;
		}

		public void setError(ErrorVolley error) {
			this.error = error;
		}

		public ResponseCallback2 getCallback() {
			return callback;
		}

	}

	/**
	 * 取消该url下的所有请求
	 */
	public void cancelRequests(String url) {
		// cancel() is called on every waiting request, and the map entry is removed here.
		LinkedList<PendingRequest> list = pendingRequests.remove(url);
		if (list == null || list.isEmpty()) {
			return;
		}
		for (PendingRequest request : list) {
			request.cancelRequest();
		}
	}

	public void requestJson(final String url, ResponseCallback2 callback) {
		BaseRequest<?> request = new JsonRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				finishWithResult(url, response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(ErrorVolley error) {
				finishWithError(url, error);
			}
		});
		enqueueRequest(request, callback);
	}

	public void requestString(final String url, ResponseCallback2 callback) {
		BaseRequest<?> request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				finishWithResult(url, response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(ErrorVolley error) {
				finishWithError(url, error);
			}
		});
		enqueueRequest(request, callback);
	}

}
