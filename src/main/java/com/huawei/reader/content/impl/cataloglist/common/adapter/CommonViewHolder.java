/*
 * A RecyclerView holder that keeps its item view typed as VIEW, so getItemView returns it without
 * a cast at call sites.
 */
package com.huawei.reader.content.impl.cataloglist.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder<VIEW extends View> extends RecyclerView.ViewHolder {
    public CommonViewHolder(@NonNull VIEW itemView) {
        super(itemView);
    }

    @NonNull
    public VIEW getItemView() {
        return (VIEW) itemView;
    }
}
