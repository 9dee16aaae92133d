/*
 * Binds the audio book's chapter rows in a list, adding play state, duration, file size and
 * offline enablement to what BaseChapterAdapter binds. Each bind runs the base bind and then marks
 * the row at currentPlayPosition with the accent colour and a frame animation. That animation runs
 * only while playing is true. The bind then fills duration and size from the chapter's standard
 * source info. The player reports changes through updatePlayStatus, which rebinds only the old and
 * new rows; the plain setters change state without refreshing any row.
 */
package com.huawei.reader.content.impl.detail.audio.player.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterViewHolder;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastUtils;
import unnamed.ChapterFileUtils;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OnItemClickListener;
import unnamed.TimeUtils5;
import unnamed.FileDeleter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 音频章节列表适配器
 */
public class AudioChapterListAdapter extends BaseChapterAdapter<AudioChapterListAdapter.ChapterViewHolder, OnItemClickListener> {

    private static final String TAG = "Content_Audio_Play_AudioChapterListAdapter";

    /**
     * -1 marks no row as playing, because bound positions start at 0; setPlayStatus compares each
     * bound position against this value.
     */
    public int currentPlayPosition = -1;

    /**
     * Decides whether the marked row's frame animation is started or stopped; it has no effect on
     * other rows.
     */
    public boolean playing;

    /**
     * Read only when there is no network connection: onBindViewHolder passes it to
     * ChapterFileUtils.isFileNotExpire to decide whether a row stays enabled.
     */
    public List<ChapterInfo> localChapterList = new ArrayList<>();

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list 章节列表
     * @param listener 监听器
     */
    public AudioChapterListAdapter(Context context, List<ChapterInfo> list, OnItemClickListener listener) {
        super(context, list, listener);
    }

