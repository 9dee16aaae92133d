/*
 * Binds one content item to a single view built up front for a list cell: createView and getView
 * hand back that same view, and fillData is the entry point for each bind. fillData stores the
 * item, reruns updateColumnParams only when the item's screen-data refresh time changes, always
 * calls bindData, then forwards page visibility to views that implement PageVisibleListener. The
 * stored item also drives exposure identification and disappearance handling.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;

/**
 * 频道单元Holder基类
 *
 */
public abstract class BaseColumnHolder<V extends View, D extends ContentItem3> extends AbsItemHolder<D> {

    /**
     * 子单元view对象
     */
    @NonNull
    public final V view;

    /**
     * 子单元数据对象
     */
    public D columnData;

    /**
     * Refresh time seen at the last column-params update; it starts at 0, so with times 100, 100,
     * 200 on three fills updateColumnParams runs on the first and third only.
     */
    public long lastRefreshTime;

    public BaseColumnHolder(@NonNull Context context, @NonNull V view) {
        super(context);
        this.view = view;
    }

    @Override
    @NonNull
    public final View createView(@NonNull ViewGroup vlParent) {
        return view;
    }

    @NonNull
    public final V getView() {
        return view;
    }

    @Override
    public final CharSequence onGetIdentification() {
        // Null until fillData stores an item; subclasses supply the value through
        // buildIdentification.
        return columnData == null ? null : buildIdentification(columnData);
    }

    @Override
    public boolean isNeedExposure() {
        return false;
    }

    @Override
    public final void onViewDisappeared(long duration, @NonNull ExposureUtil.ExposureRecord record) {
        D firstData = null;
        if (columnData != null) {
            firstData = columnData;
        }
        if (firstData != null) {
            handleViewDisappeared(view, firstData, record);
        }
    }

    @Override
    public final void fillData(D itemData, int position, @NonNull ColumnData columnData) {
        // Stored before the null check so a null item clears the old one and stops identification
        // and disappearance handling.
        this.columnData = itemData;
        if (itemData == null) {
            AppLog2.w("Hr_Content_BaseColumnHolder", "fillData itemData is null");
            return;
        }

        if (this.lastRefreshTime != itemData.getColumnParams().getScreenDataRefreshTime()) {
            this.lastRefreshTime = itemData.getColumnParams().getScreenDataRefreshTime();
            // The ColumnData parameter, not the field, is passed here; the field holds the item.
            updateColumnParams(view, columnData, itemData.getColumnParams());
        }

        bindData(view, itemData, position);

        if (view instanceof PageVisibleListener) {
            ((PageVisibleListener) view).onPageVisibleChanged(itemData.getColumnParams().isPageVisible());
        }
    }

    /**
     * 构建子单元唯一标识
     * <p>
     * 重写该方法以构建曝光使用的唯一标识
     * 
     * @param data 子单元数据
     * @return 子单元唯一标识
     */
    public CharSequence buildIdentification(@NonNull D data) {
        return null;
    }

    /**
     * 绑定数据
     *
     * @param view 子单元view对象
     * @param data 子单元数据对象
     */
    public abstract void bindData(@NonNull V view, @NonNull D data, int position);

    /**
     * 更新Column params
     *
     * @param view        子单元view对象
     * @param columnData  频道数据对象
     * @param columnState 频道参数
     */
    public abstract void updateColumnParams(@NonNull V view, @NonNull ColumnData columnData, @NonNull ColumnState columnState);

    /**
     * 处理View不可见事件
     * <p>
     * 可以重写该方法做Holder需要做的处理
     *
     * @param view View实例
     * @param data 数据对象
     * @param record 曝光记录
     */
    public void handleViewDisappeared(@NonNull V view, @NonNull D data, @NonNull ExposureUtil.ExposureRecord record) {

    }
}
