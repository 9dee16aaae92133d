/*
 * Binds a column's title bar and keeps it in step with the page lifecycle. All title data is fixed
 * at construction and passed to the layout on each bind. Pause and resume calls record the page
 * state and forward it to the most recently created title layout. Each bind repeats the recorded
 * state, so a layout bound after the page changes state still gets the matching call.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.ColumnTitleLayout;

import unnamed.ColumnInfo;
import unnamed.IconInfo;
import unnamed.ItemClickAdapterListener;
import unnamed.PageLifecycleAdapter;

/**
 * 栏目标题的adapter，处理标题、副标题、更多、图标展示等功能
 */
public class ColumnTitleAdapter extends BaseSubAdapter.SimpleSubAdapter implements PageLifecycleAdapter {
    /**
     * 是否处于页面活动状态
     */
    public boolean resumed;

    /**
     * Only the most recently created layout receives pause and resume calls directly; earlier ones
     * only get the state when they are bound.
     */
    public ColumnTitleLayout titleLayout;

    public String title;

    public String actionText;

    /**
     * This boxed value is passed to the layout as it is, so a null here reaches fillData
     * unchanged.
     */
    public Boolean showMoreFlag;

    public ItemClickAdapterListener<ColumnInfo, IconInfo> binder;

    public ColumnInfo columnInfo;

    public String subtitle;

    public IconInfo footerIcon;

    public IconInfo headerIcon;

    /**
     * headIcon and endIcon may be null; they are stored as the header and footer icons.
     */
    public ColumnTitleAdapter(String title, String subtitle, String actionText, Boolean showMoreFlag, @NonNull ItemClickAdapterListener<ColumnInfo, IconInfo> binder, @NonNull ColumnInfo columnInfo, @Nullable IconInfo headIcon, @Nullable IconInfo endIcon) {
        this.title = title;
        this.actionText = actionText;
        this.showMoreFlag = showMoreFlag;
        this.subtitle = subtitle;
        this.binder = binder;
        this.columnInfo = columnInfo;
        this.headerIcon = headIcon;
        this.footerIcon = endIcon;
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindItemView(View view, int position) {
        bindLayout((ColumnTitleLayout) view, position);
    }

    /**
     * 栏目标题层绑定，根据resumed状态，触发onPageResumed和onPagePaused
     * @param titleLayout 栏目标题视图
     * @param position 位置
     */
    public void bindLayout(ColumnTitleLayout titleLayout, int position) {
        titleLayout.fillData(title, subtitle, actionText, showMoreFlag, binder, columnInfo, headerIcon, footerIcon);

        // resumed starts as false, so a layout bound before any onPageResumed call is told that
        // the page is paused.
        if (resumed) {
            titleLayout.onPageResumed();
        } else {
            titleLayout.onPagePaused();
        }
    }

    @NonNull
    public ColumnTitleLayout createLayout(@NonNull Context context) {
        this.titleLayout = new ColumnTitleLayout(context);
        return titleLayout;
    }

    @Override
    public void onPagePaused() {
        this.resumed = false;
        if (titleLayout != null) {
            titleLayout.onPagePaused();
        }
    }

    @Override
    public void onPageResumed() {
        this.resumed = true;
        if (titleLayout != null) {
            titleLayout.onPageResumed();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
