/*
 * Adds a blank, full-width spacer of a set pixel height to the catalog, creating one plain view
 * for each item the base adapter reports.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;

public class EmptySubAdapter extends BaseSubAdapter.SimpleSubAdapter<View> {
    public int height;

    public EmptySubAdapter(int height) {
        this.height = height;
    }

    @NonNull
    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public View createItemView(@NonNull Context context) {
        View view = new View(context);
        // -1 is MATCH_PARENT, so the spacer spans the full width.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, this.height));
        return view;
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public void bindItemView(View view, int i) {
        // The height is applied again on every bind, so a setHeight call shows up the next time
        // the view is bound. setHeight itself triggers no refresh.
        view.getLayoutParams().height = this.height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
