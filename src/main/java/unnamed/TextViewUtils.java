/*
 * Null-tolerant static helpers for TextView: text, size, span, drawable and color setters that do
 * nothing on a null view, plus measuring helpers. autoZoomTextSize subtracts padding and calls
 * getTextSize, which shrinks the size one sp at a time until the measured single-line width fits
 * the rows. isOverLine reads the laid-out text to detect ellipsizing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.widget.TextViewCompat;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public final class TextViewUtils {
    /**
     * Returns the widest string in pixels as measured by the view's paint, truncated to int; 0 for
     * null input or an empty array.
     */
    public static int countTextViewWidth(TextView mTextView, String[] texts) {

        int width = 0;
        if (texts == null || mTextView == null) {
            return width;
        }

        for (int i = 0; i < texts.length; i++) {
            TextPaint paint = mTextView.getPaint();
            int newWidth = (int) paint.measureText(texts[i]);
            width = Math.max(newWidth, width);
        }
        return width;
    }

    public static void setTextSizeByPx(TextView mTextView, @DimenRes int resId) {
        if (mTextView != null) {
            // The resource is resolved to whole pixels and set with the PX unit, so no further
            // density scaling is applied.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(resId));
        }
    }

    public static void setText(TextView textView, int resid) {
        if (textView != null) {
            textView.setText(resid);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            // Null becomes an empty string, so the view is cleared rather than keeping its old
            // text.
            if (text == null) {
                text = "";
            }
            textView.setText(text);
        }
    }

    public static void setTextSize(TextView textView, float size) {
        // The size is read as sp.
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static void setTextSize(TextView textView, int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }


    public static void setStringSpan(SpannableString html, Object style, int start, int end, int flags) {
        // An invalid or out-of-range span is silently skipped instead of letting setSpan throw,
        // for example start 3, end 2.
        if (html == null || style == null || start < 0 || end < 0 || end < start || start > html.length() || end > html.length()) {
            return;
        }

        html.setSpan(style, start, end, flags);
    }

    public static void setStringSpan(SpannableStringBuilder html, Object style, int start, int end, int flags) {
        // Same bounds check as the SpannableString overload.
        if (html == null || style == null || start < 0 || end < 0 || end < start || start > html.length() || end > html.length()) {
            return;
        }

        html.setSpan(style, start, end, flags);
    }

    /**
     * 单行刚够内容,不能折行,进行缩放
     *
     * @param tv       // 对应控件
     * @param maxWidth // 控件最大宽度
     * @param size     // 最大字号
     */
    public static float autoZoomTextSize(TextView tv, float size, float maxWidth, int maxRow) {
        // The view shrinks only when a smaller size is needed; the returned value is the size
        // passed in.
        if (tv == null || maxRow < 1) {
            return size;
        }
        // Only the content area counts: total start and end padding, which includes compound
        // drawables, is removed from the width.
        maxWidth = maxWidth - tv.getTotalPaddingStart() - tv.getTotalPaddingEnd();
        float textSize = getTextSize(tv, size, maxWidth, maxRow);
        if (textSize < size) {
            // setTextSize(float) takes sp, the same unit getTextSize steps in.
            tv.setTextSize(textSize);
        }
        return size;
    }

    public static float getTextSize(TextView tv, float size, float maxWidth, int maxRow) {
        // Shrinks while the whole text, measured as one line, is wider than maxWidth times maxRow;
        // for example 16sp at 480px against 200px and 2 rows (400px) tries 15, 14 and so on, down
        // to no lower than 9.
        if (tv == null || maxRow < 1) {
            return size;
        }

        CharSequence charSequence = tv.getText();
        if (TextUtils.isEmpty(charSequence)) {
            return size;
        }

        // Measures what is displayed, for example all-caps text, not the raw text.
        TransformationMethod tm = tv.getTransformationMethod();
        if (tm != null) {
            charSequence = tm.getTransformation(charSequence, tv);
        }
        String st = charSequence.toString();

        TextPaint paint = tv.getPaint();
        // This sets the text size on the view's own TextPaint, which keeps the last size tried
        // once the loop ends.
        paint.setTextSize(ResourceUtils.sp2Px(size));

        float textWidth = paint.measureText(st);
        float newSize = size;
        // Line breaking is not modelled: total width is compared with the width of all rows added
        // together.
        while (newSize > 9 && textWidth > maxWidth * maxRow) {
            newSize--;
            paint.setTextSize(ResourceUtils.sp2Px(newSize));
            textWidth = paint.measureText(st);
        }
        if (newSize < size) {
            return newSize;
        }

        return size;
    }

    public static void setText(TextView textView1, TextView textView2, String text) {
        // Blank text hides both views; otherwise only the second view gets the text and neither
        // view's visibility is changed.
        if (StringUtils3.isBlank(text)) {
            ViewUtils.setVisibility(textView1, View.GONE);
            ViewUtils.setVisibility(textView2, View.GONE);
        } else {
            setText(textView2, text);
        }
    }


    public static void setCompoundDrawablePadding(TextView textView, int pad) {
        if (textView != null) {
            textView.setCompoundDrawablePadding(pad);
        }
    }

    public static void setCompoundDrawables(TextView textView,
                                            Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (textView != null) {
            // The drawables are used with the bounds they already have.
            textView.setCompoundDrawables(left, top, right, bottom);
        }
    }

    public static void setCompoundDrawablesRelative(TextView textView,
                                                    Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (textView != null) {
            // TextViewCompat places start and end by layout direction.
            TextViewCompat.setCompoundDrawablesRelative(textView, start, top, end, bottom);
        }

    }

    public static void setCompoundDrawablesWithIntrinsicBounds(TextView textView, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (textView != null) {
            // Each drawable is sized to its intrinsic width and height.
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public static void setCompoundDrawablesWithIntrinsicBounds(TextView textView, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public static void setHtmlText(TextView textView, String text) {
        // Null becomes empty markup; the parsed result is wrapped in a SpannableString before it
        // is set.
        CharSequence charSequence = Html.fromHtml(text == null ? "" : text);
        setText(textView, new SpannableString(charSequence));
    }

    /**
     * 设置文字颜色
     */
    public static void setTextColor(TextView textView, int colorId) {
        // The value goes to setTextColor(int), so it is a color value, not a resource id.
        if (textView != null) {
            textView.setTextColor(colorId);
        }
    }

    /**
     * 最后一行是否被省略
     *
     * @param tv 参考的TextView
     */
    public static boolean isOverLine(TextView tv) {
        // Returns false for a null view, or when there is no layout yet, for example before the
        // first measure.
        if (null == tv) {
            return false;
        }

        boolean needShow = false;
        Layout layout = tv.getLayout();
        // Only the last line is checked, so an ellipsis on any earlier line is not detected.
        if (layout != null && layout.getEllipsisCount(tv.getLineCount() - 1) > 0) {
            needShow = true;
        }

        return needShow;
    }
}
