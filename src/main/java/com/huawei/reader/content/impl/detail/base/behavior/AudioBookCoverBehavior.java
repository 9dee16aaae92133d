/*
 * Positions the book cover of the audio book detail header by filling the inherited cover animator
 * with concrete x, y and scale targets. createCoverAnimator builds the animator from the header
 * width and the largest cover size. The show and hide methods are called by the base class layout
 * pass, and each writes the y and scale slots for one space situation. Every y value is shifted up
 * by marginXl. applyCoverLocation rewrites only the x slot, so it needs an animator that
 * createCoverAnimator has already built.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.audio.base.view.AudioBookDetailTopView;
import com.huawei.reader.content.impl.detail.audio.base.view.BaseDetailAudioTopView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioChapterView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioPlayerView;
import com.huawei.reader.content.impl.detail.base.view.BookCoverLayout;
import com.huawei.reader.listen.R;

import unnamed.AudioBookUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ViewLocationAnimator;

/**
 * 有声书的书封相关behavior
 *
 */
public class AudioBookCoverBehavior extends BaseAudioBookCoverBehavior<AudioBookDetailTopView> {
    private static final String TAG = "Content_Audio_AudioBookCoverBehavior";

    /**
     * Extra margin subtracted from every y target, so the cover sits this far above the values the
     * base class computes.
     */
    public final int marginXl;

    public AudioBookCoverBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginXl = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_xl);
    }

    public AudioBookCoverBehavior(AudioChapterView audioChapterView, AudioPlayerView audioPlayerView) {
        super(audioChapterView, audioPlayerView);
        marginXl = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_xl);
    }

    /**
     * Centres the smallest cover horizontally inside the header, measured from the start padding;
     * for example a width of 1080, a bookImageMin of 300 and a padding of 24 give (1080 - 300) *
     * 0.5 - 24 = 366.
     */
    private float calcCoverX(@NonNull BaseDetailAudioTopView view) {
        return (view.getWidth() - bookImageMin) * 0.5f - view.getPaddingStart();
    }

    /**
     * The animated view keeps its minimum size, so when it is scaled up it grows around its
     * centre; adding half of (maxSize - bookImageMin) moves it down by the amount the scaled cover
     * grows upward, so a maxSize of 600 and a bookImageMin of 300 add 150.
     */
    private float calcCoverY(float maxSize) {
        return bookCoverMarginTop - marginXl + (maxSize - bookImageMin) * 0.5f;
    }

    @NonNull
    @Override
    public ViewLocationAnimator createCoverAnimator(@NonNull BaseDetailAudioTopView v) {
        float maxSize = AudioBookUtils.getBookCoverMax(context);
        BookCoverLayout bookCoverLayout = v.getBookCoverLayout();
        float x = calcCoverX(v);
        float y = calcCoverY(maxSize);
        // Array order is x, y, scaleX, scaleY, and the setLocationValueByPosition calls below use
        // indices 0 to 3 in that same order; the scale is maxSize / bookImageMin, for example 600
        // / 300 = 2.
        return new ViewLocationAnimator(bookCoverLayout, new float[]{x, // x
                y, // y
                maxSize / bookImageMin, // scaleX
                maxSize / bookImageMin // scaleY
        });
    }

    @Override
    public void applyCoverLocation(@NonNull BaseDetailAudioTopView view) {
        // Only x is refreshed because the header width can change, while y and scale are set by
        // the layout pass.
        coverAnimator.setLocationValueByPosition(0, calcCoverX(view));
    }

    @Override
    public void showFullCover(int bookCoverSize, int bookCoverInitTop) {
        float scale = (float) bookCoverSize / bookImageMin;
        // The base class passes half the cover's inner padding as bookCoverInitTop, so y becomes
        // that value plus the top margin minus marginXl.
        coverAnimator.setLocationValueByPosition(1, bookCoverInitTop + bookCoverMarginTop - marginXl);
        coverAnimator.setLocationValueByPosition(2, scale);
        coverAnimator.setLocationValueByPosition(3, scale);
        Logger.i(TAG, "views full show");
    }

    @Override
    public void showNoMarginCover(int bookCoverSize, int bookCoverInitTop) {
        float scale = (float) bookCoverSize / bookImageMin;
        coverAnimator.setLocationValueByPosition(1, bookCoverInitTop - marginXl);
        coverAnimator.setLocationValueByPosition(2, scale);
        coverAnimator.setLocationValueByPosition(3, scale);
        Logger.i(TAG, "views no margin");
    }

    @Override
    public void showMinCover(int bookCoverInitTop) {
        // At the minimum size the scale is 1, and the cover is placed halfway into the free space
        // that the base class found.
        coverAnimator.setLocationValueByPosition(1, bookCoverInitTop * 0.5f - marginXl);
        coverAnimator.setLocationValueByPosition(2, 1f);
        coverAnimator.setLocationValueByPosition(3, 1f);
        Logger.i(TAG, "views min bookCover");
    }

    @Override
    public void hideCover(int bookCoverInitTop) {
        // A scale of 0 hides the cover while keeping a defined y position.
        coverAnimator.setLocationValueByPosition(1, bookCoverInitTop - marginXl);
        coverAnimator.setLocationValueByPosition(2, 0f);
        coverAnimator.setLocationValueByPosition(3, 0f);
        Logger.i(TAG, "views no bookCover");
    }
}
