/*
 * Subscribes to a source Single on a given Scheduler. The subscribing observer gets a disposable
 * at once, and the source subscription then runs as a scheduled task whose result or error passes
 * straight through to it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

public final class SingleSubscribeOn<T> extends Single<T> {

	public final SingleSource<? extends T> source;
	
	public final Scheduler scheduler;

	public SingleSubscribeOn(SingleSource<? extends T> source, Scheduler scheduler) {
		this.source = source;
		this.scheduler = scheduler;
	}
	
	@Override
	public void subscribeActual(final SingleObserver<? super T> s) {
		final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(s, source);
		// onSubscribe comes before scheduling so the downstream can dispose even before the task
		// starts.
		s.onSubscribe(parent);
		
		Disposable f = scheduler.scheduleDirect(parent);
		
		// Stores the scheduled task's Disposable so that dispose() also disposes it.
		parent.task.replace(f);
	}
	
	public static final class SubscribeOnObserver<T>
	extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {

		public static final long serialVersionUID = 7000911171163930287L;
		
		public final SingleObserver<? super T> downstream;

		public final SequentialDisposable2 task;
		
		public final SingleSource<? extends T> source;
		
		public SubscribeOnObserver(SingleObserver<? super T> downstream, SingleSource<? extends T> source) {
			this.downstream = downstream;
			this.source = source;
			this.task = new SequentialDisposable2();
		}
		
		@Override
		public void dispose() {
			// Disposes both the upstream set by onSubscribe and the scheduled task.
			DisposableHelper.dispose(this);
			task.dispose();
		}
		
		@Override
		public boolean isDisposed() {
			// Reflects only the upstream reference, not the scheduled task.
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public void onError(Throwable e) {
			downstream.onError(e);
		}

		@Override
		public void onSubscribe(Disposable d) {
			DisposableHelper.setOnce(this, d);
		}

		@Override
		public void onSuccess(T value) {
			downstream.onSuccess(value);
		}

		@Override
		public void run() {
			source.subscribe(this);
		}
	}
}
