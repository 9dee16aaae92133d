/*
 * Binds a BookItemFactory into a single PosterLayout, passing a shared position cache and an
 * aspect ratio on every bind. The ratio is 0 until setAspectRatio is called. The PosterLayout
 * constructor only sees the value that was set before the view was built. Screen resizes rebind
 * the layout.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.PosterLayout;

import unnamed.BookItemFactory;
import unnamed.LinearSubLayout;
import unnamed.ResourceUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.SubLayout;
import unnamed.ValueHolder;

public class PosterAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    public float aspectRatio;

    public boolean compact;

    public BookItemFactory dataSource;

    /**
     * One holder instance is passed to every bind, so it persists across rebinds of the layout.
     */
    public ValueHolder<Integer> positionCache = new ValueHolder<>();

    public PosterAdapter(boolean compact, @NonNull BookItemFactory bookItemFactory) {
        this.compact = compact;
        this.dataSource = bookItemFactory;
    }

    @NonNull
    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public View createItemView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public void bindItemView(View view, int i) {
        bindLayout((PosterLayout) view, i);
    }

    public void bindLayout(PosterLayout posterLayout, int i) {
        posterLayout.fillData(this.dataSource, this.positionCache, this.aspectRatio);
    }

    @NonNull
    public PosterLayout createLayout(@NonNull Context context) {
        return new PosterLayout(context, this.aspectRatio);
    }

    @Override
    public SubLayout onCreateLayoutHelper() {
        LinearSubLayout layoutHelper = new LinearSubLayout();
        // Compact blocks get no top padding, and the others get reader_padding_m.
        if (!this.compact) {
            layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m));
        }
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Rebinding calls fillData again with the current factory, cache and ratio.
        notifyDataSetChanged();
    }

    public void setAspectRatio(float f) {
        this.aspectRatio = f;
    }
}
