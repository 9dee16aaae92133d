/*
 * Adapts the book recommendation list for the audio player. Each column gets a plain
 * RecommendItemAdapter. Every created holder of the inherited ViewHolder type has its title view
 * given a fixed height and extra bottom padding. Those title views are also collected as weak
 * references, so callers can reach them through getTitleViews without keeping them alive.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.Column;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

/**
 * AudioPlayerBookRecommendAdapter
 *
 */
public class AudioPlayerBookRecommendAdapter extends BookRecommendAdapter {
    /**
     * Grows by one for each created holder. Entries whose view has been collected stay in the list
     * with a null referent.
     */
    public List<WeakReference<TextView>> titleViews = new ArrayList<>();

    public AudioPlayerBookRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public RecommendItemAdapter createItemAdapter(Context context, Column column) {
        return new RecommendItemAdapter(context, column);
    }

    public List<WeakReference<TextView>> getTitleViews() {
        return titleViews;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Only the inherited ViewHolder type has a titleView to adjust; holders of other types are
        // returned unchanged.
        if (holder instanceof ViewHolder) {
            ViewHolder recommendHolder = (ViewHolder) holder;
            TextView titleView = recommendHolder.titleView;
            titleViews.add(new WeakReference<>(titleView));
            ViewGroup.LayoutParams textParams = titleView.getLayoutParams();
            textParams.height = ResourceUtils
                .getDimensionPixelSize(R.dimen.content_audio_player_sub_title_height);
            titleView.setLayoutParams(textParams);
            // The extra padding is added on top of the layout's existing bottom padding.
            titleView.setPaddingRelative(titleView.getPaddingStart(), titleView.getPaddingTop(),
                titleView.getPaddingEnd(),
                titleView.getPaddingBottom() + ResourceUtils
                    .getDimensionPixelSize(R.dimen.content_audio_player_sub_title_padding_bottom));

            // 父布局
            View itemLayout = recommendHolder.itemView;
            // Re-applies the item's current layout params unchanged, which requests a new layout
            // of the row.
            ViewGroup.LayoutParams itemParams = itemLayout.getLayoutParams();
            itemLayout.setLayoutParams(itemParams);
        }
        return holder;
    }
}
