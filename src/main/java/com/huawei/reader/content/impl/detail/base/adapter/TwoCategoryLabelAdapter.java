/*
 * Shows each category name as one text label inflated from content_label_itme. The backing list is
 * replaced through the constructor or setData, and onBindViewHolder copies the name at the bound
 * position into the holder's cached TextView.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.NameHolder;

/**
 * 双分类标签
 */
public class TwoCategoryLabelAdapter extends RecyclerView.Adapter<TwoCategoryLabelAdapter.LabelViewHolder> {
    /**
     * The list is held by reference, not copied. setData and the list constructor swap it without
     * notifying observers, so whoever replaces it must call a notify method afterwards for the
     * labels to update.
     */
    public List<NameHolder> items = new ArrayList<>();

    public TwoCategoryLabelAdapter() {
    }

    public TwoCategoryLabelAdapter(List<NameHolder> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(items);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder labelViewHolder, final int position) {
        AppLog2.info3("Content_TwoCategoryLabelAdapter", "onBindViewHolder position:" + position);
        // Falls back to an empty label when the list is empty, so the bind never indexes into it.
        String labelName = "";
        if (CollectionUtils.isNotEmpty(items)) {
            labelName = items.get(position).getName();
        }
        labelViewHolder.nameText.setText(labelName);

    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.content_label_itme, parent, false);
        return new LabelViewHolder(itemView);
    }

    public void setData(List<NameHolder> items) {
        this.items = items;
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.label_name);
        }
    }
}
