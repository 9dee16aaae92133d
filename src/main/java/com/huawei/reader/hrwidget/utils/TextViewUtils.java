package com.huawei.reader.hrwidget.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.widget.TextViewCompat;

import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;

/**
 * TextView的工具类
 *
 */
public final class TextViewUtils {
    /**
     * 计算TextView的宽度
     *
     * @param view          要设置的textView的宽度
     * @param strings Strings数组，取其中最长String的宽度
     * @return 设置的宽度
     */
    public static int countTextViewWidth(TextView view, String[] strings) {
        // Returns the widest measured width in pixels, using the view's current paint and
        // truncated to int. Returns 0 for null input or an empty array.
        if (strings == null || view == null) {
            return 0;
        }

        int width = 0;
        for (int i = 0; i < strings.length; i++) {
            width = Math.max((int) view.getPaint().measureText(strings[i]), width);
        }

        return width;
    }

    /**
     * TextView文本是否超出（部分文字缩略）
     *
     * @param textView
     * @return 是否超出最大行数
     */
    public static boolean isOverLine(TextView textView) {
        // Checks only the last line for ellipsized characters. Before the first layout, getLayout
        // is null and the result is false.
        if (textView != null) {
            Layout layout = textView.getLayout();
            if (layout != null) {
                int lines = textView.getLineCount();
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置TextView图标和文字间的距离
     *
     * @param textView TextView控件
     * @param padding  图片与文字间距，单位像素
     */
    public static void setCompoundDrawablePadding(TextView textView, int padding) {
        if (textView != null) {
            textView.setCompoundDrawablePadding(padding);
        }
    }

    /**
     * 设置TextView图片
     *
     * @param textView      TextView控件
     * @param leftDrawable  左侧显示的图片
     * @param topDrawable   顶部显示的图片
     * @param rightDrawable 右侧显示的图片
     * @param bottomDrawable  底部显示的图片
     */
    public static void setCompoundDrawables(TextView textView, Drawable leftDrawable, Drawable topDrawable,
                                            Drawable rightDrawable, Drawable bottomDrawable) {
        if (textView != null) {
            textView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        }
    }

    /**
     * 设置TextView图片
     *
     * @param textView        TextView控件
     * @param startingDrawable 文字之前显示的图片
     * @param topDrawable      顶部显示的图片
     * @param endingDrawable   文字之后显示的图片
     * @param bottomDrawable    底部显示的图片
     */
    public static void setCompoundDrawablesRelative(TextView textView, Drawable startingDrawable,
                                                    Drawable topDrawable, Drawable endingDrawable, Drawable bottomDrawable) {
        if (textView != null) {
            TextViewCompat.setCompoundDrawablesRelative(textView, startingDrawable, topDrawable, endingDrawable, bottomDrawable);
        }
    }

    /**
     * 设置TextView图片，此方法设置的图片按比例缩放
     *
     * @param textView    TextView控件
     * @param startingDrawableResId  文字之前显示的图片Id
     * @param topDrawableResId    顶部显示的图片Id
     * @param endingDrawableResId  文字之后显示的图片Id
     * @param bottomDrawableResId  底部显示的图片Id
     */
    public static void setCompoundDrawablesWithIntrinsicBounds(TextView textView, int startingDrawableResId,
                                                               int topDrawableResId, int endingDrawableResId, int bottomDrawableResId) {
        if (textView != null) {
           textView.setCompoundDrawablesWithIntrinsicBounds(startingDrawableResId, topDrawableResId,
                                                            endingDrawableResId, bottomDrawableResId);
        }
    }

    /**
     * 设置TextView图片，此方法设置的图片按比例缩放
     *
     * @param textView    TextView控件
     * @param startingDrawable  文字之前显示的图片
     * @param topDrawable    顶部显示的图片
     * @param endingDrawable  文字之后显示的图片
     * @param bottomDrawable  底部显示的图片
     */
    public static void setCompoundDrawablesWithIntrinsicBounds(TextView textView, Drawable startingDrawable,
                                                               Drawable topDrawable, Drawable endingDrawable, Drawable bottomDrawable) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(startingDrawable, topDrawable, endingDrawable, bottomDrawable);
        }
    }

    /**
     * 给TextView设置Html文本
     *
     * @param textView TextView控件
     * @param html     Html文本
     */
    public static void setHtmlText(TextView textView, String html) {
        // Null html is treated as "". The result is wrapped in a SpannableString so that spans can
        // be added to it later.
        Spanned spanned = Html.fromHtml((html == null) ? "" : html);
        SpannableString spannableString = new SpannableString(spanned);
        setText(textView, spannableString);
    }

    /**
     * 将Span对象加入SpannableString
     *
     * @param spannableString SpannableString对象
     * @param span            Span对象
     * @param start           开始位置
     * @param end             结束位置
     * @param flags           标识
     */
    public static void setStringSpan(SpannableString spannableString, Object span, int start, int end, int flags) {
        if (spannableString != null && span != null) {
            // A span is set only when 0 <= start <= end <= length; any other range is silently
            // ignored. Example: with length 5, start 2 and end 6 do nothing.
            if (start >= 0 && end >= 0 && end >= start && start <= spannableString.length() && end <= spannableString.length()) {
                spannableString.setSpan(span, start, end, flags);
            }
        }
    }

    /**
     * 给TextView设置文本
     *
     * @param textView TextView控件
     * @param text     文本
     */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            // Null text clears the view instead of being passed on as null.
            textView.setText((text == null) ? "" : text);
        }
    }

    /**
     * 给TextView设置文本颜色
     *
     * @param textView TextView控件
     * @param color    颜色
     */
    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 给TextView设置文本尺寸
     *
     * @param textView TextView控件
     * @param unit     文本尺寸单位
     * @param size     文字尺寸
     */
    public static void setTextSize(TextView textView, int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    /**
     * 给TextView设置文本尺寸
     *
     * @param resId dimen资源id
     */
    public static void setTextSizeByPx(TextView textView, @DimenRes int resId) {
        if (textView != null) {
            // The dimension is resolved to whole pixels and applied in px, so the font scale is
            // not applied a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(resId));
        }
    }

    /**
     * 给TextView设置文本
     *
     * @param textView TextView控件
     * @param resId    文本ID
     */
    public static void setText(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * 给TextView设置文本尺寸
     *
     * @param textView TextView控件
     * @param size     文字尺寸
     */
    public static void setTextSize(TextView textView, float size) {
        // Defaults the unit to sp, so the size follows the user's font scale.
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, size);
    }


    /**
     * 将Span对象加入SpannableStringBuilder
     *
     * @param spannableString SpannableStringBuilder对象
     * @param span            Span对象
     * @param start           开始位置
     * @param end             结束位置
     * @param flags           标识
     */
    public static void setStringSpan(SpannableStringBuilder spannableString, Object span, int start, int end, int flags) {
        if (spannableString != null && span != null) {
            // Uses the same bounds rule as the SpannableString overload.
            if (start >= 0 && end >= 0 && end >= start && start <= spannableString.length() && end <= spannableString.length()) {
                spannableString.setSpan(span, start, end, flags);
            }
        }
    }

    /**
     * 设置文本，若文本为blank类型则隐藏
     *
     * @param labelView
     * @param textView
     * @param text
     */
    public static void setText(TextView labelView, TextView textView, String text) {
        // Blank text hides both views and leaves textView's old text in place. Non-blank text is
        // set, but views that were hidden are not made visible again.
        if (!StringUtils.isBlank(text)) {
            setText(textView, text);
        } else {
            ViewUtils.setVisibility(labelView, View.GONE);
            ViewUtils.setVisibility(textView, View.GONE);
        }
    }
}
