/*
 * Extends the book cover layout with a play-count label placed at the bottom-start corner with a
 * margin. After the base init, the label is built in code: margins and padding from dimension
 * resources, a background drawable, a tinted leading icon and text color and size from resources,
 * and it is added hidden. Callers reach it through getPlayerTimes to fill it in and make it
 * visible.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.base.view.BookCoverLayout;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppContext2;
import unnamed.ImageUtils;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioBookCoverLayout extends BookCoverLayout {
    public HwTextView playTimesView;

    public AudioBookCoverLayout(Context context) {
        this(context, null);
    }

    public AudioBookCoverLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioBookCoverLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPlayTimesView(Context context) {
        playTimesView = new HwTextView(context);
        playTimesView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        FrameLayout.LayoutParams playTimesParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_m);
        playTimesParams.setMarginStart(margin);
        playTimesParams.bottomMargin = margin;
        playTimesParams.gravity = Gravity.START | Gravity.BOTTOM;
        playTimesView.setLayoutParams(playTimesParams);
        playTimesView.setIncludeFontPadding(false);
        int padding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_xs);
        // Vertical padding is half the horizontal one; with an 8 px padding that is 8 px at the
        // sides and 4 px at top and bottom.
        playTimesView.setPaddingRelative(padding,
            padding / 2, padding, padding / 2);
        playTimesView.setCompoundDrawablePadding(padding);
        playTimesView.setBackgroundResource(R.drawable.content_audio_play_time_bg);
        Drawable drawable = ResUtils.getDrawable(context, R.drawable.content_ic_play_amount);
        // The icon is redrawn into a bitmap drawable first, so the bounds and tint below apply to
        // that new drawable.
        drawable = toBitmapDrawable(drawable.mutate());
        // Bounds come from the intrinsic size because setCompoundDrawablesRelative draws each
        // drawable at the bounds it already has.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setTint(ResUtils.getColor(context, R.color.content_book_cover_layout_read_count_text_color));
        playTimesView.setCompoundDrawablesRelative(drawable, null, null, null);
        playTimesView.setTextColor(
            ResUtils.getColor(context, R.color.content_book_cover_layout_read_count_text_color));
        playTimesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            ResUtils.getDimensionPixelSize(context, R.dimen.content_detail_text_size_little));
        // Starts hidden; getPlayerTimes lets callers show it once there is a count to display.
        ViewUtils.setVisibility(playTimesView, View.GONE);
        addView(playTimesView);
    }

    private Drawable toBitmapDrawable(Drawable drawable) {
        Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(AppContext2.getContext().getResources(), bitmap);
        int densityDpi = AppContext2.getContext().getResources().getDisplayMetrics().densityDpi;
        // Targeting half the screen density changes the intrinsic width and height the drawable
        // reports, e.g. 240 dpi on a 480 dpi screen, and those sizes become its bounds in
        // initPlayTimesView.
        bitmapDrawable.setTargetDensity(densityDpi / 2);
        return bitmapDrawable;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The label is added after the views from the base init, so by default child order it is
        // drawn above them.
        initPlayTimesView(context);
    }

    @Override
    public float getAspectRatio() {
        return 1.0f;
    }

    public HwTextView getPlayerTimes() {
        return playTimesView;
    }
}
