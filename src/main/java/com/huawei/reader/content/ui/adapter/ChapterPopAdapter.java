/*
 * Lists episode titles for a chapter pop-up, one text row each, and reports taps by position.
 * setEpisodesList replaces the titles and redraws all rows. Each bind writes the position into the
 * row's tag, which the single itemClickListener set in onCreateViewHolder reads back and passes to
 * the nested OnItemClickListener.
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

import java.util.List;

import unnamed.ListUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 章节弹窗adapter
 */
public class ChapterPopAdapter extends RecyclerView.Adapter<ChapterPopAdapter.EpisodeViewHolder> {
    public Context context;

    public List<String> episodes;

    /**
     * May be null, in which case taps are ignored.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener { // 列表中的点击
        /**
         * 列表中的点击
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }

    public ChapterPopAdapter(Context context, @NonNull List<String> episodes, OnItemClickListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(episodes);
    }

    /**
     * 设置集数列表
     *
     * @param list 集数列表
     */
    public void setEpisodesList(List<String> list) {
        // Keeps the caller's list reference itself rather than copying its items.
        episodes = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // The first row gets the top selector, the last the bottom one, the rest the middle one.
        // The first check wins, so a single row (count 1) gets the top background; with two rows,
        // position 0 is top and position 1 is bottom.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.content_book_detail_chapter_pop_item_top_selector);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.content_book_detail_chapter_pop_item_bottom_selector);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.content_book_detail_chapter_pop_item_selector);
        }
        holder.titleView.setText(episodes.get(position));
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EpisodeViewHolder holder = new EpisodeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.content_recycle_item_chapter_pop, parent, false));
        // One listener instance serves every row, and the row's tag tells them apart.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // Unboxes the Integer tag set in onBindViewHolder.
            int position = (int) object;

            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    };

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public EpisodeViewHolder(View itemView) {
            super(itemView);

            titleView = ViewUtils.findViewById(itemView, R.id.tvContentAudioDetailChapterPopTitle);
        }
    }
}
