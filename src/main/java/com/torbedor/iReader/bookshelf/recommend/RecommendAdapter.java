/*
 * RecyclerView adapter that reports Integer.MAX_VALUE items, so the list scrolls without reaching
 * an end while drawing from one shared list of recommended books. Each holder wraps a
 * RecommendItemView tied to the owning fragment, and on every bind that view receives the whole
 * dataList plus the current right padding instead of a single item. setData replaces the list
 * contents and triggers a full rebind.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    public List<RecommendBook> dataList;
    public BaseFragment fragment;
    public int itemPaddingRight;

    public RecommendAdapter(BaseFragment fragment, int itemPaddingRight) {
        this.fragment = fragment;
        this.itemPaddingRight = itemPaddingRight;
        dataList = new ArrayList<>();
    }

    public List<RecommendBook> getDataList() {
        return dataList;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show; a
     * null list makes addAll throw NullPointerException.
     */
    public void setData(List<RecommendBook> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new padding appears only on views bound after this call.
     */
    public void setItemPaddingRight(int itemPaddingRight) {
        this.itemPaddingRight = itemPaddingRight;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecommendItemView itemView = ViewHolder.getItemView(holder);
        // The position is ignored: every bound view gets the full list.
        itemView.bindData(dataList, itemPaddingRight);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecommendItemView itemView = new RecommendItemView(parent.getContext());
        itemView.setFragment(fragment);
        RecommendAdapter.ViewHolder viewHolder = new RecommendAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay unique across the very large count.
        return position;
    }

    @Override
    public int getItemCount() {
        // Positions are never used to index dataList here, so this count cannot go out of bounds
        // in this class.
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecommendItemView recommendItemView;

        public ViewHolder(View view) {
            super(view);
            recommendItemView = (RecommendItemView) view;
        }

        public static RecommendItemView getItemView(ViewHolder holder) {
            return holder.recommendItemView;
        }
    }
}
