/*
 * Base for a per-item view controller: subclasses create the item view and fill it with data, and
 * the adapter calls both. Position and count queries go to an optional parent provider, with fixed
 * fallbacks when none is set. For exposure, isNeedExposure is false by default, so a holder is not
 * watched unless a subclass opts in; incoming exposure records are turned into a duration passed
 * to onViewDisappeared.
 */
package com.huawei.reader.common.vlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AdapterPositionProvider;
import unnamed.ColumnData;
import unnamed.ExposureUtil;

/**
 * 子项视图。一个AbsItemHolder表示一个子项视图的完整生命周期，视图可复用于任何Adapter或Layout
 * 泛型用于数据填充。子类不应该持有父级引用，如有需要，可通过setParentHolder来设置。
 *
 * @param <T> 数据类型
 * @see #fillData(Object, int, ColumnData)
 */
public abstract class AbsItemHolder<T> implements AdapterPositionProvider, ExposureUtil.ExposureSupport {

    public final Context context;

    /**
     * Null until setParentHolder is called; the position methods then return their fallbacks.
     */
    public AdapterPositionProvider parentHolder;

    public AbsItemHolder(Context context) {
        this.context = context;
    }

    public void setParentHolder(AdapterPositionProvider modularVLayoutAdapter) {
        this.parentHolder = modularVLayoutAdapter;
    }

    @Override
    public int getAdapterCountInSub() {
        // Without a parent, the sub count and sub position report 0, while getAdapterPosition and
        // getLayoutPosition report RecyclerView.NO_POSITION.
        return parentHolder != null ? parentHolder.getAdapterCountInSub() : 0;
    }

    @Override
    public final int getAdapterPosition() {
        return parentHolder != null ? parentHolder.getAdapterPosition() : RecyclerView.NO_POSITION;
    }

    @Override
    public int getAdapterPositionInSub() {
        return parentHolder != null ? parentHolder.getAdapterPositionInSub() : 0;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public final int getLayoutPosition() {
        return parentHolder != null ? parentHolder.getLayoutPosition() : RecyclerView.NO_POSITION;
    }

    @Override
    public final boolean isEnabled() {
        // Final and tied to isNeedExposure, so subclasses control whether exposure is enabled by
        // overriding that method instead.
        return isNeedExposure();
    }

    /**
     * 本方法用于创建item子项的视图，每一个子项视图对于一个AbsItemHolder，并加入到RecyclerView中。
     */
    @NonNull
    public abstract View createView(@NonNull ViewGroup parent);

    /**
     * 用于填充数据，调用时机为子项视图插入视图树后。
     *
     * @param item         当前子项的数据源
     * @param adapterIndex 当前子项视图在子项Adapter中的位置
     * @param screenHelper 当前页面的屏幕适配类
     */
    public abstract void fillData(T item, int adapterIndex, @NonNull ColumnData screenHelper);

    /**
     * @return 标识。用于在卡片/Item中实现唯一标识。
     */
    @Override
    public CharSequence onGetIdentification() {
        // This and the two threshold getters below return null, meaning the holder supplies no
        // value of its own.
        return null;
    }

    /**
     * @return 被认为是有效曝光所需的最小可见比例
     */
    @Override
    public Float getValidRatio() {
        return null;
    }

    /**
     * @return 被认为是有效曝光所需的最小可见时间。
     */
    @Override
    public Long getValidDurationInMillis() {
        return null;
    }

    /**
     * @return 本控件是否需要曝光事件。
     */
    public boolean isNeedExposure() {
        // BaseRecyclerViewAdapter calls ExposureUtil.watch only when this returns true and an
        // exposure source is set.
        return false;
    }

    /**
     * 用于获取曝光事件
     *
     * @param rec 回调的可见记录
     */
    @Override
    public final void onExposure(ExposureUtil.ExposureRecord rec) {
        // Null records are ignored; otherwise the duration is end time minus start time, in the
        // record's own units, so start 1000 and end 3500 give 2500.
        if (rec != null) {
            onViewDisappeared(rec.getEndTime() - rec.getStartTime(), rec);
        }
    }

    /**
     * 视图开始复用
     */
    public void onViewRecycled() {
        // do nothing
    }

    /**
     * 子项被认为消失时的事件回调
     *
     * @param duration 子项在可视区域停留的时长
     * @param record   详细记录
     */
    public void onViewDisappeared(long duration, @NonNull ExposureUtil.ExposureRecord record) {
        // do nothing
    }

    @Nullable
    @Deprecated
    @Override
    public Object onGetV020Event() {
        // Forwards to the interface's default implementation without changing it.
        return ExposureUtil.ExposureSupport.super.onGetV020Event();
    }

}
