/*
 * Binds audio chapter rows, each with a play/pause button, a title colour, a duration and a file
 * size, and tracks one current chapter through playPosition and isPlaying. A button click reads
 * the button's Boolean tag to choose between play and pause and reports the choice to the
 * PlaybackListener. A pause also redraws that button and sets the state directly. A play changes
 * no state here, so the row shows as playing only after updatePlayStatus or the setters run and
 * the row is rebound. onBindViewHolder reads both fields to draw each row.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.base.BaseChapterAdapter;
import com.huawei.reader.content.ui.adapter.base.BaseChapterViewHolder;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;

import java.util.List;

import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.HrFileUtils;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * AudioChapterAdapter 目录adapter
 */
public class AudioChapterAdapter extends BaseChapterAdapter<AudioChapterAdapter.AudioChapterViewHolder,
        AudioChapterAdapter.PlaybackListener> {

    /**
     * Index of the current chapter; -1 matches no row index, so every row then binds as not
     * current. The value is kept after a pause, which lets the paused row keep its pause icon and
     * accent colour.
     */
    public int playPosition = -1;

    /**
     * Only meaningful together with playPosition: true means the row at playPosition shows the
     * playing icon.
     */
    public boolean isPlaying;

    /**
     * 构造函数
     * @param context 上下文
     * @param chapters 目录列表
     * @param listener 点击事件监听
     */
    public AudioChapterAdapter(Context context, List<ChapterInfo> chapters, PlaybackListener listener) {
        super(context, chapters, listener);
    }

    @Override
    public AudioChapterViewHolder getViewHolder(ViewGroup parent) {
        // The click listener is attached once, when the holder is created, and holders are reused
        // for other rows. It therefore reads the row position from the item view's tag at click
        // time instead of capturing it.
        AudioChapterViewHolder holder = new AudioChapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.content_recycle_item_audio_chapter, parent, false));
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) holder.itemView.getTag();
                // The button's tag is true only while it shows the playing icon, as written by
                // updateChapterButton. A missing or non-Boolean tag counts as paused, so the first
                // click on a fresh row plays.
                boolean isPause = true;
                if (holder.playButton.getTag() instanceof Boolean) {
                    isPause = !(Boolean) holder.playButton.getTag();
                }

                if (isPause) {
                    // 如果其他章节正在播放 先更新其播放状态
                    if (playPosition != position && isPlaying) {
                        updatePlayStatus(playPosition, false);
                    }
                    // Only the listener is told; playPosition and isPlaying stay as they were
                    // until the host updates them.
                    itemListener.play(position);
                } else {
                    // 点击暂停
                    updateChapterButton(holder.playButton, false, position);

                    // The button has already been redrawn, so the state is written directly
                    // without notifyItemChanged.
                    playPosition = position;
                    isPlaying = false;
                    itemListener.pause(position);
                }
            }
        });

        return holder;
    }

    /**
     * isPause actually means "show as playing". True shows the playing icon; false shows the pause
     * icon on the current row and the stop icon on any other row. The same flag is stored as the
     * button's tag, which the click handler reads back.
     */
    private void updateChapterButton(ImageButton visibleButton, boolean isPause, int position) {
        if (isPause) {
            visibleButton.setImageResource(R.drawable.content_chapter_ic_playing);
        } else {
            // 更新UI
            if (position == playPosition) {
                visibleButton.setImageResource(R.drawable.content_chapter_ic_pause);
            } else {
                visibleButton.setImageResource(R.drawable.content_chapter_ic_stop);
            }
        }

        // 标记按钮状态
        visibleButton.setTag(isPause);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioChapterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The play state is applied on every bind, because a recycled holder may still show
        // another row's icon and colour.
        bindPlayState(holder, position);

        ChapterInfo chapterInfo = chapters.get(position);
        bindChapterInfo(holder, chapterInfo);
    }

    private void bindPlayState(@NonNull AudioChapterViewHolder holder, int position) {
        // The current row gets the accent title colour whether it is playing or paused; every
        // other row gets the primary colour.
        if (position == playPosition) {
            updateChapterButton(holder.playButton, isPlaying, position);
            holder.getTvChapterTitle().setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        } else {
            updateChapterButton(holder.playButton, false, position);
            holder.getTvChapterTitle().setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        }
    }

    private void bindChapterInfo(@NonNull AudioChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        // Both texts are cleared first, so a recycled holder shows nothing rather than the
        // previous chapter's values when an early return below is taken.
        holder.durationView.setText("");
        holder.sizeView.setText("");
        if (ListUtils.isEmpty(chapterInfo.getChapterSourceInfos())) {
            Logger.w(getTagName(), "chapterSourceInfos is empty");
            return;
        }

        // ChapterUtils picks which source entry to show; a null result leaves both fields blank.
        ChapterSourceInfo sourceInfo = ChapterUtils.getChapterSourceInfo(chapterInfo);
        if (sourceInfo == null) {
            Logger.w(getTagName(), "standard chapterSourceInfo is null");
            return;
        }
        if (sourceInfo.getDuration() > 0) {
            holder.durationView.setText(HRTimeUtils.formatDuration(sourceInfo.getDuration()));
        } else {
            holder.durationView.setText("");
        }
        // The file size is treated as kilobytes and converted to bytes before formatting, e.g.
        // 2048 becomes 2,097,152. The long literal makes the product a long.
        long size = sourceInfo.getFileSize() * 1024L;
        if (size > 0) {
            holder.sizeView.setText(HrFileUtils.formatFileSize(size));
        } else {
            holder.sizeView.setText("");
        }
    }

    /**
     * 获取当前播放章节的position
     * @return position
     */
    public int getCurrentPlayPosition() {
        return playPosition;
    }

    /**
     * 判断当前position是否播放中
     * @return isPlaying
     */
    public boolean isCurrentPositionIsPlay() {
        return isPlaying;
    }

    /**
     * 设置播放的章节
     * @param index position
     */
    public void setCurrentPlayPosition(int index) {
        playPosition = index;
    }

    /**
     * 设置是否在播放
     * @param play isPlay
     */
    public void setCurrentPositionIsPlay(boolean play) {
        isPlaying = play;
    }

    /**
     * 更新播放状态
     * @param position 播放的position
     * @param isPlay 播放状态，true表示播放
     */
    public void updatePlayStatus(int position, boolean isPlay) {
        // If nothing changes, no row is refreshed.
        if (position == playPosition && isPlay == isPlaying) {
            return;
        }
        int oldPosition = playPosition;
        playPosition = position;
        isPlaying = isPlay;

        // Both the new and the old row are rebound. For example, with chapter 3 playing, a call
        // with (5, true) redraws row 5 as playing and row 3 with its stop icon and primary colour.
        notifyItemChanged(position);
        if (oldPosition != position) {
            notifyItemChanged(oldPosition);
        }
    }

    @Override
    public String getTagName() {
        return "Content_BDetail_AudioChapterAdapter";
    }

    /**
     * 音频播放监听器
     */
    public interface PlaybackListener extends OnItemClickListener {
        @Override
        void onItemClick(int position);

        /**
         * 暂停音频
         *
         * @param position 暂停的章节
         */
        void pause(int position);

        /**
         * 播放音频
         *
         * @param position 播放的章节
         */
        void play(int position);
    }

    /**
     * AudioChapterViewHolder
     */
    public static class AudioChapterViewHolder extends BaseChapterViewHolder {
        public ImageButton playButton;
        public TextView durationView;
        public TextView sizeView;

        /**
         * 构造函数
         * @param view itemView
         */
        public AudioChapterViewHolder(View view) {
            // Looks up the play button and the duration and size texts in the inflated row layout.
            super(view);
            playButton = ViewUtils.findViewById(view, R.id.ibChapterPlay);
            durationView = ViewUtils.findViewById(view, R.id.tvChapterDuration);
            sizeView = ViewUtils.findViewById(view, R.id.tvChapterSize);
        }
    }
}
