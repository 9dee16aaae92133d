/*
 * Decides how large the audio book cover can be shown and drives it from the bottom sheet scale.
 * layoutCover runs on each child layout and again when the multi-window mode changes. It compares
 * the parent height with the chapter view, the player and the cover, and then calls one of the
 * four abstract show or hide methods to set the animator targets. dependentViewChanged then feeds
 * scale - 1 into that animator through updateScale. coverAnimator is created lazily by whichever
 * of the two paths runs first, and the abstract methods write into it.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.detail.audio.base.view.BaseDetailAudioTopView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioChapterView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioPlayerView;
import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.listen.R;

import unnamed.AudioBookUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ViewLocationAnimator;

/**
 * 有声书的书封相关behavior
 *
 */
public abstract class BaseAudioBookCoverBehavior<V extends BaseDetailAudioTopView> extends BookCoverBehavior<V> {
    private static final String TAG = "Content_Audio_BaseAudioBookCoverBehavior";

    /**
     * These dimensions are read in both constructors and are shared with the subclass for its
     * position formulas.
     */
    public int playerMarginBottom;
    public int marginL;
    public int bookCoverMarginTop;
    public int bookImageMin;
    /**
     * Taken from the chapter view, so it stays null when the XML constructor is used or when no
     * chapter view is given.
     */
    public Context context;
    public AudioChapterView chapterView;
    public AudioPlayerView playerView;
    /**
     * Created lazily by createCoverAnimator, and the abstract show and hide methods write into it.
     */
    public ViewLocationAnimator coverAnimator;

    public BaseAudioBookCoverBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerMarginBottom = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_view_margin_bottom);
        marginL = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);
        bookCoverMarginTop = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_book_cover_margin_top);
        bookImageMin = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_book_image_min);
    }

    public BaseAudioBookCoverBehavior(AudioChapterView audioChapterView, AudioPlayerView audioPlayerView) {
        super();
        playerMarginBottom = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_view_margin_bottom);
        marginL = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);
        bookCoverMarginTop = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_book_cover_margin_top);
        bookImageMin = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_book_image_min);
        chapterView = audioChapterView;
        playerView = audioPlayerView;
        if (audioChapterView != null) {
            context = audioChapterView.getContext();
        }
    }

    /**
     * Clamps the sheet scale to scale - 1, with 0 as the lowest value, so 1.5 gives 0.5 and
     * anything at or below 1 gives 0.
     */
    private void updateScale(@NonNull V bookDetailTopView, float scale) {
        float adjustScale = scale - 1.0f;
        if (adjustScale < 0) {
            adjustScale = 0;
        }
        if (coverAnimator == null) {
            // The first call builds the animator, and later calls only refresh the x position.
            coverAnimator = createCoverAnimator(bookDetailTopView);
        } else {
            // 屏幕大小可能某个时机发生变化，此时需要矫正 x 位置
            applyCoverLocation(bookDetailTopView);
        }
        coverAnimator.setScale(adjustScale);
    }

    public abstract void applyCoverLocation(@NonNull BaseDetailAudioTopView view);

    @NonNull
    public abstract ViewLocationAnimator createCoverAnimator(@NonNull BaseDetailAudioTopView v);

    /**
     * Picks one of four levels for the parent height; for example a height of 2000 with no
     * padding, a playerMarginBottom of 40, a marginL of 30, a bookCoverMarginTop of 50, a chapter
     * of 200, a player of 300 and a maxSize of 600 needs 1100 and has 2000 - 120 = 1880, so the
     * full cover is shown.
     */
    private boolean layoutCover(@NonNull CoordinatorLayout parent, @NonNull V view) {
        if (chapterView != null && playerView != null) {
            if (coverAnimator == null) {
                coverAnimator = createCoverAnimator(view);
            }
            int maxSize = (int) AudioBookUtils.getBookCoverMax(context);
            // Half the difference between the largest and the smallest cover, which is the value
            // passed as the init top for the full, no-margin and hidden cases.
            final int innerMargin = (int) ((maxSize - bookImageMin) * 0.5f);// 书封内部留白的一半
            int completeHeight = chapterView.getMeasuredHeight() + playerView.getMeasuredHeight() + maxSize;
            if (parent.getMeasuredHeight() - parent.getPaddingBottom() - playerMarginBottom - marginL - bookCoverMarginTop >= completeHeight) {
                showFullCover(maxSize, innerMargin);
            } else if (parent.getMeasuredHeight() - parent.getPaddingBottom() - playerMarginBottom >= completeHeight) {
                showNoMarginCover(maxSize, innerMargin);
            } else {
                // Space needed when the cover stays at its smallest size; the remainder above the
                // stack becomes the cover's starting top.
                int minSpace = bookImageMin + chapterView.getMeasuredHeight() + playerView.getMeasuredHeight();
                int bookCoverInitTop = parent.getMeasuredHeight() - parent.getPaddingBottom() - playerMarginBottom - minSpace;
                if (bookCoverInitTop >= 0) {
                    showMinCover(bookCoverInitTop);
                } else {
                    // Not even the smallest cover fits above the chapter and player, so the cover
                    // is hidden.
                    hideCover(innerMargin);
                }
            }
            // Returns false in both branches, so CoordinatorLayout still lays out the child
            // itself; this method only adjusts the animator targets.
            return false;
        }
        Logger.e(TAG, "view is null, you must generateView before generateBehavior");
        return false;
    }

    public abstract void showFullCover(int bookCoverSize, int bookCoverInitTop);

    public abstract void showNoMarginCover(int bookCoverSize, int bookCoverInitTop);

    public abstract void showMinCover(int bookCoverInitTop);

    public abstract void hideCover(int bookCoverInitTop);

    @Override
    public boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull V v, @NonNull BookDetailBottomSheetLayout bottomSheet, float scale) {
        super.dependentViewChanged(parent, v, bottomSheet, scale);
        // The player times are shown again only when the sheet scale is exactly 2.0.
        v.resetPlayerTimesVisibility(scale == 2.0f);
        updateScale(v, scale);
        // The corner mark is hidden once the scale is above 1.2, while the cover is growing.
        v.getBookCoverView().setCornerMarkVisibility(scale > 1.2f ? View.GONE : View.VISIBLE);
        return false;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        return layoutCover(parent, child);
    }

    @Override
    public void onMultiWindowModeChanged() {
        super.onMultiWindowModeChanged();
        // Both values are stored by the first dependency callback, so nothing happens until the
        // sheet has been linked.
        if (getRootView() != null && getChild() != null) {
            layoutCover(getRootView(), getChild());
            // Uses the scale that the sheet behavior reports now; if that lookup fails, the
            // -2.1474836E9F marker is passed on and updateScale clamps it to 0.
            updateScale(getChild(), getScale());
        }
    }
}
