/*
 * Places the chapter view under the largest book cover and shows it or hides it as the bottom
 * sheet moves. onLayoutChild needs the player view that is passed to the second constructor,
 * because the chapter view and the player are stacked together and both have to fit above the
 * bottom margin. dependentViewChanged is called by the base class with the sheet scale. Above 1.6
 * it scales the view by scale - 1 and shows it, and below that it hides it.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.detail.audio.player.view.AudioPlayerView;
import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.listen.R;

import unnamed.AudioBookUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class AudioChapterBehavior extends BaseDependsBottomSheetLayoutBehavior<View> {
    private static final String TAG = "Content_Audio_AudioChapterBehavior";

    /**
     * Gap kept below the stacked chapter and player views, read from the same dimension that the
     * player margin uses elsewhere.
     */
    public final int marginBottom;

    /**
     * Stays null when the XML constructor is used, and onLayoutChild then gives up without laying
     * out the child.
     */
    public AudioPlayerView audioPlayerView;

    public AudioChapterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginBottom = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_view_margin_bottom);
    }

    public AudioChapterBehavior(AudioPlayerView audioPlayerView) {
        this.audioPlayerView = audioPlayerView;
        marginBottom = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_view_margin_bottom);
    }

    @Override
    public boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View v, @NonNull BookDetailBottomSheetLayout bottomSheet, float scale) {
        // A sheet scale of 1.7 gives 0.7, which shows the view at 70% size, while 1.6 or less
        // hides it; a hidden view keeps the last scale it was given.
        float adjustScale = scale - 1.0f;
        if (adjustScale > 0.6f) {
            v.setScaleX(adjustScale);
            v.setScaleY(adjustScale);
        }
        v.setVisibility(adjustScale > 0.6f ? View.VISIBLE : View.INVISIBLE);
        return false;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        if (audioPlayerView == null) {
            Logger.e(TAG, "audioPlayerView is null ,you must generateView before generateBehavior");
            return false;
        }
        // The preferred top is just below the largest cover plus a margin.
        int top = (int) (AudioBookUtils.getBookCoverMax(parent.getContext()) + ResUtils.getDimensionPixelSize(R.dimen.reader_margin_k));
        int bottom = top + child.getMeasuredHeight() + audioPlayerView.getMeasuredHeight();
        // parent高度 - 偏移量 - parent底部偏移量  小于目标高度，使用位移解决此问题
        boolean isCannotLayout = parent.getMeasuredHeight() - marginBottom - parent.getPaddingBottom() < bottom;
        if (isCannotLayout) {
            // When the stack does not fit, it is pulled up so that it ends exactly at the bottom
            // margin; for example a height of 1000, a marginBottom of 40, a child of 200 and a
            // player of 150 give a top of 1000 - 40 - 200 - 150 = 610.
            top = parent.getMeasuredHeight() - marginBottom - parent.getPaddingBottom() - child.getMeasuredHeight() - audioPlayerView.getMeasuredHeight();
            if (top < 0) {
                // A negative top means the chapter view and player together are taller than the
                // space, so the child is given a zero-size frame instead.
                child.layout(0, 0, 0, 0);// 当出现异常数据时，隐藏这个view
                return true;
            }
        }
        // Returning true tells CoordinatorLayout that the child was placed here and that it should
        // not use its default layout.
        child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return true;
    }
}
