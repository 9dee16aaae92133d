/*
 * Shows an audiobook's chapters as list rows, each with a play/pause button, a duration and a file
 * size. Play state lives in each ChapterInfo's custom field map under key_is_selected and
 * key_is_playing. updatePlayStatus and its wrappers write these flags for every chapter and
 * redraw, and showPlayInfo reads them back while binding to pick the button image and title color.
 * The button's tag mirrors the drawn playing state, so a debounced tap becomes PlayCallback.pause
 * or play on the main thread. Offline, a row is disabled when its local file check fails and the
 * book type is "2" or book info is absent.
 */
package com.huawei.reader.content.impl.detail.audio.chapter.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterViewHolder;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnItemClickListener;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.LocaleUtils;
import unnamed.CastUtils;
import unnamed.NetworkChangeMonitor;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ChapterUtils;
import unnamed.ResUtils;
import unnamed.TimeUtils5;
import unnamed.HrFileUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;
import unnamed.ChapterFileUtils;

/**
 * Chapter adapter
 */
public class AudioChapterAdapter extends BaseChapterAdapter<AudioChapterAdapter.ChapterViewHolder,
        AudioChapterAdapter.PlayCallback> {
    /**
     * Bound to the main looper, so the delayed click from onPlayClick runs on the UI thread;
     * onPlayClick clears everything pending on it before each post.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index of the chapter last passed to updatePlayStatus; -1 matches no row, so every chapter is
     * then drawn unselected.
     */
    public int playIndex = -1;

    public BookInfo bookInfo;

    /**
     * Read by ChapterFileUtils.isFileNotExpire while offline to decide whether a row stays
     * enabled; setLocalChapterList replaces the reference rather than copying.
     */
    public List<ChapterInfo> localChapterList = new ArrayList<>();

    /**
     * Receives taps on the play button with the row position; handleItemClick chooses play or
     * pause from the button's drawn state.
     */
    public interface PlayCallback extends OnItemClickListener {
        @Override
        void onItemClick(int position);

        /**
         * Play
         *
         * @param position position
         */
        void play(int position);

        /**
         * Pause
         *
         * @param position position
         */
        void pause(int position);
    }

    public AudioChapterAdapter(@NonNull Context context, List<ChapterInfo> chapters,
            PlayCallback itemClickListener) {
        super(context, chapters, itemClickListener);
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setLocalChapterList(List<ChapterInfo> localChapterList) {
        this.localChapterList = localChapterList;
    }

    @Override
    public String getTagName() {
        return "Content_BDetail_AudioChapterAdapter";
    }

    /**
     * Get chapter list
     *
     * @return Local chapter list
     */
    public List<ChapterInfo> getLocalChapterList() {
        return localChapterList;
    }

    @Override
    public ChapterViewHolder getViewHolder(ViewGroup viewGroup) {
        // The click listener is wired once per holder; the position is read from the item view tag
        // when the click runs, not captured here, so recycled holders report their current row.
        final ChapterViewHolder holder = new ChapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.content_recycle_item_audio_chapter,
                        viewGroup, false));
        holder.playButton.setOnClickListener(view -> onPlayClick(holder, view));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        showPlayInfo(holder, position);
        List<ChapterInfo> chapterInfoList = chapters;
        if (chapterInfoList == null) {
            Logger.e(getTagName(), "onBindViewHolder chapterInfoList is null");
            return;
        }
        ChapterInfo info = chapterInfoList.get(position);
        bindDurationAndSize(holder, info);
        // offline, audio books (or unknown type) are only enabled when the local file is still valid
        boolean isEnabled = true;
        // Online every row stays enabled. Offline, expiry is looked up but applied only when
        // bookInfo is null or the type is "2"; e.g. an offline type "2" chapter whose local file
        // has expired is greyed and its button made unclickable.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            boolean isChapterNotExpired = ChapterFileUtils.isFileNotExpire(chapters.get(position).getBookId(),
                    chapters.get(position).getChapterId(), localChapterList);
            if (bookInfo == null || StringUtils.isEqual("2", bookInfo.getBookType())) {
                isEnabled = isChapterNotExpired;
            }
        }
        ViewUtils.setViewEnabled(holder.itemView, isEnabled);
        // Button clickability follows the row, so a disabled row cannot start playback through its
        // button.
        holder.playButton.setClickable(isEnabled);
        holder.itemView.setContentDescription(chapters.get(position).getChapterName());
    }

    private void updatePlayButton(ImageButton playButton, boolean isSelected, boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.content_chapter_ic_playing);
            playButton.setContentDescription(
                    ResUtils.getString(AppContext.getContext(), R.string.overseas_content_play_pause));
        } else {
            if (isSelected) {
                // Selected but not playing shows the pause image, otherwise the stop image, each
                // with an Urdu-specific variant.
                playButton.setImageResource(
                        LocaleUtils.isUrdu() ? R.drawable.content_chapter_ic_pause_urdu
                                : R.drawable.content_chapter_ic_pause);
            } else {
                playButton.setImageResource(
                        LocaleUtils.isUrdu() ? R.drawable.content_chapter_ic_stop_urdu
                                : R.drawable.content_chapter_ic_stop);
            }
            playButton.setContentDescription(
                    ResUtils.getString(AppContext.getContext(), R.string.overseas_content_play_play));
        }
        // Records the drawn playing state; handleItemClick reads this tag to choose pause over
        // play.
        playButton.setTag(isPlaying);
    }

    private void showPlayInfo(@NonNull ChapterViewHolder holder, int position) {
        List<ChapterInfo> chapterInfoList = chapters;
        if (chapterInfoList == null) {
            Logger.e(getTagName(), "showPlayInfo chapterList is null");
            return;
        }
        boolean isSelected = false;
        boolean isPlaying = false;
        // The instanceof check lets a chapter never touched by updatePlayStatus, whose map lacks
        // the key, count as unselected.
        if (chapterInfoList.get(position).fetchAllCustomField().get("key_is_selected")
                instanceof Boolean) {
            isSelected = (boolean) chapterInfoList.get(
                    position).fetchAllCustomField().get("key_is_selected");
        }
        if (isSelected) {
            if (chapterInfoList.get(position)
                    .fetchAllCustomField()
                    .get("key_is_selected") instanceof Boolean) {
                isPlaying = (boolean) chapterInfoList.get(
                        position).fetchAllCustomField().get("key_is_playing");
            }
            // The selected chapter gets the accent title color and its own play state; every other
            // row is reset to the stop image and primary color because holders are recycled.
            updatePlayButton(holder.playButton, isSelected, isPlaying);
            holder.getTvChapterTitle()
                    .setTextColor(ResUtils.getColor(R.color.reader_harmony_a1_accent));
        } else {
            updatePlayButton(holder.playButton, false, false);
            holder.getTvChapterTitle().setTextColor(ResUtils.getColor(R.color.reader_harmony_a2_primary));
        }
    }

    private void onPlayClick(ChapterViewHolder holder, View view) {
        // Debounce: clearing the pending click before posting means taps less than 200 ms apart
        // yield one callback, from the last tap.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> handleItemClick(holder), 200L);
    }

    private void handleItemClick(ChapterViewHolder holder) {
        // The cast requires the item view tag to hold an Integer; a missing tag would throw here.
        int position = (int) holder.itemView.getTag();
        // Anything but a Boolean true counts as not playing, so the tap requests play.
        boolean isPlayButtonTag =
                holder.playButton.getTag() instanceof Boolean && (boolean) holder.playButton.getTag();
        if (itemClickListener == null) {
            Logger.e(getTagName(), "getViewHolder onItemClick is null");
        } else {
            AudioChapterAdapter.PlayCallback listener = (AudioChapterAdapter.PlayCallback) itemClickListener;
            if (isPlayButtonTag) {
                listener.pause(position);
            } else {
                listener.play(position);
            }
        }
    }

    private void bindDurationAndSize(@NonNull ChapterViewHolder holder, @NonNull ChapterInfo info) {
        // Without book info nothing is bound, so the duration and size texts keep what a recycled
        // holder last showed.
        if (bookInfo == null) {
            Logger.w(getTagName(), "bookInfo is empty");
            return;
        }
        // For types other than "2" the play button and duration views are hidden, though the
        // duration views are shown again below when the source has a positive duration.
        if (!StringUtils.isEqual("2", bookInfo.getBookType())) {
            ViewUtils.setVisibility(holder.playButton, false);
            ViewUtils.setVisibility(holder.durationIcon, false);
            ViewUtils.setVisibility(holder.durationText, false);
        }
        // Cleared first so the early returns below leave blank text instead of a previous row's
        // values.
        holder.durationText.setText("");
        holder.sizeText.setText("");

        if (CollectionUtils.isEmpty(info.getChapterSourceInfos())) {
            Logger.w(getTagName(), "chapterSourceInfos is empty");
            return;
        }
        // ChapterUtils picks one source from the list; null means none was found, and the row
        // keeps blank texts.
        ChapterSourceInfo chapterSourceInfo = ChapterUtils.getChapterSourceInfo(info);
        if (chapterSourceInfo == null) {
            Logger.w(getTagName(), "standard chapterSourceInfo is null");
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = CastUtils.cast(holder.sizeText.getLayoutParams(),
                ViewGroup.MarginLayoutParams.class);
        // With a positive duration the size text gets the standard start margin after the
        // duration; without one the duration views hide and the margin drops to 0 so the size sits
        // at the start.
        if (chapterSourceInfo.getDuration() > 0) {
            ViewUtils.setVisibility(holder.durationIcon, true);
            ViewUtils.setVisibility(holder.durationText, true);
            holder.durationText.setText(TimeUtils5.formatDuration(chapterSourceInfo.getDuration()));
            if (layoutParams != null) {
                layoutParams.setMarginStart(
                        ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_m));
            }
        } else {
            ViewUtils.setVisibility(holder.durationIcon, false);
            ViewUtils.setVisibility(holder.durationText, false);
            if (layoutParams != null) {
                layoutParams.setMarginStart(0);
            }
        }
        // The stored size is multiplied by 1024 before formatting, e.g. 512 becomes 524288; zero
        // or negative shows nothing.
        long size = chapterSourceInfo.getFileSize() * 1024L;
        holder.sizeText.setText(size > 0 ? HrFileUtils.formatFileSize(size) : "");
    }

    /**
     * Marks the current chapter as playing.
     */
    public void startPlay() {
        // Reuses the stored index, so it only affects the chapter set by an earlier
        // updatePlayStatus call.
        updatePlayStatus(playIndex, true);
    }

    /**
     * Pause
     */
    public void pause() {
        updatePlayStatus(playIndex, false);
    }

    /**
     * Stops playback and clears the current play position.
     */
    public void stopPlay() {
        // The chapter stays marked selected but not playing; only the index is reset, so a later
        // startPlay or pause passes -1 and unselects every row.
        updatePlayStatus(playIndex, false);
        playIndex = -1;
    }

    /**
     * Updates the status of the playback control.
     *
     * @param position position
     * @param isPlaying isPlaying
     */
    public void updatePlayStatus(int position, boolean isPlaying) {
        // Stored before the null check, so the index is kept even when there is no list.
        playIndex = position;
        if (chapters == null) {
            Logger.e(getTagName(), "updatePlayStatus chapterInfoList is null");
            return;
        }
        // Every row's selected flag is rewritten but key_is_playing only on the chosen row; stale
        // playing flags on other rows are ignored because showPlayInfo reads them only for a
        // selected row.
        for (int i = 0; i < chapters.size(); ++i) {
            if (i == playIndex) {
                chapters.get(i).fetchAllCustomField().put("key_is_selected", true);
                chapters.get(i).fetchAllCustomField().put("key_is_playing", isPlaying);
            } else {
                chapters.get(i).fetchAllCustomField().put("key_is_selected", false);
            }
        }
        // Redraws all rows so the previously selected one also loses its highlight.
        notifyDataSetChanged();
    }

    /**
     * Adds the play button, duration icon, duration text and size text to the base row views,
     * looked up once per inflated row.
     */
    public static class ChapterViewHolder extends BaseChapterViewHolder {
        public ImageButton playButton;

        public ImageView durationIcon;

        public TextView durationText;

        public TextView sizeText;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            playButton = ViewUtils.findViewById(itemView, R.id.ibChapterPlay);
            durationIcon = ViewUtils.findViewById(itemView, R.id.ivChapterDuration);
            durationText = ViewUtils.findViewById(itemView, R.id.tvChapterDuration);
            sizeText = ViewUtils.findViewById(itemView, R.id.tvChapterSize);
        }
    }
}
