/*
 * Keeps one lazily built instance per class, created by reflection. Callers either fetch it at
 * once with get or warm it up on a pool thread with prepare. Holders sit in a shared concurrent
 * map, and both holder lookup and instance creation use double-checked locking, so each class gets
 * one holder and one instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Objects;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

public final class AsyncSingleton {
	public static final String TAG = "AsyncSingleton";
	public static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

	@NonNull
	public static <U> LazyHolder<U> holderOf(@NonNull Class<U> cls) {
		Object holder = instances.get(cls);
		if (holder == null) {
			// Double-checked creation of the holder, locked on the requested class
			synchronized (cls) {
				// The re-read inside the lock stops a second thread that waited on the lock from
				// storing another holder.
				holder = instances.get(cls);
				if (holder == null) {
					holder = new LazyHolder(cls);
					instances.put(cls, holder);
				}
			}
		}
		return (LazyHolder) holder;
	}

	public static <U> U get(Class<U> cls) {
		if (cls == null) {
			AppLog.warn(TAG, "get class is null");
			return null;
		}
		return (U) holderOf(cls).get();
	}

	public static <U> void prepare(Class<U> cls) {
		if (cls == null) {
			AppLog.warn(TAG, "load class is null");
		} else {
			holderOf(cls).prepareAsync();
		}
	}

	public static class LazyHolder<T> {
		public final Class<T> type;
		/**
		 * Volatile, so a thread that skips the lock in getOrCreate sees a fully published
		 * instance.
		 */
		public volatile T instance;

		public LazyHolder(Class<T> cls) {
			this.type = cls;
		}

		private T createInstance() {
			T t = (T) ReflectionUtils.newInstance(this.type);
			// A null result from reflection becomes a NullPointerException, thrown to the caller
			// of get or on the pool thread during prepareAsync.
			Objects.requireNonNull(t, this.type + " new instance failed");
			return t;
		}

		private T getOrCreate() {
			if (this.instance == null) {
				synchronized (this) {
					if (this.instance == null) {
						this.instance = createInstance();
					}
				}
			}
			return this.instance;
		}

		public T get() {
			return (T) getOrCreate();
		}

		public void prepareAsync() {
			ThreadPoolUtil.emergencySubmit(() -> {
				getOrCreate();
			});
		}
	}
}
