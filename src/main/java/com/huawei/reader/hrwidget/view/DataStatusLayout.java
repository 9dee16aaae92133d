/*
 * Overlays a status view on this FrameLayout's content to show loading, empty, data-error and
 * network-error states. One MyEmptyLayoutView is created lazily by the first state call. It is
 * removed by onDataShow or a successful retry, so each state method reuses or recreates it. Retry
 * callbacks run after the status view is removed, except in the empty state, where it stays
 * visible. For network errors a connectivity receiver is attached to the status view and
 * unregistered when that view leaves the window.
 */
package com.huawei.reader.hrwidget.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.NetworkChangeMonitor;
import unnamed.NetworkReceiverUtil;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.SafeClickListener;
import unnamed.VipResources;

public class DataStatusLayout extends FrameLayout {
    /**
     * Null whenever no status is shown; every state method goes through ensureEmptyView before
     * touching it.
     */
    public MyEmptyLayoutView emptyView;

    /**
     * Shared match_parent params; setStatusViewMarginTop edits this same object, so a margin set
     * before the view exists still applies when it is added.
     */
    public FrameLayout.LayoutParams emptyViewParams = new FrameLayout.LayoutParams(-1, -1);

    @ColorRes
    public int backgroundColorRes = R.color.reader_harmony_background;

    public DataStatusLayout(@NonNull Context context) {
        super(context);
    }

    public DataStatusLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Stores the colour for status views created later and repaints the current one;
     * ensureEmptyView overrides it while the UI mode is non-zero.
     */
    public void changeBackgroundColor(@ColorRes int colorRes) {
        backgroundColorRes = colorRes;
        if (emptyView != null) {
            emptyView.setBackgroundResource(backgroundColorRes);
        }
    }

    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = new MyEmptyLayoutView(getContext());
            emptyView.setBackgroundResource(backgroundColorRes);
            addView(emptyView, emptyViewParams);
        }

        // Runs on every call, not just on creation, so in a non-zero UI mode the VIP colours
        // replace backgroundColorRes each time a state is shown.
        if (VipResources.getUiMode().intValue() != 0) {
            emptyView.setBackgroundResource(VipResources.getVipColorRes(R.color.reader_harmony_background));
            emptyView.setFirstTextColor(ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.reader_empty_page_text_setting_title)));
        }
    }

    private void onEmptyViewClicked(ResultCallback11 resultCallback1, View view) {
        // Removing first means the callback runs with the status view gone; removal also detaches
        // the view, which unregisters any network receiver it holds.
        removeEmptyView();
        resultCallback1.callback(null);
    }

    private void removeEmptyView() {
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
    }

    private void onNetErrorClicked(ResultCallback11 resultCallback1, View view) {
        retryIfNetworkConnected(resultCallback1);
    }

    /**
     * Does nothing while offline, leaving the error view up so another tap or connectivity
     * broadcast can retry.
     */
    private void retryIfNetworkConnected(ResultCallback11<Void> resultCallback1) {
        if (NetworkChangeMonitor.isNetworkConn()) {
            removeEmptyView();
            resultCallback1.callback(null);
        }
    }

    public void onDataEmpty(final ResultCallback11<Void> resultCallback1) {
        onDataEmpty(resultCallback1, R.drawable.hrwidget_img_empty_noinfo, ResUtils.getString(getContext(), R.string.no_result_public));
    }

    public void onDataError(@NonNull final ResultCallback11<Void> resultCallback1) {
        ensureEmptyView();
        emptyView.showDataGetError();
        // Unlike the empty state, a tap here clears the status view before invoking the callback.
        emptyView.setOnClickListener(view -> onEmptyViewClicked(resultCallback1,view));
    }

    public void onDataShow() {
        removeEmptyView();
    }

    public void onLoading() {
        ensureEmptyView();
        emptyView.showLoading();
    }

    public void onNetError(@NonNull final ResultCallback11<Void> resultCallback1) {
        ensureEmptyView();

        // Fires on every broadcast while registered, but retries only for the connectivity-change
        // action with the network up, so a disconnect broadcast is ignored.
        SafeBroadcastReceiver receiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                String action = intent == null ? null : intent.getAction();

                boolean isNetChanged = "android.net.conn.CONNECTIVITY_CHANGE".equals(action);

                if (isNetChanged && NetworkChangeMonitor.isNetworkConn()) {
                    retryIfNetworkConnected(resultCallback1);
                }
            }
        };

        // Unregisters any receiver left from an earlier onNetError call on the same view before
        // attaching this one.
        emptyView.registerNetReceiver(receiver);

        emptyView.showNetworkError();
        emptyView.setOnClickListener(view -> onNetErrorClicked(resultCallback1,view));

        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST);
        emptyView.measure(spec, spec);
    }

    public void setStatusViewMarginTop(int marginTop) {
        emptyViewParams.topMargin = marginTop;
        if (emptyView != null) {
            emptyView.requestLayout();
        }
    }

    public void onDataEmpty(final ResultCallback11<Void> resultCallback1, int imageRes, String resource) {
        ensureEmptyView();
        emptyView.showLocalNoData();
        emptyView.setImage(imageRes);
        emptyView.setFirstText(resource);
        if(resultCallback1 != null) {
            emptyView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Clears itself first so later taps do nothing; the empty view stays on screen
                    // until another state call removes it.
                    emptyView.setOnClickListener(null);
                    resultCallback1.callback(null);
                }
            });
        }
    }

    public static class MyEmptyLayoutView extends EmptyLayoutView {
        public BroadcastReceiver receiver;
        public boolean receiverRegistered;
        public MyEmptyLayoutView(Context context) {
            super(context);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if(receiver !=null&&receiverRegistered){
                NetworkReceiverUtil.unregisterReceiver(receiver);
                receiver = null;
                receiverRegistered = false;
            }
        }

        /**
         * Keeps at most one registered receiver per view; receiverRegistered tells
         * onDetachedFromWindow whether this.receiver still needs unregistering.
         */
        public void registerNetReceiver(BroadcastReceiver receiver) {
            if (this.receiver != null && receiverRegistered) {
                NetworkReceiverUtil.unregisterReceiver(this.receiver);
            }
            this.receiver = receiver;
            NetworkReceiverUtil.registerNetStateReceiver(receiver);
            receiverRegistered = true;
        }
    }
}