    @Override
    public ChapterViewHolder getViewHolder(ViewGroup parent) {
        return new ChapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.content_recycle_item_audio_chapter_list, parent, false));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onBindViewHolder(@NonNull final ChapterViewHolder holder, int position) {
        // The base bind runs first; the steps below then override the title colour and fill the
        // audio-specific views.
        super.onBindViewHolder(holder, position);
        setPlayStatus(holder, position);
        bindChapterSourceInfo(holder, chapters.get(position));

        // Connected, every row is enabled; offline, a row is enabled only if isFileNotExpire
        // returns true for its book id, its chapter id and localChapterList.
        boolean isViewEnabled = !NetworkUtils2.isNetworkConn() ? ChapterFileUtils.isFileNotExpire(chapters.get(position).getBookId(),
                chapters.get(position).getChapterId(),
                localChapterList) : true;

        ViewUtils.setViewEnabled(holder.itemView, isViewEnabled);
    }

    private void setPlayStatus(@NonNull final ChapterViewHolder holder, int position) {
        // Rows other than the playing one are reset explicitly because holders are reused and may
        // still show the accent colour and animation from an earlier bind.
        if (position != currentPlayPosition) {
            ViewUtils.setVisibility(holder.animationView, View.INVISIBLE);
            holder.getTvChapterTitle().setTextColor(ResourceUtils.getColor(R.color.reader_harmony_a2_primary));
            return;
        }
        holder.getTvChapterTitle().setTextColor(ResourceUtils.getColor(context, R.color.reader_harmony_a1_accent));
        ChapterInfo chapterInfo = CollectionUtils.getListElement(chapters, currentPlayPosition);
        if (chapterInfo == null) {
            Logger.w(TAG, "setPlayStatus, chapterInfo is null");
            return;
        }
        // An empty label together with getTrial() equal to 0 returns before the animation is
        // shown, so that row gets only the accent colour.
        if (StringUtils.isEmpty(holder.getTvChapterLabel().getText().toString()) && chapterInfo.getTrial() == 0) {
            return;
        }
        ViewUtils.setVisibility(holder.animationView, true);
        // If the image's drawable is not an AnimationDrawable the cast gives null and only a
        // warning is logged.
        AnimationDrawable animationDrawable =
                CastUtils.cast(holder.animationView.getDrawable(), AnimationDrawable.class);
        if (animationDrawable != null) {
            if (playing) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            Logger.w(TAG, "setPlayStatus animationDrawable is null");
        }
    }

    /**
     * Everything below needs a standard source info from ChapterUtils; when the list is empty or
     * none is found, nothing is set.
     */
    private void bindChapterSourceInfo(@NonNull final ChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        if (CollectionUtils.isEmpty(chapterInfo.getChapterSourceInfos())) {
            Logger.w(getTagName(), "chapterSourceInfos is empty");
            return;
        }

        ChapterSourceInfo sourceInfo = ChapterUtils.getChapterSourceInfo(chapterInfo);
        if (sourceInfo == null) {
            Logger.w(getTagName(), "standard chapterSourceInfo is null");
            return;
        }

        ViewGroup.MarginLayoutParams datasizeParams = CastUtils.cast(holder.sizeView.getLayoutParams(), ViewGroup.MarginLayoutParams.class);

        // With a positive duration the size text gets a left margin of reader_margin_m after the
        // duration; otherwise the duration views are hidden and the margin is cleared to 0.
        if (sourceInfo.getDuration() > 0) {
            ViewUtils.setVisibility(holder.durationIcon, true);
            ViewUtils.setVisibility(holder.durationView, true);
            holder.durationView.setText(TimeUtils5.formatDuration(sourceInfo.getDuration()));

            if (datasizeParams != null) {
                datasizeParams.leftMargin = (int) ResourceUtils.getDimension(R.dimen.reader_margin_m);
            }
        } else {
            ViewUtils.setVisibility(holder.durationIcon, false);
            ViewUtils.setVisibility(holder.durationView, false);

            if (datasizeParams != null) {
                datasizeParams.leftMargin = 0;
            }
        }

        // The stored size is scaled by 1024 before formatting, so 300 becomes 307200; the long
        // literal keeps the product in long arithmetic, and 0 or less shows an empty size.
        long fileSize = sourceInfo.getFileSize() * 1024L;
        if (fileSize > 0) {
            holder.sizeView.setText(FileDeleter.formatFileSize(fileSize));
        } else {
            holder.sizeView.setText("");
        }

        // The content description is set only when a standard source info exists.
        holder.itemView.setContentDescription(chapterInfo.getChapterName());
    }

    /**
     * 获取当前播放位置的index
     *
     * @return 当前播放位置的index
     */
    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    /**
     * 设置当前播放位置
     *
     * @param currentPlayPosition 当前播放位置
     */
    public void setCurrentPlayPosition(int currentPlayPosition) {
        // Unlike updatePlayStatus this does not rebind any row; the caller must refresh the list
        // for the change to show.
        this.currentPlayPosition = currentPlayPosition;
    }

    /**
     * 当前是否正在播放
     *
     * @param currentPositionIsPlay 当前是否正在播放
     */
    public void setCurrentPositionIsPlay(boolean currentPositionIsPlay) {
        // Only stores the flag; the animation changes the next time the playing row is bound.
        this.playing = currentPositionIsPlay;
    }

    /**
     * 当前播放位置是否在播放
     *
     * @return 当前播放位置是否在播放
     */
    public boolean isCurrentPositionIsPlay() {
        return playing;
    }

    /**
     * 跟新播放状态
     *
     * @param playPosition 播放的index
     * @param isPlay 播放状态
     */
    public void updatePlayStatus(int playPosition, boolean isPlay) {
        // No rebind is done when both the position and the play state are unchanged.
        if (playPosition == currentPlayPosition && isPlay == playing) {
            return;
        }

        Logger.i(TAG, "updatePlayStatus position:" + playPosition + ",isPlaying:" + isPlay);

        int lastPlayPosition = currentPlayPosition;
        currentPlayPosition = playPosition;
        playing = isPlay;
        // For example, moving from row 3 playing to row 5 playing rebinds 5 and then 3, while
        // pausing row 3 rebinds only 3.
        notifyItemChanged(playPosition);

        if (lastPlayPosition != playPosition) {
            notifyItemChanged(lastPlayPosition);
        }
    }

    /**
     * 获取 本地章节列表
     *
     * @return List<ChapterInfo> 本地章节列表
     */
    public List<ChapterInfo> getLocalChapterList() {
        return localChapterList;
    }

    /**
     * 设置 本地章节列表
     *
     * @param localChapterList 本地章节列表
     */
    public void setLocalChapterList(List<ChapterInfo> localChapterList) {
        // Replaces the reference without notifying; rows keep their enabled state until they are
        // bound again.
        this.localChapterList = localChapterList;
    }

    /**
     * 音频ViewHolder
     */
    public static class ChapterViewHolder extends BaseChapterViewHolder {

        public ImageView animationView;

        public ImageView durationIcon;

        public TextView durationView;

        public TextView sizeView;

        /**
         * Each child view is looked up once here so binds reuse the references.
         */
        public ChapterViewHolder(View itemView) {
            super(itemView);
            animationView = ViewUtils.findViewById(itemView, R.id.ivChapterAnim);
            durationIcon = ViewUtils.findViewById(itemView, R.id.ivChapterDuration);
            durationView = ViewUtils.findViewById(itemView, R.id.tvChapterDuration);
            sizeView = ViewUtils.findViewById(itemView, R.id.tvChapterSize);
        }
    }
}
