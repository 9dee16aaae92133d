/*
 * Holds the label, title and date text views of a chapter row, looked up once by id when the
 * holder is built. BaseChapterAdapter null-checks each view through the getters before using it.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BaseChapterViewHolder extends RecyclerView.ViewHolder {

    public TextView chapterLabel;

    public TextView chapterTitle;

    public TextView chapterDate;

    /**
     * Any of these may be null when a row layout omits the id, and in that case the adapter skips
     * that part of the row.
     */
    public BaseChapterViewHolder(View itemView) {
        super(itemView);
        chapterLabel = ViewUtils.findViewById(itemView, R.id.tvChapterLabel);
        chapterTitle = ViewUtils.findViewById(itemView, R.id.tvChapterTitle);
        chapterDate = ViewUtils.findViewById(itemView, R.id.tvChapterDate);
    }

    public TextView getTvChapterDate() {
        return chapterDate;
    }

    public TextView getTvChapterLabel() {
        return chapterLabel;
    }

    public TextView getTvChapterTitle() {
        return chapterTitle;
    }
}
