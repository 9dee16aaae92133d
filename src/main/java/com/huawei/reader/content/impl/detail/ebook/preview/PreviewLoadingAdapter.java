/*
 * Drives a single full-height status cell that shows loading, a data error or a network error
 * inside a DataStatusLayout. Each setter sets at most one error callback, clears the other and
 * refreshes, and bindLayoutState applies the state: a data error wins over a network error, and
 * with neither the loading view is shown.
 */
package com.huawei.reader.content.impl.detail.ebook.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.listen.R;

import unnamed.ResultCallback11;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 预览加载状态Adapter
 */
public class PreviewLoadingAdapter extends BaseSubAdapter.SimpleSubAdapter {

    public ResultCallback11<Void> netErrorCallback;

    public ResultCallback11<Void> dataErrorCallback;

    /**
     * Applied both when the view is created and on every bind, so a new value from setContentH
     * takes effect on the next refresh.
     */
    public int contentHeight;

    /**
     * The loading content from the most recent createLoadingLayout call, toggled by each bind.
     */
    public View loadingView;

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLoadingLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindLayoutState((DataStatusLayout) view, position);
    }

    /**
     * 创建加载视图
     *
     * @param context context
     * @return 返回加载视图
     */
    @NonNull
    public DataStatusLayout createLoadingLayout(@NonNull Context context) {
        DataStatusLayout loadingLayout = new DataStatusLayout(context);
        loadingView = LayoutInflater.from(context).inflate(R.layout.content_activity_loading, loadingLayout, false);
        loadingLayout.addView(loadingView);
        loadingLayout.changeBackgroundColor(R.color.content_page_foreground);
        // Width -1 fills the parent; the height comes from contentHeight at creation time.
        loadingLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, contentHeight));
        return loadingLayout;
    }

    /**
     * 绑定 loading 状态
     *
     * @param loadingLayout loading 状态的DataStatusLayout
     * @param position      需要绑定的位置
     */
    public void bindLayoutState(DataStatusLayout loadingLayout, int position) {
        loadingLayout.getLayoutParams().height = contentHeight;
        if (dataErrorCallback != null) {
            ViewUtils.setVisibility(loadingView, false);
            // 监听数据错误，显示错误视图
            loadingLayout.onDataError(dataErrorCallback);
        } else if (netErrorCallback != null) {
            // 监听网络请求错误
            ViewUtils.setVisibility(loadingView, false);
            loadingLayout.onNetError(netErrorCallback);
        } else {
            // 默认状态显示loading视图
            ViewUtils.setVisibility(loadingView, true);
            // Falls back to the layout's own loading state if no loading view was inflated.
            if (loadingView != null) {
                loadingView.bringToFront();
            } else {
                loadingLayout.onLoading();
            }
        }
    }

    public void setContentH(int h) {
        contentHeight = h;
    }

    /**
     * 显示数据请求异常
     */
    public void setDataError(ResultCallback11<Void> errorCallback) {
        dataErrorCallback = errorCallback;
        netErrorCallback = null;
        // Rebinds the cell so the new state shows at once.
        notifyDataSetChanged();
    }

    /**
     * 显示loading
     */
    public void setLoading() {
        dataErrorCallback = null;
        netErrorCallback = null;
        notifyDataSetChanged();
    }

    /**
     * 显示网络连接错误
     *
     * @param callback 事件回调
     */
    public void setNetError(ResultCallback11<Void> callback) {
        netErrorCallback = callback;
        dataErrorCallback = null;
        notifyDataSetChanged();
    }
}
