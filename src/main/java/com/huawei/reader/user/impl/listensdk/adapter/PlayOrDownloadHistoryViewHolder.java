/*
 * Holds the item view that both history adapters bind; it is looked up once by id when the holder
 * is created and reused on every bind.
 */
package com.huawei.reader.user.impl.listensdk.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.listensdk.personal.view.PlayOrDownloadItemView;

/**
 * 下载／播放　历史记录VH
 *
 */

public class PlayOrDownloadHistoryViewHolder extends RecyclerView.ViewHolder {
    public PlayOrDownloadItemView playItemView;

    public PlayOrDownloadHistoryViewHolder(View view) {
        super(view);
        playItemView = view.findViewById(R.id.play_or_download_history_item_view);
    }
}
