/*
 * Shows ranking column names as a list and highlights one selected entry. A click passes the row
 * position, read from the view tag, to the supplied listener. The click itself does not change the
 * highlight; only setSelectedPosition does, and it rebinds every row so that the old highlight
 * clears.
 */
package com.huawei.reader.content.impl.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.Column;
import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OnItemClickListener;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingNameViewHolder> {
    public OnItemClickListener clickListener;
    public List<Column> columnList;
    /**
     * Starts at 0, so the first column is highlighted before any selection is made.
     */
    public int selectedPosition = 0;
    public Context context;
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the position written in onBindViewHolder. Clicks are dropped when the
            // listener is null.
            int intValue = ((Integer) view.getTag()).intValue();
            if (RankingListAdapter.this.clickListener != null) {
                RankingListAdapter.this.clickListener.onItemClick(intValue);
            }
        }
    };

    public RankingListAdapter(Context context, List<Column> list, @NonNull OnItemClickListener onItemClickListener) {
        this.context = context;
        this.columnList = list;
        this.clickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(this.columnList);
    }

    @Override
    public void onBindViewHolder(@NonNull RankingNameViewHolder rankingNameViewHolder, int position) {
        View view;
        int backgroundColorRes;
        rankingNameViewHolder.itemView.setTag(Integer.valueOf(position));
        Column column = this.columnList.get(position);
        rankingNameViewHolder.nameView.setText(column.getColumnName());
        // Each branch sets both the text color and the background, since a recycled row may carry
        // the highlight from another position.
        if (this.selectedPosition == position) {
            rankingNameViewHolder.nameView.setTextColor(ResUtils.getColor(R.color.reader_color_a1_accent));
            view = rankingNameViewHolder.backgroundView;
            backgroundColorRes = R.color.content_left_nav_bar_select_bg;
        } else {
            rankingNameViewHolder.nameView.setTextColor(ResUtils.getColor(R.color.content_ranking_ranking_normal_color));
            view = rankingNameViewHolder.backgroundView;
            backgroundColorRes = R.color.transparent;
        }
        view.setBackgroundColor(ResUtils.getColor(backgroundColorRes));
    }

    @Override
    @NonNull
    public RankingNameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent.
        RankingNameViewHolder rankingNameViewHolder = new RankingNameViewHolder(LayoutInflater.from(this.context).inflate(R.layout.content_recycle_item_ranking, viewGroup, false));
        rankingNameViewHolder.itemView.setOnClickListener(this.itemClickListener);
        return rankingNameViewHolder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so both the old and the new selected rows are redrawn.
        notifyDataSetChanged();
    }

    public class RankingNameViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public TextView nameView;

        public RankingNameViewHolder(View view) {
            super(view);
            // The highlight background is applied to the whole row view.
            this.backgroundView = view;
            this.nameView = (TextView) ViewUtils.findViewById(view, R.id.tvRankingName);
        }
    }
}
