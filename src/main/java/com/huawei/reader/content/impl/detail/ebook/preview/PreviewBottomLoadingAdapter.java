/*
 * Drives the footer under the preview, which shows loading, load-failed or no-more text and
 * reports requests through loadCallback (true to load more, false when there is nothing more). It
 * keeps a load state of the BottomLoadingAdapter.LoadState type, a hasMoreData flag and the
 * visible flag. It starts invisible, with a mask view covering it. bindView drives the state: in
 * RESET with more data it switches to LOADING and posts a load request to the main thread, and
 * clicks either retry or report no more. The view is built lazily in createView, so bottom padding
 * set earlier is stored and applied there.
 */
package com.huawei.reader.content.impl.detail.ebook.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BottomLoadingLayout;
import com.huawei.reader.content.impl.search.adapter.BaseVisibleSubAdapter;
import com.huawei.reader.listen.R;

import unnamed.ThreadPoolUtil;
import unnamed.CatalogLayoutUtils;
import unnamed.ResultCallback12;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 底部loading
 */
public class PreviewBottomLoadingAdapter extends BaseVisibleSubAdapter<View> implements View.OnClickListener {
    private static final String TAG = "Content_PreviewBottomLoadingAdapter";

    public View maskView;

    /**
     * Padding saved until the view exists; null means createView keeps the layout's own padding.
     */
    public Integer bottomPadding;

    public boolean hasMoreData;

    // 加载状态
    public enum LoadState {
        RESET, LOADING, LOAD_FAIL
    }
    public BottomLoadingLayout loadingLayout;

    /**
     * Starts in RESET, so the first visible bind requests a load when more data is expected.
     */
    public BottomLoadingAdapter.LoadState loadState = BottomLoadingAdapter.LoadState.RESET;

    public CharSequence noMoreText;

    public ResultCallback12<Boolean> loadCallback;

    /**
     * 初始化
     *
     * @param loadCallback 加载回调，参数表示是否继续加载
     * @param noMoreText   无更多时显示的文案
     */
    public PreviewBottomLoadingAdapter(@NonNull ResultCallback12<Boolean> loadCallback,
        CharSequence noMoreText) {
        this.loadCallback = loadCallback;
        this.noMoreText = noMoreText;
        // hasMoreData is true here, so setHasMoreData does not force the adapter visible; visible
        // is then set to false.
        setHasMoreData(true);
        this.visible = false;
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.content_activity_preview_bottom_loading, null);
        maskView = view.findViewById(R.id.content_preview_view_mask);
        ViewGroup preview_loading_container = view.findViewById(R.id.content_preview_loading_container);
        loadingLayout = new BottomLoadingLayout(context);
        preview_loading_container.addView(loadingLayout, 0);

        // 处理层级问题，此时自身View就一层
        maskView.bringToFront();
        if (bottomPadding != null) {
            // Left and right use the column edge padding, the top uses the xl padding and the
            // bottom uses the stored value.
            loadingLayout.setPadding(CatalogLayoutUtils.getEdgePadding(),
                ResUtils.getDimensionPixelOffset(context, R.dimen.reader_padding_xl),
                CatalogLayoutUtils.getEdgePadding(), bottomPadding);
        }

        loadingLayout.setOnClickListener(this);
        // The mask is shown exactly while the adapter is not visible.
        ViewUtils.setVisibility(maskView, !visible);

        loadingLayout.setNoMoreData(noMoreText);
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isVisible() {
        // Always reports true; the visible field only drives the mask and whether bindView does
        // anything.
        return true;
    }

    private void setLoadState(BottomLoadingAdapter.LoadState loadState) {
        // Setting the same state again does not rebind.
        if (this.loadState != loadState) {
            this.loadState = loadState;
            refreshLoadState();
        }
    }

    @Override
    public void bindView(View view, int position) {
        // Nothing is bound until the adapter is visible and createView has built the loading
        // layout.
        if (!visible || loadingLayout == null) {
            return;
        }
        switch (loadState) {
            case RESET:
                if (hasMoreData) {
                    // Switching to LOADING rebinds at once through refreshLoadState, which shows
                    // the spinner; the load request is posted so it runs after this bind returns.
                    setLoadState(BottomLoadingAdapter.LoadState.LOADING);
                    ThreadPoolUtil.postToMain(this::triggerRetry);
                } else {
                    loadingLayout.setNoMoreData(noMoreText);
                }
                break;
            case LOADING:
                loadingLayout.setLoading();
                break;
            case LOAD_FAIL:
                loadingLayout.setLoadFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks while loading are ignored.
        if (loadState == BottomLoadingAdapter.LoadState.LOADING) {
            Logger.i(TAG, "onClick. is already loading");
            return;
        }
        // RESET with no more data reports false; every other case, including LOAD_FAIL, restarts
        // loading.
        if (loadState == BottomLoadingAdapter.LoadState.RESET && !hasMoreData) {
            ThreadPoolUtil.postToMain(this::triggerNoMore);
        } else {
            setLoadState(BottomLoadingAdapter.LoadState.LOADING);
            ThreadPoolUtil.postToMain(this::triggerLoad);
        }
    }

    /**
     * 设置底部padding
     *
     * @param bottom 底部padding
     */
    public void setBottomPadding(int bottom) {
        // Applied at once if the view exists; otherwise kept for createView.
        if (loadingLayout != null) {
            loadingLayout.setPadding(
                loadingLayout.getPaddingLeft(),
                loadingLayout.getPaddingTop(),
                loadingLayout.getPaddingRight(),
                bottom
            );
        } else {
            bottomPadding = bottom;
        }
    }

    /**
     * 设置书籍是不是已经加载完全部章节
     *
     * @param hasMoreData 书籍是否已经加载完全部章节
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // State is reset without re-binding. With no more data the adapter is forced visible, and
        // the mask is hidden with it.
        loadState = BottomLoadingAdapter.LoadState.RESET;
        if (!this.hasMoreData) {
            setIsVisible(true);
        }
    }

    @Override
    public void setIsVisible(boolean visible) {
        // The mask changes only when the flag changes; before createView, maskView is null.
        if (visible != this.visible) {
            this.visible = visible;
            ViewUtils.setVisibility(maskView, !visible);
        }
    }

    /**
     * 是否加载失败
     */
    public void setLoadFail() {
        // Rebinds to show the failure text if the state was not already LOAD_FAIL.
        setLoadState(BottomLoadingAdapter.LoadState.LOAD_FAIL);
    }

    private void triggerLoad() {
        // triggerLoad and triggerRetry make the same callback; they differ only in where they are
        // posted from.
        loadCallback.callback(true);
    }

    private void triggerRetry() {
        loadCallback.callback(true);
    }

    private void triggerNoMore() {
        loadCallback.callback(false);
    }

    private void refreshLoadState() {
        if (loadingLayout != null) {
            // Rebinds the existing layout so the new state shows without an adapter refresh.
            bindView(loadingLayout, 0);
        }
    }
}
