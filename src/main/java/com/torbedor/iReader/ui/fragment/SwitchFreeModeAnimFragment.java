/*
 * Shows a full-screen FreeModeTransitionView over a transparent background and closes it once told
 * to. startSelf opens the page through PageRouter; onCreateView registers a local broadcast
 * receiver, and onResume plays the animation and sets GlobalFieldRely.isShowingFreeModeAnimation,
 * which onDestroy clears along with the receiver. A broadcast carrying mode 1 or 5 calls dismiss,
 * which stops the animation at once if the transition has ended, or marks dismissPending so
 * transitionAnimationCompleted stops it later. The page finishes without animation when the view
 * reports animationCompleted.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.FreeModeTransitionView;

import unnamed.PageRouter;

public class SwitchFreeModeAnimFragment extends BaseFragment implements FreeModeTransitionView.AnimationStateListener {

    public FrameLayout rootLayout;
    public FreeModeTransitionView transitionView;
    public LocalBroadcastManager broadcastManager;
    /** 转场动画正在进行中，等转场动画结束后，需要finish本activity */
    public boolean dismissPending = false;

	/**
	 * A broadcast without an action, with an unreadable extra, or with a mode other than 1 or 5 (a
	 * missing extra reads as 0) leaves the animation running.
	 */
	public BroadcastReceiver freeModeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals("com.torbedor.iReader.free.FreeModeBroadCast")) {
				int intentFreeMode = 0;
				try {
					intentFreeMode = intent.getIntExtra("intentFreeMode", 0);
				} catch (Throwable e) {
					LOG.e(e);
				}
				if (intentFreeMode == 1
						|| intentFreeMode == 5
				) {
					dismiss();
				}
			}

		}
	};

	/**
	 * Registers with the app-wide LocalBroadcastManager, so only broadcasts sent through that
	 * manager arrive; onDestroy unregisters it.
	 */
	private void registerFreeModeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torbedor.iReader.free.FreeModeBroadCast");
		broadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
		broadcastManager.registerReceiver(freeModeReceiver, intentFilter);
	}

	private void stopTransitionAnimation() {
		if (transitionView != null) {
			transitionView.stopAnimation();
		}
	}

	/**
	 * Null-checked because onDestroy can run without onCreateView having registered anything.
	 */
	private void unregisterFreeModeReceiver() {
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(freeModeReceiver);
		}
	}

	/**
	 * Both flags in the bundle are false and the request code is -1; overriding the pending
	 * transition with 0, 0 removes the window animation so only the view's own animation shows.
	 */
	public static void startSelf() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowFinishAnim", false);
		bundle.putBoolean("isFullScreenContent", false);
		PageRouter.startActivityOrFragmentForResult(false, APP.getCurrActivity(), PageRouter.makePageUrl("SwitchFreeModeAnimFragment"),
				bundle, -1, true);
		Util.overridePendingTransition(APP.getCurrActivity(), 0, 0);
	}

    @Override
    public boolean onBackPress() {
        return true;
    }

    @Override
	public int onCreateAnimation(boolean isEnter) {
		return -1;
	}

	@Override
    public boolean enableScrollRight() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		registerFreeModeReceiver();
        rootLayout = new FrameLayout(getActivity());
        rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        transitionView = new FreeModeTransitionView(getActivity());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        transitionView.setLayoutParams(frameParams);
        rootLayout.addView(transitionView);

        return rootLayout;
    }

    /**
     * dismissPending is set first so that, when finishTransitionAnimation() returns false,
     * transitionAnimationCompleted still stops the animation later.
     */
    public void dismiss() {
        LOG.D("LM10", "dismiss");
        dismissPending = true;
        //转场动画已结束时直接停止动画，否则等待transitionAnimationCompleted回调
        if (transitionView != null && transitionView.finishTransitionAnimation()) {
            stopTransitionAnimation();
        }
    }

    @Override
    public void animationCompleted() {
        finishWithoutAnimation();
    }

    /**
     * Clears the global flag set in onResume so it no longer reports the animation as showing.
     */
    @Override
    public void onDestroy() {
        unregisterFreeModeReceiver();
        GlobalFieldRely.isShowingFreeModeAnimation = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // transitionView comes from onCreateView, so this relies on the view existing by the time
        // the fragment resumes; the animation plays again on every resume.
        transitionView.play();
        GlobalFieldRely.isShowingFreeModeAnimation = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached once the view exists so animationCompleted and transitionAnimationCompleted
        // reach this fragment.
        transitionView.setAnimationStateListener(this);
    }

    @Override
    public void transitionAnimationCompleted() {
        LOG.D("LM10", "transitionAnimationCompleted");
        //转场动画执行完且有待处理的dismiss，停止动画
        if (dismissPending) {
            LOG.D("LM10", "transitionAnimationCompleted --> finishWithoutAnimation");
            stopTransitionAnimation();
            // Cleared after stopping so a later completion does not stop the animation again.
            dismissPending = false;
        }
    }
}
