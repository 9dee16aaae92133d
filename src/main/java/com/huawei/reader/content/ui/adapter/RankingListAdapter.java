/*
 * Drives the column of ranking names, one row per Column. The row at selectedPosition is
 * highlighted with the accent text colour and the selected background, and every other row gets
 * the normal colour and a transparent background. A single click listener reads the row position
 * from the view tag set in onBindViewHolder and hands it to the OnItemClickListener. A click does
 * not change selectedPosition, so the caller has to call setSelectedPosition to move the
 * highlight.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.Column;

import java.util.List;

import unnamed.ListUtils;
import unnamed.OnItemClickListener;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingListViewHolder> {
    public Context context;
    public List<Column> tabs;
    public OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first column is highlighted before any click. It is not range-checked,
     * and an index outside the list simply matches no row.
     */
    public int selectedPosition = 0;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer stored in onBindViewHolder; the listener gets that index into
            // tabs.
            int pos = (Integer) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos);
            }
        }
    };

    public RankingListAdapter(Context c, List<Column> list, @NonNull OnItemClickListener l) {
        context = c;
        tabs = list;
        itemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(tabs);
    }

    @Override
    @NonNull
    public RankingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RankingListViewHolder holder = new RankingListViewHolder(LayoutInflater.from(context).inflate(R.layout.content_recycle_item_ranking, parent, false));
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingListViewHolder holder, int position) {
        // Stored for clickListener, which has no other way to tell rows apart.
        holder.itemView.setTag(position);
        Column column = tabs.get(position);
        holder.nameView.setText(column.getColumnName());
        // Both branches set the text colour and the background, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
            holder.backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.content_left_nav_bar_select_bg));
        } else {
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.content_ranking_ranking_normal_color));
            holder.backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        }
    }

    public class RankingListViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public TextView nameView;

        public RankingListViewHolder(View view) {
            super(view);
            // The whole row view is the background target, so the selected colour fills the full
            // row.
            backgroundView = view;
            nameView = ViewUtils.findViewById(view, R.id.tvRankingName);
        }
    }

    // 设置相关
    public void setSelectedPosition(int position) {
        // Every row is redrawn because both the old and the new highlighted rows need rebinding,
        // and the old index is not kept.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
