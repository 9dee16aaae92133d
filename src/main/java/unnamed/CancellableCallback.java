/*
 * Wraps an InnerEventListener so its results can be dropped: once cancel() clears the delegate,
 * onComplete and onError reach nobody.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

/*
 * 可取消的InnerEventListener，取消后不再回调接口结果
 */
public class CancellableCallback<E extends BaseInnerEvent, R extends HttpResponse3> implements InnerEventListener<E, R>, Cancelable2 {

	public boolean cancelled = false;
	public InnerEventListener<E, R> delegate;

	public CancellableCallback(InnerEventListener<E, R> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void cancel() {
		// Clearing the delegate, not only setting the flag, is what stops later callbacks, because
		// both handlers test the delegate rather than cancelled.
		delegate = null;
		cancelled = true;
	}

	@Override
	public boolean isCanceled() {
		return cancelled;
	}

	@Override
	public void onComplete(E requestMsg, R responseMsg) {
		// Reading the field once into a local means the null check and the call use the same
		// reference.
		InnerEventListener<E, R> delegate = this.delegate;
		if (delegate != null) {
			delegate.onComplete(requestMsg, responseMsg);
		}
	}

	@Override
	public void onError(E event, String errorCode, String errorMsg) {
		InnerEventListener<E, R> delegate = this.delegate;
		if (delegate != null) {
			delegate.onError(event, errorCode, errorMsg);
		}
	}
}
