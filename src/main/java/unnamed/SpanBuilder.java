/*
 * Builds rich text from a sequence of segments: each text, image or link call starts a new
 * segment, and the add*Span calls attach spans to the most recent one. build and buildToTextView
 * first render every segment into its own SpannableStringBuilder, with its spans covering the
 * whole segment, then concatenate the results or append them to a TextView. Segments persist until
 * clearAllSpan, so repeated builds render the same content again.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本拼接工具类
 */
public class SpanBuilder {
    /**
     * Segments in insertion order, which is also their render order.
     */
    public final List<SpanItem> items = new ArrayList<>();

    /**
     * Target of every add*Span call. It is null before the first text() and after clearAllSpan,
     * and in that state those calls do nothing.
     */
    public SpanItem currentItem;

    /**
     * Rendered segments, recreated from items on each build or buildToTextView.
     */
    public final List<SpannableStringBuilder> builtTexts = new ArrayList<>();

    /**
     * One segment: its content plus the spans that will cover all of it.
     */
    public static class SpanItem {
        @NonNull
        public final Object content;
        public final List<Object> spans;

        public SpanItem(@NonNull Object content) {
            this.content = content;
            this.spans = new ArrayList<>();
        }

        private void clearSpans() {
            spans.clear();
        }
    }

    private void rebuildSpannedTexts() {
        // Clearing first keeps repeated builds from duplicating output.
        builtTexts.clear();
        for (SpanItem item : items) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Spanned content keeps its own spans; any other object is rendered through
            // toString().
            if (item.content instanceof Spanned) {
                ssb.append((Spanned) item.content);
            } else {
                ssb.append(item.content.toString());
            }
            for (Object span : item.spans) {
                // Each span runs from 0 to the segment length with SPAN_EXCLUSIVE_EXCLUSIVE, so
                // text inserted later at either edge is not covered. For example, a bold span on
                // "abc" covers 0..3.
                ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builtTexts.add(ssb);
        }
    }

    /**
     * 允许纯文本构建
     * 文本可以是任意类型的对象，通过toString转换成文本
     * 示例：
     * new SpanBuilder().text("文本").addForegroundColorSpan(Color.RED).build();
     *
     */
    public SpanBuilder text(Object object) {
        if (object == null) {
            // null becomes an empty segment, so the spans added next still attach to an item but
            // cover no characters.
            object = "";
        }
        currentItem = new SpanItem(object);
        items.add(currentItem);
        return this;
    }

    public SpanBuilder text(Object text, Object span) {
        this.text(text);
        // A null span leaves a plain segment.
        if (span != null) {
            this.addSpan(span);
        }
        return this;
    }

    public SpanBuilder image(@DrawableRes int drawableResId) {
        // A single-space segment gives the ImageSpan2 one character to sit on.
        text(" ");
        this.addSpan(new ImageSpan2(drawableResId));
        return this;
    }

    public SpanBuilder image(@DrawableRes int drawableResId,
            ImageSpan2.ImageSpanListener listener) {
        text(" ");
        this.addSpan(new ImageSpan2(drawableResId, listener));
        return this;
    }

    public SpanBuilder link(String textStr, @ColorInt int color, Runnable onClickHandler) {
        this.text(textStr).addLinkSpan(onClickHandler, color);
        return this;
    }

    public SpanBuilder addSpan(Object span) {
        if (currentItem != null) {
            currentItem.spans.add(span);
        }
        return this;
    }

    public SpanBuilder addForegroundColorSpan(@ColorInt int color) {
        if (currentItem != null) {
            currentItem.spans.add(new ForegroundColorSpan(color));
        }
        return this;
    }

    public SpanBuilder addAbsoluteSizeSpan(int size) {
        if (currentItem != null) {
            // true makes AbsoluteSizeSpan read size as dip rather than pixels.
            currentItem.spans.add(new AbsoluteSizeSpan(size, true));
        }
        return this;
    }

    public SpanBuilder addLinkSpan(Runnable onClickHandler, @ColorInt int color) {
        if (currentItem != null) {
            currentItem.spans.add(new ClickableLinkSpan(onClickHandler, color));
        }
        return this;
    }

    public SpanBuilder addBoldSpan() {
        if (currentItem != null) {
            currentItem.spans.add(new StyleSpan(Typeface.BOLD));
        }
        return this;
    }

    public SpanBuilder addUnderlineSpan() {
        if (currentItem != null) {
            currentItem.spans.add(new UnderlineSpan());
        }
        return this;
    }

    public SpanBuilder addDeleteLineSpan() {
        if (currentItem != null) {
            currentItem.spans.add(new StrikethroughSpan());
        }
        return this;
    }

    public SpanBuilder addBgRadiusSpan(@ColorInt int color, int radius) {
        if (currentItem != null) {
            currentItem.spans.add(new BgRadiusSpan(color, radius));
        }
        return this;
    }

    public SpanBuilder addBgRadiusSpan(@ColorInt int color, int radius, int vSize) {
        if (currentItem != null) {
            currentItem.spans.add(new BgRadiusSpan(color, radius, vSize));
        }
        return this;
    }

    /**
     * 构建结果
     */
    public Spanned build() {
        rebuildSpannedTexts();
        // With no segments, the result is an empty SpannableStringBuilder.
        SpannableStringBuilder result = new SpannableStringBuilder();
        for (SpannableStringBuilder ssb : builtTexts) {
            result.append(ssb);
        }
        return result;
    }

    /**
     * 构建内容到TextView
     */
    public void buildToTextView(TextView textView) {
        rebuildSpannedTexts();
        // Appends to whatever the TextView already shows instead of replacing it.
        for (SpannableStringBuilder ssb : builtTexts) {
            textView.append(ssb, 0, ssb.length());
        }
    }

    /**
     * 清空内容
     */
    public SpanBuilder clearAllSpan() {
        // Clears each segment's spans, then the segment list, the current target and the rendered
        // output, leaving the builder ready for a new chain.
        for (SpanItem spanItem : items) {
            spanItem.clearSpans();
        }
        items.clear();
        currentItem = null;
        builtTexts.clear();
        return this;
    }
}
