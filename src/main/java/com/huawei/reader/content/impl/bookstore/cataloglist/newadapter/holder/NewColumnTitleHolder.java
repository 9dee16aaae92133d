/*
 * Adapter item holder that builds a ColumnTitleLayout as its view and, on each bind, passes the
 * state's arrow flag, listener and column into it, then forwards the page's resumed or paused
 * state. createView must run before fillData, since until then columnTitle is null and binding
 * does nothing.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.newadapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.ColumnTitleLayout;

import unnamed.ColumnData;
import unnamed.ColumnViewState;

public class NewColumnTitleHolder extends AbsItemHolder<ColumnViewState> {

    /** 栏目标题 */
    public ColumnTitleLayout columnTitle;

    /**
     * 构造函数
     * @param context 上下文
     */
    public NewColumnTitleHolder(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        columnTitle = new ColumnTitleLayout(parent.getContext());
        return columnTitle;
    }

    @Override
    public void fillData(ColumnViewState data, int adapterIndex, @NonNull ColumnData columnData) {
        if (columnTitle != null) {
            columnTitle.fillData(data.getShowArrow(), data.getListener(), data.getSimpleColumn());
            // The pause state is applied again on every bind, so the title follows the page state
            // carried by each bound ColumnViewState.
            if (data.isPageResumed()) {
                columnTitle.onPageResumed();
            } else {
                columnTitle.onPagePaused();
            }
        }
    }
}
