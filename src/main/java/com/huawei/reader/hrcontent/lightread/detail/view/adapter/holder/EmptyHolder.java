/*
 * Fallback item holder that fills a slot with a blank 1x1 view and logs a warning each time one is
 * created; binding data to it is a no-op, so it renders nothing for any model type T.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;

import unnamed.AppLog2;
import unnamed.ColumnData;

/**
 * 占位用的空Holder，创建一个1x1的空view并打印告警
 *
 * @param <T> 对应的业务model
 */
public class EmptyHolder<T> extends AbsItemHolder<T> {
    public EmptyHolder(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        AppLog2.w("Hr_Content_EmptyHolder", "createView . create emptyHolder ,plz check reason.");
        View emptyView = new View(parent.getContext());
        // A 1x1 size keeps the placeholder effectively invisible while still giving the
        // RecyclerView valid layout params.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(1, 1);
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    @Override
    public void fillData(T data, int position, @NonNull ColumnData columnData) {
        // nothing.
    }
}
