/*
 * Keeps receivers under weak references, each mapped to its IntentFilter, so a receiver that
 * nothing else references can be collected without an explicit unregister. sendBroadcast calls
 * every live receiver whose filter lists the intent's action, in map iteration order.
 * sendOrderedBroadcast collects the same matches, sorts them by filter priority with the highest
 * first, and stops at the first receiver that aborts. Entries whose referent is gone are skipped
 * during delivery and removed by unregisterBroadcastReceiver. onReceive is always called with a
 * null Context.
 */
package com.torbedor.iReader.idea;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ActionObservable {

	/**
	 * WeakReference does not override equals, so keys compare by identity and a receiver can only
	 * be found by scanning the key set.
	 */
	public final ConcurrentHashMap<WeakReference<ActionReceiver>, IntentFilter> mObservers = new ConcurrentHashMap<>();

	/**
	 * mPriority and mIsAbort are set by sendOrderedBroadcast; abortBroadcastImp stands in for
	 * abortBroadcast on this in-process path.
	 */
	public static abstract class ActionReceiver extends BroadcastReceiver implements Comparable<ActionReceiver> {
		public boolean mIsAbort;
		public int mPriority;

		public void abortBroadcastImp() {
			mIsAbort = true;
		}

		public boolean getAbortBroadcastImp() {
			return mIsAbort;
		}

		// 优先级高的排在前面
		@Override
		public int compareTo( ActionReceiver actionReceiver) {
            if (this.mPriority > actionReceiver.mPriority)
                return -1;
            if (this.mPriority == actionReceiver.mPriority)
                return 0;
            else
                return 1;
		}
	}

	/**
	 * Compares referents by identity, because each registration wraps the receiver in a new
	 * WeakReference.
	 */
	private boolean containsKey(ActionReceiver observer) {
		for (WeakReference<ActionReceiver> weakReference : mObservers.keySet()) {
			if (weakReference != null) {
				if (weakReference.get() == observer) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A receiver may hold only one filter; registering it a second time throws instead of
	 * replacing the first filter.
	 */
	public void registerBroadcastReceiver(ActionReceiver observer, IntentFilter intentFilter) {
		if (null == observer || null == intentFilter) {
			throw new IllegalArgumentException("The observer is null.");
		}
		if (containsKey(observer)) {
			throw new IllegalStateException("Observer " + observer + " is already registered.");
		}

		WeakReference<ActionReceiver> weakObserver = new WeakReference<>(observer);
		mObservers.put(weakObserver, intentFilter);
	}

	public void unregisterBroadcastReceiver(ActionReceiver observer) {
		if (null == observer) {

			throw new IllegalArgumentException("The observer is null.");
		}
		// ConcurrentHashMap's key-set iterator supports remove, so entries can be dropped during
		// the scan.
		Iterator<WeakReference<ActionReceiver>> iterator = mObservers.keySet().iterator();
		while (iterator.hasNext()) {
			WeakReference<ActionReceiver> weakReceiver = iterator.next();
			// 同时清理已被回收的引用
			if (null == weakReceiver || weakReceiver.get() == null || weakReceiver.get() == observer) {

				iterator.remove();
			}
		}
	}

	public void unregisterAll() {
		mObservers.clear();
	}

	public void sendBroadcast(Intent intent) {
		if (null == intent) {

			throw new IllegalArgumentException(" intent 不能为null");
		}
		for (WeakReference<ActionReceiver> weakObserver : mObservers.keySet()) {
			if (null != weakObserver) {
				if (null != weakObserver.get() && mObservers.get(weakObserver).hasAction(intent.getAction())) {
					weakObserver.get().onReceive(null, intent);
				}
			}
		}
	}

	public boolean sendOrderedBroadcast(Intent intent) {

		if (null == intent) {
			throw new IllegalArgumentException(" intent 不能为null");
		}
		Iterator<WeakReference<ActionReceiver>> iterator = mObservers.keySet().iterator();

		List<ActionReceiver> treeSet = new ArrayList<>();

		while (iterator.hasNext()) {
			WeakReference<ActionReceiver> weakReference = iterator.next();
			if (null != weakReference && null != weakReference.get()) {
				IntentFilter filter = mObservers.get(weakReference);
				if (null != filter && filter.hasAction(intent.getAction())) {
					// Priority is copied from the filter on each ordered send, so mPriority
					// reflects the filter used by the latest ordered broadcast.
					weakReference.get().mPriority = filter.getPriority();
					treeSet.add(weakReference.get());
				}
			}
		}
		Collections.sort(treeSet);
		for (ActionReceiver actionReceiver : treeSet) {
			// Cleared first so an abort left over from an earlier broadcast does not end this one.
			actionReceiver.mIsAbort = false;
			actionReceiver.onReceive(null, intent);
			if (actionReceiver.getAbortBroadcastImp()) {
				// Lower-priority receivers after an aborting one are not called; false means no
				// receiver aborted, which includes the case with no matches.
				return true;
			}
		}
		return false;
	}

}
