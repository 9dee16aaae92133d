/*
 * Overlays a full-size status page on its children for the loading, empty, error and offline
 * states, and removes it when data is shown. One MyEmptyLayoutView is created lazily by
 * ensureEmptyView and dropped by removeEmptyView, so each state call reuses the current overlay or
 * builds a new one. Callbacks let callers retry: the error and offline states hide the overlay
 * before calling back, while the empty state only clears its own click listener. The inner view
 * ties its network receiver to its window attachment.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.NetworkChangeMonitor;
import unnamed.NetworkReceiverUtil;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.SafeClickListener;
import unnamed.VipResources;

/**
 * 状态布局
 */
public class DataStatusLayout extends FrameLayout {

    /**
     * The same params object is passed to every overlay added, so setStatusViewMarginTop can edit
     * it in place and just request a layout.
     */
    public LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);

    @ColorRes
    public int backgroundColorRes = R.color.reader_harmony_background;

    /**
     * Null while no status is shown; set by ensureEmptyView and cleared by removeEmptyView.
     */
    public MyEmptyLayoutView emptyView;

    public DataStatusLayout(@NonNull Context context) {
        super(context);
    }

    public DataStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 改变背景颜色
     */
    public void changeBackgroundColor(@ColorRes int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        if (emptyView != null) {
            emptyView.setBackgroundResource(backgroundColorRes);
        }
    }

    /**
     * 空数据
     */
    public void onDataEmpty(ResultCallback11<Void> callback) {
        onDataEmpty(callback, R.drawable.content_ic_warn_no_data,
                ResUtils.getString(R.string.content_hint_catalog_list_empty));
    }

    /**
     * 获取空的状态view
     */
    public static MyEmptyLayoutView getEmptyView(DataStatusLayout dataStatusLayout) {
        return dataStatusLayout.emptyView;
    }

    /**
     * 空数据
     */
    public void onDataEmpty(ResultCallback11<Void> callback, int imgId, String emptyMsg) {
        ensureEmptyView();
        emptyView.showLocalNoData();
        emptyView.setImage(imgId);
        emptyView.setFirstText(emptyMsg);
        MyEmptyLayoutView myEmptyLayoutView = getEmptyView(this);
        // Without a callback no click listener is set here; with one, the first click detaches the
        // listener before calling back, so the overlay stays visible but later taps do nothing.
        if (callback != null) {
            myEmptyLayoutView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    MyEmptyLayoutView emptyLayout = getEmptyView(DataStatusLayout.this);
                    emptyLayout.setOnClickListener(null);
                    callback.callback(null);
                }
            });
        }
    }

    /**
     * 数据获取异常
     */
    public void onDataError(@NonNull ResultCallback11<Void> callback) {
        ensureEmptyView();
        emptyView.showDataGetError();
        // The overlay is removed before calling back, so a callback that shows loading again gets
        // a freshly built overlay.
        getEmptyView(this).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeHide(DataStatusLayout.this);
                callback.callback(null);
            }
        });
    }

    /**
     * 数据展示
     */
    public void onDataShow() {
        removeEmptyView();
    }

    /**
     * 正在加载中
     */
    public void onLoading() {
        ensureEmptyView();
        emptyView.showLoading();
    }

    /**
     * 网络异常
     */
    public void onNetError(@NonNull ResultCallback11<Void> callback) {
        ensureEmptyView();
        // The receiver acts only on a connectivity-change action while NetworkChangeMonitor
        // reports a connection, then hides the overlay and calls back.
        SafeBroadcastReceiver netReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && NetworkChangeMonitor.isNetworkConn()) {
                    hideAndCallback(callback);
                }
            }
        };
        // Registering through the inner view first unregisters any receiver it already holds, so
        // repeated offline calls keep one registration.
        getEmptyView(this).registerNetReceiver(netReceiver);
        getEmptyView(this).showNetworkError();
        getEmptyView(this).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndCallback(callback);
            }
        });
        int defaultSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST);
        emptyView.measure(defaultSpec, defaultSpec);
    }

    /**
     * 设置 StatusViewMarginTop
     *
     * @param marginTop marginTop
     */
    public void setStatusViewMarginTop(int marginTop) {
        // Reaches an existing overlay through requestLayout and later overlays through the shared
        // params.
        layoutParams.topMargin = marginTop;
        if (emptyView != null) {
            emptyView.requestLayout();
        }
    }

    public static void invokeHide(DataStatusLayout dataStatusLayout) {
        dataStatusLayout.removeEmptyView();
    }

    public static void invokeHideAndCallback(DataStatusLayout dataStatusLayout, ResultCallback11<Void> callback) {
        dataStatusLayout.hideAndCallback(callback);
    }

    /**
     * The overlay is removed before the callback, so a callback that calls a state method works on
     * a new overlay rather than the one being dismissed.
     */
    private void hideAndCallback(ResultCallback11<Void> callback) {
        removeEmptyView();
        callback.callback(null);
    }

    /**
     * Creates and attaches the overlay only when none exists; the UI-mode colours below are
     * applied on every call, including reuse.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = new MyEmptyLayoutView(getContext());
            emptyView.setBackgroundResource(backgroundColorRes);
            addView(emptyView, layoutParams);
        }
        // A non-zero UI mode replaces the background and the first-line text colour with the
        // resources VipResources maps for that mode.
        if (VipResources.getUiMode() != 0) {
            emptyView.setBackgroundResource(VipResources.getVipColorRes(R.color.content_page_foreground));
            int textColor = VipResources.getVipColorRes(R.color.reader_empty_page_text_setting_title);
            emptyView.setFirstTextColor(ResUtils.getColor(textColor));
        }
    }

    /**
     * Removing the overlay detaches it from the window, which unregisters its receiver; dropping
     * the reference makes the next state call build a new one.
     */
    private void removeEmptyView() {
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
    }

    /**
     * Empty-state view that keeps at most one network receiver registered at a time.
     */
    public static class MyEmptyLayoutView extends EmptyLayoutView {

        public BroadcastReceiver netStateReceiver;

        public boolean receiverRegistered;

        /**
         * 注册网络广播接收器
         */
        public void registerNetReceiver(BroadcastReceiver receiver) {
            // The previous receiver is unregistered before the new one replaces it.
            if (netStateReceiver != null && receiverRegistered) {
                NetworkReceiverUtil.unregisterReceiver(netStateReceiver);
            }
            netStateReceiver = receiver;
            NetworkReceiverUtil.registerNetStateReceiver(netStateReceiver);
            receiverRegistered = true;
        }

        public MyEmptyLayoutView(Context context) {
            super(context);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Unregistering on detach stops a removed overlay from reacting to network changes;
            // clearing the flag and reference prevents a second unregister.
            if (netStateReceiver != null && receiverRegistered) {
                NetworkReceiverUtil.unregisterReceiver(netStateReceiver);
                netStateReceiver = null;
                receiverRegistered = false;
            }
        }
    }
}
