/*
 * Builds a single-line search hint pill entirely in code. A filled GradientDrawable background, a
 * search icon on the start side, text size, colours, padding and minimum height all come from
 * resources, and the hint string is set as the text. onLayout keeps the background's corners at
 * half the height so both ends stay fully round.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;

import com.huawei.reader.hrcommon.R;

import java.util.Locale;

import unnamed.DimenUtils;
import unnamed.ResUtils;

/**
 * 搜索提示view
 */
public class SearchTextView extends AppCompatTextView {
    /**
     * Kept as a field so that onLayout can change its corner radius once the height is known.
     */
    public final GradientDrawable background = new GradientDrawable();

    public SearchTextView(@NonNull Context context) {
        this(context, null);
    }

    public SearchTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        background.setColor(ResUtils.getColor(context, R.color.reader_card_background));
        setBackground(background);

        Drawable drawable = ResUtils.getDrawable(context, R.drawable.hrwidget_ic_search);
        int dpLdp = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_l);
        // The icon is drawn dpLdp square, and the same size is reused as the end padding below.
        drawable.setBounds(0, 0, dpLdp, dpLdp);
        // 从右到左布局时图标放在文字右侧
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            setCompoundDrawables(null, null, drawable, null);
        } else {
            setCompoundDrawables(drawable, null, null, null);
        }
        int dp8Px = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m);
        setCompoundDrawablePadding(dp8Px);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.reader_text_size_b12_body2));
        setTextColor(ResUtils.getColor(context, R.color.hrwidget_search_text_color));
        int dp12Px = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        // Padding is relative, so the start and end values swap sides in right-to-left layouts,
        // matching where the icon was placed.
        setPaddingRelative(dp12Px, 0, dpLdp, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int minHeight = ResUtils.getDimensionPixelSize(context, R.dimen.launch_main_top_search_view_height);
        setMinHeight(minHeight);
        setText(R.string.content_search_hint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // With a height of 40 px the radius becomes 20, making both ends semicircles. It is
            // recomputed only when the bounds change.
            background.setCornerRadius((bottom - top) / 2f);
        }
    }

}
