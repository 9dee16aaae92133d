/*
 * Holds one play or download history row and keeps its PlayOrDownloadItemView, which both history
 * adapters bind their data to.
 */
package com.huawei.reader.user.impl.listensdk.personal.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.listensdk.personal.view.PlayOrDownloadItemView;

public class PlayOrDownloadHistoryViewHolder extends RecyclerView.ViewHolder {
    public PlayOrDownloadItemView historyItemView;

    public PlayOrDownloadHistoryViewHolder(View itemView) {
        super(itemView);
        // Looked up once per holder, so binding reuses the view instead of searching again.
        historyItemView = itemView.findViewById(R.id.play_or_download_history_item_view);
    }
}
