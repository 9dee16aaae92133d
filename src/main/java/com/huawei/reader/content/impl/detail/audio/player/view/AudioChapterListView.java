/*
 * Shows the chapter list of an audiobook and marks the chapter now playing. Its adapter gets the
 * inherited chapter list and a click listener that passes the tapped chapter's id to the inherited
 * chapter view listener. The base class calls setPlayStatus before each data refresh. That method
 * reads the global player's item list and acts only when that list plays the same book as this
 * view's book info: it gives the adapter the playing chapter's row and whether playback is
 * running.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.audio.player.adapter.AudioChapterListAdapter;
import com.huawei.reader.http.bean.ChapterInfo;

import unnamed.ChapterUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.PlayerItemList;
import unnamed.PlayerManager;
import unnamed.StringUtils;

/**
 * 有声章列表view
 */
public class AudioChapterListView extends BaseAudioChapterListView<AudioChapterListAdapter> {
    private static final String TAG = "Content_Audio_Play_AudioChapterListView";

    public AudioChapterListView(Context context) {
        super(context);
        init();
    }

    public AudioChapterListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioChapterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public AudioChapterListAdapter createAdapter() {
        // The adapter is kept in the inherited field as well as returned, because setPlayStatus
        // later writes play state into it.
        adapter = new AudioChapterListAdapter(getContext(), getChapterInfoList(), new ChapterItemClickListener());
        return adapter;
    }

    public class ChapterItemClickListener implements OnItemClickListener {
        public ChapterItemClickListener() {
        }

        @Override
        public void onItemClick(int position) {
            Logger.i(TAG, "onItemClick position:" + position);
            if (onChapterViewListener != null) {
                // The position indexes the list as it is now, so a tap resolves to the chapter id
                // shown at that row; with no listener the tap is only logged.
                onChapterViewListener.onItemClick(getChapterInfoList().get(position).getChapterId());
            }
        }
    }


    @Override
    public void setPlayStatus() {
        Logger.i(TAG, "setPlayStatus");
        PlayerItemList itemList = PlayerManager.getInstance().getPlayerItemList();
        int currentPlayPosition;

        if (itemList == null || itemList.getPlayBookInfo() == null) {
            Logger.w(TAG, "setPlayStatus, playerItemList  or playBookInfo is null");
            return;
        }

        ChapterInfo playerItem = itemList.getCurrentPlayItem();
        if (playerItem == null) {
            Logger.w(TAG, "setPlayStatus, playerItem is null");
            return;
        }
        if (bookInfo == null) {
            Logger.w(TAG, "setPlayStatus, playerInfo is null");
            return;
        }
        // For a different book nothing changes, so the adapter keeps whatever play position it had
        // before.
        if (StringUtils.isEqual(itemList.getPlayBookInfo().getBookId(), bookInfo.getBookId())) {
            currentPlayPosition =

                ChapterUtils.getPlayPositionForChapterId(getChapterInfoList(), playerItem.getChapterId());
            adapter.setCurrentPlayPosition(currentPlayPosition);
            adapter.setCurrentPositionIsPlay(PlayerManager.getInstance().isPlaying());
        }
    }
}
