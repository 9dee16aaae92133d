/*
 * Generic RecyclerView adapter base that holds the item list and one item click listener shared by
 * every row. Each binding hands the holder this adapter and its item. Attach and detach events are
 * forwarded to the holder's onAttach and onDetach hooks, and subclasses supply holder creation and
 * view types.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.phoneservice.feedback.media.impl.adapter.holder.BaseMediaHolder;

import java.util.List;

public abstract class MediaItemAdapter<T, V extends BaseMediaHolder<T>> extends RecyclerView.Adapter<V> {
    /**
     * May be null; dispatchItemClick checks it, and holders read it through getItemClickListener.
     */
    public ItemClickListener itemClickListener;
    public List<T> items;

    /**
     * Keeps the caller's list reference, so changes the caller makes later show up after refresh.
     */
    public MediaItemAdapter(List<T> items) {
        this.items = items;
    }

    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull V holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttach();
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, final int position) {
        // The holder receives the adapter before bind, so listeners installed inside bind can
        // reach the item click listener.
        final T item = items.get(position);
        holder.setAdapter(this);
        holder.bind(item);
        // A click on the whole cell reports the position this row was bound at.
        holder.itemView.setOnClickListener((v) -> dispatchItemClick(position, v));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull V holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetach();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
