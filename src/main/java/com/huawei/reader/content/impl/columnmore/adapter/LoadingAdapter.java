/*
 * Shows a DataStatusLayout for loading, no network, empty data or data error inside a VLayout
 * list. The current state lives in one field. changeViewStatus updates it and asks for a redraw
 * only when it changes, and bindLayout maps it to the matching call on the layout. The layout
 * height comes from setContentH and is applied both when a view is created and at each bind. The
 * empty state uses a custom icon and text only when both resources have been set.
 */
package com.huawei.reader.content.impl.columnmore.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.listen.R;

import unnamed.ResUtils;
import unnamed.ResultCallback11;

public class LoadingAdapter extends BaseSubAdapter.SimpleSubAdapter {

    /**
     * May be null. createLayout then skips pre-registering it, but bindLayout still passes it to
     * the error states.
     */
    public final ResultCallback11<Void> retryListener;

    /**
     * Zero until setContentH is called. setContentH does not notify, so a new height shows at the
     * next bind.
     */
    public int contentHeight;
    public LoadingAdapter(ResultCallback11<Void> retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Starts in LOADING, so the first bind shows the loading view.
     */
    public ViewStatus state = ViewStatus.LOADING;

    public int emptyIconRes;
    public int emptyTextRes;

    public enum ViewStatus {
        /**
         * 加载中
         */
        LOADING,
        /**
         * 无网（无网络，网络故障）
         */
        NET_ERROR,
        /**
         * 空数据
         */
        EMPTY_DATA,
        /**
         * 加载失败，数据异常
         */
        DATA_ERROR,
    }


    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindLayout((DataStatusLayout)view, position);
    }

    /**
     * 修改状态
     * @param newState 状态
     */
    public void changeViewStatus(ViewStatus newState) {
        // Setting the current state again does nothing and triggers no redraw.
        if (newState != state) {
            state = newState;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置加载布局高度
     * @param height 高度
     */
    public void setContentH(int height) {
        contentHeight = height;
    }


    @NonNull
    public DataStatusLayout createLayout(@NonNull Context context) {
        DataStatusLayout dataStatusLayout = new DataStatusLayout(context);
        if (retryListener != null) {
            dataStatusLayout.onDataError(retryListener);
            dataStatusLayout.onNetError(retryListener);
        }
        //加载中，网络异常或者应用内错误，书籍信息为空，增加页面背景色
        dataStatusLayout.changeBackgroundColor(R.color.content_page_foreground);
        // Width -1 is MATCH_PARENT; height is whatever contentHeight holds at creation time.
        dataStatusLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, contentHeight));
        return dataStatusLayout;
    }

    public void bindLayout(DataStatusLayout dataStatusLayout, int position) {
        // The height is applied again here because a recycled view keeps the height it was created
        // with.
        dataStatusLayout.getLayoutParams().height = contentHeight;
        switch (state) {
            case LOADING:
                dataStatusLayout.onLoading();
                break;
            case NET_ERROR:
                dataStatusLayout.onNetError(retryListener);
                break;
            case EMPTY_DATA:
                // Both ids must be positive to use the custom empty view. For example, an icon set
                // with a text id of 0 falls back to the default empty view.
                if (emptyIconRes > 0 && emptyTextRes > 0) {
                    dataStatusLayout.onDataEmpty(null,emptyIconRes, ResUtils.getString(dataStatusLayout.getContext(),emptyTextRes));
                }else {
                    dataStatusLayout.onDataEmpty(null);
                }
                break;
            case DATA_ERROR:
            // Any state without its own case is shown as a data error with the retry callback.
            default:
                dataStatusLayout.onDataError(retryListener);
                break;
        }
    }

    /**
     * 设置空数据展示
     * @param emptyIconRes 图标ICON
     * @param emptyTextRes 文本
     */
    public void setEmptyData(@DrawableRes int emptyIconRes,@StringRes int emptyTextRes) {
        // Only stores the ids; they take effect at the next bind in EMPTY_DATA.
        this.emptyIconRes =emptyIconRes;
        this.emptyTextRes =emptyTextRes;
    }
}
