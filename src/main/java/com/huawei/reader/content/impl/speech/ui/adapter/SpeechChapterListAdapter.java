/*
 * Chapter-list adapter for the listening screen, built on BaseChapterAdapter. It tracks a single
 * playing row by index, plus a flag saying whether that row is actively playing. updatePlayStatus
 * changes both and refreshes the old and new rows. Each bind runs the base binding and then
 * applyPlayStatus, which colours the title and starts or stops the row's frame animation.
 * showPayLabel decides whether a chapter shows its lock label, using the pay type, gift right,
 * free-book flag, pass flag and orderedMap.
 */
package com.huawei.reader.content.impl.speech.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterViewHolder;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.PassFlagManager;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 听书章节列表
 *
 */
public class SpeechChapterListAdapter extends BaseChapterAdapter<SpeechChapterListAdapter.ChapterSpeechViewHolder, OnItemClickListener> {

    private static final String TAG = "Content_Speech_Play_SpeechChapterListAdapter";

    /**
     * -1 means no chapter is playing, because no row index equals it.
     */
    public int currentPlayPosition = -1;

    public boolean currentPositionIsPlay;

    public SpeechChapterListAdapter(Context context, List<ChapterInfo> chapterList, OnItemClickListener onItemClickListener) {
        super(context, chapterList, onItemClickListener);
    }

    @Override
    public ChapterSpeechViewHolder getViewHolder(ViewGroup parent) {
        return new ChapterSpeechViewHolder(LayoutInflater.from(context).inflate(R.layout.content_recycle_item_speech_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterSpeechViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base binding, because applyPlayStatus reads the label visibility and
        // overrides the title colour for the playing row.
        applyPlayStatus(holder, position);
    }

    @Override
    public void showPayLabel(@NonNull BaseChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterLabel() == null) {
            Logger.e(getTagName(), "showPayInfo holder.tvChapterLabel is null");
        } else {
            // The label can show only when the pay type is 1, there is no valid gift right, the
            // book is not free and the pass flag is not set. Within that case, orderedMap decides.
            if (chapterInfo.getChapterPayType() != 0 && (userBookRight == null || !userBookRight.isGiftRightValid())
                    && !freeBook && !PassFlagManager.getInstance().isFlagPass() && chapterInfo.getChapterPayType() == 1) {
                boolean purchase = false;
                // The looked-up purchase state is written back into chapterInfo. If orderedMap is
                // null, purchase stays false and the chapter is shown locked.
                if (orderedMap != null) {
                    purchase = orderedMap.get(chapterInfo.getChapterSerial());
                    chapterInfo.setPurchase(purchase);
                }

                if (!purchase) {
                    // 未购买的需求加锁
                    holder.getTvChapterLabel().setVisibility(View.VISIBLE);
                    holder.getTvChapterTitle().setTextColor(ResUtils.getColor(R.color.reader_color_a5_normal_background_alpha1));
                } else {
                    holder.getTvChapterLabel().setVisibility(View.GONE);
                    holder.getTvChapterTitle().setTextColor(ResUtils.getColor(R.color.reader_harmony_a2_primary));
                }
            } else {
                holder.getTvChapterLabel().setVisibility(View.GONE);
                holder.getTvChapterTitle().setTextColor(ResUtils.getColor(R.color.reader_harmony_a2_primary));
            }
        }
    }

    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

    public boolean isCurrentPositionIsPlay() {
        return currentPositionIsPlay;
    }

    public void setCurrentPositionIsPlay(boolean currentPositionIsPlay) {
        this.currentPositionIsPlay = currentPositionIsPlay;
    }

    /**
     * 章节条目，带播放动画
     *
     */
    public static class ChapterSpeechViewHolder extends BaseChapterViewHolder {
        public ImageView animationView;

        public ChapterSpeechViewHolder(View itemView) {
            super(itemView);
            animationView = (ImageView) ViewUtils.findViewById(itemView, R.id.ivSpeechAnim);
        }
    }

    /**
     * 根据是否播放状态来设置动画
     *
     * @param holder   章节条目
     * @param position 章节index
     */
    private void applyPlayStatus(@NonNull ChapterSpeechViewHolder holder, int position) {

        // The playing row always gets the accent title colour, even when locked. When the label is
        // visible, the method returns before touching the animation view.
        if (position == currentPlayPosition) {
            // label显示时，不处理动画
            holder.getTvChapterTitle().setTextColor(ResUtils.getColor(R.color.reader_harmony_a1_accent));
            if (holder.getTvChapterLabel().getVisibility() == View.VISIBLE) {
                return;
            }
            ViewUtils.setVisibility(holder.animationView, true);

            // If the cast yields null, the view has already been made visible, but no animation is
            // started or stopped.
            AnimationDrawable animationDrawable = CastUtils.cast(holder.animationView.getDrawable(), AnimationDrawable.class);
            if (animationDrawable == null) {
                Logger.w(TAG, "setPlayStatus animationDrawable is null");
                return;
            }
            if (currentPositionIsPlay) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            // 不是当前播放章节，动画不显示
            ViewUtils.setVisibility(holder.animationView, false);
            holder.getTvChapterTitle().setTextColor(ResUtils.getColor(R.color.reader_harmony_a2_primary));
        }

    }

    /**
     * 更新播放状态
     *
     * @param position 播放章节index
     * @param isPlay   是否处于播放状态
     */
    public void updatePlayStatus(int position, boolean isPlay) {
        // Does nothing if neither the position nor the flag changed. For example, moving playback
        // from row 3 to row 5 refreshes row 5 and then row 3. Pausing row 5 refreshes only row 5.
        if (position != currentPlayPosition || isPlay != currentPositionIsPlay) {
            Logger.i(TAG, "updatePlayStatus position:" + position + ",isPlaying:" + isPlay);
            int oldIndex = currentPlayPosition;
            currentPlayPosition = position;
            currentPositionIsPlay = isPlay;
            notifyItemChanged(currentPlayPosition);
            if (oldIndex != currentPlayPosition) {
                notifyItemChanged(oldIndex);
            }
        }
    }

    @Override
    public String getTagName() {
        // Returns the same string as TAG.
        return "Content_Speech_Play_SpeechChapterListAdapter";
    }
}
