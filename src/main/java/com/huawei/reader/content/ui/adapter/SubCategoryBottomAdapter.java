/*
 * Shows a single footer row, inflated from content_subcategory_bottom, whose text view displays
 * the string given through setText. Each call to onCreateLayoutHelper returns a new e1.
 */
package com.huawei.reader.content.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.R;

import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.e1;

public class SubCategoryBottomAdapter extends DelegateAdapter.Adapter<SubCategoryBottomAdapter.BottomViewHolder> {
    public String text;

    @Override
    public int getItemCount() {
        // Exactly one row, even before any text has been set.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new e1();
    }

    public void setText(String text) {
        // Rebinds the row so the new text appears at once.
        this.text = text;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BottomViewHolder holder, int position) {
        // Null or empty text leaves the text view unchanged, keeping its layout default or earlier
        // text.
        if (StringUtils.isNotEmpty(text)) {
            holder.bindText(text);
        }
    }

    @NonNull
    @Override
    public SubCategoryBottomAdapter.BottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from((parent.getContext()));
        View bottomView = inflater.inflate(R.layout.content_subcategory_bottom, parent, false);
        return new BottomViewHolder(bottomView);
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            textView = ViewUtils.findViewById(itemView, R.id.tv_sub_category_bottom);
        }

        public void bindText(String text) {
            textView.setText(text);
        }
    }
}
