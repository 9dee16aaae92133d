/*
 * Holds the label, title and date TextViews that BaseChapterAdapter fills. The adapter checks each
 * getter for null and skips that part of the binding when a view cannot be found.
 */
package com.huawei.reader.content.ui.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;

import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BaseChapterViewHolder extends RecyclerView.ViewHolder {
    public TextView labelView;

    public TextView titleView;

    public TextView dateView;

    /**
     * Each view is looked up once, when the holder is built, and reused on every bind.
     */
    public BaseChapterViewHolder(View itemView) {
        super(itemView);
        this.labelView = ViewUtils.findViewById(itemView, R.id.tvChapterLabel);
        this.titleView = ViewUtils.findViewById(itemView, R.id.tvChapterTitle);
        this.dateView = ViewUtils.findViewById(itemView, R.id.tvChapterDate);
    }

    public TextView getTvChapterLabel() {
        return this.labelView;
    }

    public TextView getTvChapterTitle() {
        return this.titleView;
    }

    public TextView getTvChapterDate() {
        return this.dateView;
    }
}
