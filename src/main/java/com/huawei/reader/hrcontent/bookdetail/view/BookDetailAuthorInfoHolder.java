/*
 * Item holder for the author introduction row. createView inflates the author layout and keeps its
 * title and description TextViews, and fillData then writes a fixed title string resource and the
 * supplied introduction text into them.
 */
package com.huawei.reader.hrcontent.bookdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;

import unnamed.ColumnData;

public class BookDetailAuthorInfoHolder extends AbsItemHolder<String> {
    public TextView descView;
    public TextView titleView;

    public BookDetailAuthorInfoHolder(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hrcontent_detail_author, viewGroup, false);
        this.titleView = view.findViewById(R.id.tv_title);
        this.descView = view.findViewById(R.id.tv_desc);
        return view;
    }

    @Override
    public void fillData(String authorIntro, int adapterIndex, @NonNull ColumnData columnData) {
        // Both views are set only in createView, so fillData does nothing if it runs before the
        // view exists.
        if (this.titleView != null && this.descView != null) {
            this.titleView.setText(R.string.content_ebook_detail_author_introduction);
            this.descView.setText(authorIntro);
        }
    }
}
