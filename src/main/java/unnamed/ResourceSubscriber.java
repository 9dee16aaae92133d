package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 抽象资源订阅者
 */
public abstract class ResourceSubscriber<T> implements SubscribeObserver<T>, Disposable {

	/**
	 * 订阅状态引用
	 */
	public final AtomicReference<Subscription> subscription = new AtomicReference<>();

	/**
	 * 可释放的资源
	 */
	public final CompositeDisposable resources = new CompositeDisposable();

	/**
	 * 请求值
	 */
	public final AtomicLong requested = new AtomicLong();

	/**
	 * Requests {@link Long#MAX_VALUE}.
	 *
	 * @see #request(long)
	 */
	public void requestUnbounded() {
		request(Long.MAX_VALUE);
	}

	/**
	 * 添加资源订阅
	 *
	 * @param resource 订阅的资源
	 */
	public final void add(Disposable resource) {
		Objects.requireNonNull(resource, "resource is null");
		resources.add(resource);
	}

	/**
	 * 请求指定数量
	 *
	 * @param n the request amount
	 */
	public final void request(long n) {
		SubscriptionStates.deferredRequest(subscription, requested, n);
	}

	/**
	 * 释放订阅的任务资源
	 */
	@Override
	public final void dispose() {
		// Resources are disposed only by the call whose cancel returns true.
		if (SubscriptionStates.cancel(subscription)) {
			resources.dispose();
		}
	}

	/**
	 * 是否已经释放了任务资源
	 *
	 * @return true 表示已释放
	 */
	@Override
	public final boolean isDisposed() {
		// The disposed state comes from the CANCELLED marker alone, not from the resources.
		return subscription.get() == SubscriptionStates.CANCELLED;
	}

	/**
	 * 订阅后，添加订阅的Subscription监听
	 *
	 * @param subscription 订阅的Subscription
	 */
	@Override
	public final void onSubscribe(Subscription subscription) {
		// Only the first subscription is accepted. Amounts requested before it arrived are
		// forwarded once, and the counter is reset to 0 so they are not sent again. If nothing was
		// requested before, the subscriber asks for Long.MAX_VALUE.
		if (DisposableUtil.setOnce(this.subscription, subscription, ResourceSubscriber.class)) {
			long r = requested.getAndSet(0L);
			if (r != 0L) {
				subscription.request(r);
			} else {
				requestUnbounded();
			}
		}
	}
}
