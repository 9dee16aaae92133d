/*
 * Deferred task that re-runs the bookshelf jump for an activity, using that activity's current
 * intent and the create flag. The activity is held weakly, so run does nothing once it has been
 * collected, and any throwable from the jump is logged instead of propagated.
 */
package com.huawei.ad.bean;

import android.app.Activity;

import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;

public class PushTask extends BaseTask {
	public WeakReference<Activity> mWeakReference;
	public boolean mCreate;

	public PushTask(Activity activity, boolean create) {
		mWeakReference = new WeakReference<>(activity);
		mCreate = create;
	}

	@Override
	public String getTag() {
		return PushTask.class.getSimpleName();
	}

	@Override
	public void run() {
		{
			if (mWeakReference != null && mWeakReference.get() != null) {
				LOG.E("FocusScreenManager", "run : delay onJump");
				try {
					BSUtil.onJump(mWeakReference.get(), mWeakReference.get().getIntent(), mCreate);
				} catch (Throwable e) {
					LOG.e(e);
				}
			}
		}
	}
}
