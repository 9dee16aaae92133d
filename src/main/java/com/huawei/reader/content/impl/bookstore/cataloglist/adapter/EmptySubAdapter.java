/*
 * Provides a blank full-width spacer whose pixel height can change; setHeight stores the value and
 * triggers a rebind.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

public class EmptySubAdapter extends BaseSubAdapter.SimpleSubAdapter<View> {
    public int height;

    public EmptySubAdapter(int height) {
        this.height = height;
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        // Each bind writes the stored height into the view's layout params, which is how a
        // setHeight call reaches views already created.
        view.getLayoutParams().height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        notifyDataSetChanged();
    }
}
