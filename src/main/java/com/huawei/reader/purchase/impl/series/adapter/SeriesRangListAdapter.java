/*
 * Shows a list of range titles. Each row's text and tag are set to its title, and clicks go
 * through a SafeClickListener to the supplied listener with the adapter position and the title
 * read back from the tag. The list is used as passed in, and a null list shows no rows.
 */
package com.huawei.reader.purchase.impl.series.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.SafeClickListener;

/**
 * 系列书档集章节栏的适配器
 */
public class SeriesRangListAdapter extends RecyclerView.Adapter<SeriesRangListAdapter.SeriesRangViewHolder> {
    public List<String> rangeTitles;

    public ItemClickListener itemClickListener;

    public SeriesRangListAdapter(List<String> rangeTitles, ItemClickListener itemClickListener) {
        this.rangeTitles = rangeTitles;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return rangeTitles == null ? 0 : rangeTitles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesRangViewHolder holder, int position) {
        if (CollectionUtils.isNotEmpty(rangeTitles)) {
            // The tag carries the title, so the click handler in the holder can report it without
            // access to the list.
            holder.itemView.setTag(rangeTitles.get(position));
            SeriesRangViewHolder.getTitleView(holder).setText(rangeTitles.get(position));
        }
    }

    @NonNull
    @Override
    public SeriesRangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.purchase_series_book_rang_item, parent, false);
        // The listener is captured by each holder when it is created, so a later change to
        // itemClickListener doesn't reach holders that already exist.
        return new SeriesRangViewHolder(view, itemClickListener);
    }

    public static class SeriesRangViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SeriesRangViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_purchase_series_rang_title);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while a row is being
                    // removed; it is passed on unchanged.
                    int position = getAdapterPosition();
                    String title = (String) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(position, title);
                    }
                }
            });
        }

        /**
         * Static accessor the adapter uses to reach a holder's title view.
         */
        public static TextView getTitleView(SeriesRangViewHolder holder) {
            return holder.titleView;
        }
    }

    /**
     * 内容块, 列表点击监听
     */
    public interface ItemClickListener {
        /**
         * 内容块列表点击
         *
         * @param position 点击位置
         * @param rangTitle 内容块标题
         */
        void onItemClick(int position, String rangTitle);
    }
}
