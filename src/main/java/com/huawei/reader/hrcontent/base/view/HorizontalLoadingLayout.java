/*
 * A horizontally laid-out footer view that switches among four states: hidden, loading, network
 * error and load failed. Each state has its own progress-bar visibility and its own text, looked
 * up from configurable resource ids. The show methods store the state, make the view visible, then
 * set the text through getStateText, so the text follows the stored state. A click in an error
 * state re-enters loading and calls the refresh listener when a listener is set and the network is
 * connected; with a listener but no connection it only shows a toast. Configuration changes
 * re-resolve the text so strings follow the new configuration.
 */
package com.huawei.reader.hrcontent.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.DimensionConstants;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 水平方向上的loading布局，支持显示"加载中"、"加载失败"、"网络不可用"三种状态，
 * 同时对外暴露显示和隐藏的接口，支持自定义尾部显示的文字
 */
public class HorizontalLoadingLayout extends LinearLayout {
    public HwProgressBar progressBar;

    public TextView textView;

    /**
     * Drives both click handling and the shown text; INIT means hidden, and it is set back to INIT
     * by hide().
     */
    public LoadingState state;

    /**
     * 中间提示语资源
     */
    public int loadingResId;

    public int networkErrorResId;

    public int loadFailedResId;

    /**
     * When non-null this replaces the loadFailedResId string in the LOAD_FAILED text;
     * setLoadFailedResId resets it to null.
     */
    public CharSequence loadFailureText;

    public RefreshListener refreshListener;

    public HorizontalLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public HorizontalLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalLoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void setClickListener() {
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Clicks are dropped while hidden or already loading, so repeated taps during a
                // refresh do not call onRefresh again.
                if (LoadingState.INIT == state || LoadingState.LOADING == state) {
                    Logger.i("Hr_Content_HorizontalLoadingLayout", "setEmptyViewClickListener onSafeClick state is init or loading return ");
                    return;
                }
                if (null != refreshListener) {
                    // Without a connection the current error state is kept and only a toast
                    // appears; the listener is not called.
                    if (!NetworkUtils2.isNetworkConn()) {
                        ToastUtils.toastLongMsg(ResourceUtils.getString(R.string.no_network_toast));
                    } else {
                        // Switching to LOADING before the callback makes further clicks ignored
                        // until the caller shows an error state or hides the view.
                        showLoading();
                        refreshListener.onRefresh();
                    }
                }
            }
        });
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // The state starts as INIT but visibility is not changed here, so callers must call hide()
        // or a show method to bring the view in line with the state.
        state = LoadingState.INIT;
        final int padding = DimensionConstants.DP_24;
        setPadding(padding, padding, padding, padding);

        // 获取内容View
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_bottom_layout, this);
        setGravity(Gravity.CENTER);

        // 控件
        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.textView);

        // 默认提示语
        loadingResId = R.string.loading_text;
        networkErrorResId = R.string.no_network_toast;
        loadFailedResId = R.string.content_load_more_error_hint;

        setClickListener();
    }

    /**
     * 隐藏当前的尾部布局
     */
    public void hide() {
        // Resetting to INIT makes clicks ignored; the old text is kept and replaced by the next
        // show call.
        state = LoadingState.INIT;
        setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a visible view is re-texted; a hidden one gets fresh text from the next show call
        // anyway.
        if (ViewUtils.isVisibility(this)) {
            textView.setText(getStateText(state));
        }
    }

    /**
     * 设置自定义的加载失败提示语
     *
     * @param resId 提示语id
     */
    public void setLoadFailedResId(int resId) {
        loadFailedResId = resId;
        // LOAD_FAILED then falls back to the resource id, while any top drawable set by
        // setLoadFailureText stays on textView.
        loadFailureText = null;
    }

    /**
     * 设置自定义的加载失败文字，并在文字顶部添加icon
     *
     * @param text     加载失败文字
     * @param drawable 加载失败icon
     */
    public void setLoadFailureText(CharSequence text, Drawable drawable) {
        // The new text appears on the next showLoadFailed() or configuration change, not at once;
        // setCompoundDrawables uses the drawable's existing bounds, so the caller must have set
        // them.
        loadFailureText = text;
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_ms));
    }

    /**
     * 设置自定义的加载中的提示语
     *
     * @param resId 提示语id
     */
    public void setLoadingResId(int resId) {
        // Like the other setters, the new id only takes effect on the next showLoading().
        loadingResId = resId;
    }

    /**
     * 设置自定义的网络不可用提示语
     *
     * @param resId 提示语id
     */
    public void setNetworkErrorResId(int resId) {
        networkErrorResId = resId;
    }

    /**
     * 设置网络刷新的回调函数
     *
     * @param listener 网络刷新回调
     */
    public void setNetworkRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 显示"加载失败"
     */
    public void showLoadFailed() {
        state = LoadingState.LOAD_FAILED;
        setVisibility(View.VISIBLE);
        // The progress bar shows only in LOADING; both error states hide it.
        progressBar.setVisibility(View.GONE);
        textView.setText(getStateText(state));
    }

    /**
     * 显示"正在加载"
     */
    public void showLoading() {
        state = LoadingState.LOADING;
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(getStateText(state));
    }

    /**
     * 显示"网络不可用"
     */
    public void showNetworkError() {
        state = LoadingState.NET_WORK_ERROR;
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText(getStateText(state));
    }

    private CharSequence getStateText(LoadingState state) {
        switch (state) {
            case NET_WORK_ERROR:
                return ResourceUtils.getString(networkErrorResId);
            case LOADING:
                return ResourceUtils.getString(loadingResId);
            case LOAD_FAILED:
                // Custom text wins over the resource string; INIT falls to default and yields an
                // empty string.
                return loadFailureText != null ? loadFailureText : ResourceUtils.getString(loadFailedResId);
            default:
                return "";
        }
    }

    public enum LoadingState {
        /**
         * 初始状态，完全隐藏
         */
        INIT,
        /**
         * 加载中
         */
        LOADING,
        /**
         * 网络不可用
         */
        NET_WORK_ERROR,
        /**
         * 加载失败
         */
        LOAD_FAILED;
    }

    /**
     * 网络重新刷新的接口函数定义
     */
    public interface RefreshListener {
        /**
         * 重新刷新方法
         */
        void onRefresh();
    }
}
