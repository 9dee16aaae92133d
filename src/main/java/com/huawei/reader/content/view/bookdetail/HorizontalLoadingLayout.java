/*
 * Shows a one-row footer with a progress bar and a status text, driven by a four-value state.
 * LOADING shows the spinner, the two error states hide it, and INIT is set at start and by hide. A
 * tap retries only from an error state and only if a RefreshListener is set: with no connection it
 * shows a toast and keeps the state, otherwise it switches to loading and calls the listener.
 * Texts come from three resource ids with defaults set in initView, replaceable through setters,
 * and are re-read on configuration changes while the view is visible.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.SafeClickListener;
import unnamed.NetworkUtils2;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.LayoutDimens;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class HorizontalLoadingLayout extends LinearLayout {

    private static final String TAG = "Content_HorizontalLoadingLayout";

    public interface RefreshListener {

        void onRefresh();
    }

    /**
     * 初始化，加载中，网络错误，加载失败
     */
    public enum LoadingState {
        INIT,
        LOADING,
        NET_WORK_ERROR,
        LOAD_FAILED
    }

    public HwProgressBar progressBar;

    public TextView textView;

    /**
     * 正在加载
     */
    public int loadingTextResId;

    /**
     * 网络错误
     */
    public int networkErrorResId;

    /**
     * 加载失败
     */
    public int loadFailedResId;

    /**
     * Current state, read by the click handler and by onConfigurationChanged to choose behaviour
     * and text.
     */
    public LoadingState state;

    public RefreshListener refreshListener;

    public HorizontalLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalLoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setupClickListener() {
        // The whole layout is the click target.
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // when state is init or loading is not allowed to perform the click operation
                if (state == LoadingState.INIT || state == LoadingState.LOADING) {
                    Logger.i(TAG, "onSafeClick state is init or loading return ");
                    return;
                }
                if (refreshListener != null) {
                    // Without a connection the state stays an error state, so a later tap can
                    // retry again.
                    if (!NetworkUtils2.isNetworkConn()) {
                        ToastUtils.toastLongMsg(ResourceUtils.getString(R.string.no_network_toast));
                    } else {
                        // Switches to LOADING before calling the listener, which blocks further
                        // taps until a show or hide call changes the state.
                        showLoading();
                        refreshListener.onRefresh();
                    }
                }
            }
        });
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        state = LoadingState.INIT;
        int padding = LayoutDimens.PADDING;
        setPadding(padding, padding, padding, padding);

        LayoutInflater.from(context)
                .inflate(com.huawei.reader.content.impl.R.layout.content_catalog_view_bottom_layout, this);
        setGravity(Gravity.CENTER);
        progressBar = findViewById(com.huawei.reader.content.impl.R.id.progressBar);
        textView = findViewById(com.huawei.reader.content.impl.R.id.textView);
        // Defaults, replaceable through the setters below; a setter takes effect only at the next
        // text refresh, not on text already shown.
        loadingTextResId = com.huawei.reader.content.impl.R.string.loading_text;
        networkErrorResId = com.huawei.reader.content.impl.R.string.no_network_toast;
        loadFailedResId = com.huawei.reader.content.impl.R.string.content_load_more_error_hint;
        setupClickListener();
    }

    public void hide() {
        state = LoadingState.INIT;
        setVisibility(GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the text for the current state so a visible footer follows resource changes; a
        // hidden one is updated by its next show call.
        if (ViewUtils.isVisibility(this)) {
            textView.setText(getStateText(state));
        }
    }

    private String getStateText(LoadingState state) {
        String textShow;
        switch (state) {
            case LOADING:
                textShow = ResourceUtils.getString(loadingTextResId);
                break;
            case LOAD_FAILED:
                textShow = ResourceUtils.getString(loadFailedResId);
                break;
            case NET_WORK_ERROR:
                textShow = ResourceUtils.getString(networkErrorResId);
                break;
            default:
                // INIT, the only remaining state, shows empty text.
                textShow = "";
                break;
        }
        return textShow;
    }

    public void setLoadFailedResId(int loadFailedResId) {
        this.loadFailedResId = loadFailedResId;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingTextResId = loadingResId;
    }

    public void setNetworkErrorResId(int networkErrorResId) {
        this.networkErrorResId = networkErrorResId;
    }

    public void setNetworkRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoadFailed() {
        state = LoadingState.LOAD_FAILED;
        setVisibility(VISIBLE);
        // Both error states hide the spinner and show only the message.
        progressBar.setVisibility(GONE);
        textView.setText(getStateText(state));
    }

    public void showLoading() {
        state = LoadingState.LOADING;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setText(getStateText(state));
    }

    public void showNetworkError() {
        state = LoadingState.NET_WORK_ERROR;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(getStateText(state));
    }
}
