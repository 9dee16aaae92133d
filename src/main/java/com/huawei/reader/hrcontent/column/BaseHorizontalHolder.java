package com.huawei.reader.hrcontent.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.BaseRecyclerViewAdapter;

import java.util.List;

import unnamed.ColumnData;

/**
 * 板块水平滑动列表
 */
public abstract class BaseHorizontalHolder<P, I> extends AbsItemHolder<P> {

    public final RecyclerView recyclerView;

    public final BaseRecyclerViewAdapter<I> adapter;

    public BaseHorizontalHolder(Context context) {
        super(context);
        // The layout manager scrolls horizontally and is not reversed. The adapter receives this
        // holder so that its child holders come from the subclass, which means subclass state used
        // by createItemHolder must be ready before items are bound.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HorizontalItemAdapter<>(this);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) { return recyclerView; }

    @Override
    public void fillData(P item, int position, @NonNull ColumnData screenParams) {
        // Every bind replaces the whole child list with getItems(item). The position and
        // screenParams arguments are not used here.
        adapter.replaceAll(getItems(item));
    }

    @NonNull
    public RecyclerView getRecyclerView() { return recyclerView; }

    public abstract AbsItemHolder<I> createItemHolder(Context context, int viewType);

    public abstract List<I> getItems(P data);

    public static class HorizontalItemAdapter<T> extends BaseRecyclerViewAdapter<T> {

        /**
         * Back-reference used only to delegate holder creation.
         */
        public final BaseHorizontalHolder<?, T> holder;

        public HorizontalItemAdapter(@NonNull BaseHorizontalHolder<?, T> holder) {
            this.holder = holder;
        }

        @NonNull
        @Override
        public AbsItemHolder<T> createItemHolder(Context context, int viewType) {
            return holder.createItemHolder(context, viewType);
        }
    }
}
