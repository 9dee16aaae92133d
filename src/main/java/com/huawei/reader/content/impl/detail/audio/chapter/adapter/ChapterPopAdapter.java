/*
 * Lists episode titles in a pop-up, each row a text label whose background depends on whether it
 * is first, last or in between. Binding stores the row position in the item view tag, and one
 * shared click listener reads it back and forwards it to ItemClickCallback. Because holders are
 * recycled, the tag is rewritten on every bind so a tap always reports the row currently shown.
 */
package com.huawei.reader.content.impl.detail.audio.chapter.adapter;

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
import unnamed.EpisodeProgress;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Adapter of the chapter pop-up list.
 */
public class ChapterPopAdapter extends RecyclerView.Adapter<ChapterPopAdapter.PopViewHolder> {
    public Context context;

    public List<EpisodeProgress> episodeList;

    /**
     * One listener instance serves every row; with a null callback taps do nothing.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast expects the Integer set in onBindViewHolder.
            int pos = (int) v.getTag();
            if (clickCallback != null) {
                clickCallback.onItemClick(pos);
            }
        }
    };

    public ItemClickCallback clickCallback;

    public interface ItemClickCallback {
        void onItemClick(int pos);
    }

    /**
     * The list is kept by reference, so later changes to it show after the adapter is notified.
     */
    public ChapterPopAdapter(Context context, @NonNull List<EpisodeProgress> list,
            ItemClickCallback clickCallback) {
        this.context = context;
        this.episodeList = list;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(episodeList);
    }

    @Override
    public void onBindViewHolder(@NonNull PopViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The first row gets the top background and the last row the bottom one. A single-item
        // list matches position == 0 first and gets the top background.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.content_book_detail_chapter_pop_item_top_selector);
        } else if (position == getItemCount() - 1) {
            holder.itemView
                    .setBackgroundResource(R.drawable.content_book_detail_chapter_pop_item_bottom_selector);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.content_book_detail_chapter_pop_item_selector);
        }
        // A null entry shows an empty title instead of failing.
        EpisodeProgress episode = episodeList.get(position);
        holder.titleText.setText(episode == null ? "" : episode.getEpisode());
    }

    @NonNull
    @Override
    public PopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PopViewHolder holder = new PopViewHolder(
                LayoutInflater.from(context).inflate(R.layout.content_recycle_item_chapter_pop,
                        viewGroup, false));
        // Attached once at creation rather than per bind; the tag supplies the position.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    public class PopViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public PopViewHolder(View itemView) {
            super(itemView);
            titleText =
                    ViewUtils.findViewById(itemView, R.id.tvContentAudioDetailChapterPopTitle);
        }
    }
}
