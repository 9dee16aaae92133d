/*
 * Puts a red dot after a TextView's text, or removes it. To show the dot, a four-character "icon"
 * placeholder is appended to the text and covered with a centred image span. RedDotRunnable is
 * then posted so it runs once the view has laid out the new text. When the text wraps and the last
 * line holds only the dot, the runnable adjusts the view's end margin in its LinearLayout params.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 购买协议工具类，用于设置文字后的红点
 */
public class PurchaseRedDotUtil {
    private static final String TAG = "Purchase_PurchaseAgreementUtil";

    /**
     * 设置红点状态的方法
     *
     * @param isShowDot 是否显示红点
     * @param context 用于获取资源的上下文
     * @param textView 显示文字内容的TextView
     * @param content 需要显示的文字内容
     */
    public static void setRedDotStatusForTextView(boolean isShowDot, Context context, TextView textView,
        String content) {
        if (textView == null || StringUtils.isBlank(content)) {
            Logger.w(TAG, "setRedDotStatusForTextView view is null or content is blank!");
            return;
        }

        // Hiding strips every "icon" occurrence, including any that is part of the caller's own
        // text.
        if (!isShowDot) {
            Logger.i(TAG, "setRedDotStatusForTextView: isShowRedDot == false");
            String dotStr = content.replace("icon", "");
            textView.setText(dotStr);
            return;
        }

        if (context == null) {
            Logger.w(TAG, "setRedDotStatusForTextView context is blank!");
            return;
        }

        // Text that already contains "icon" counts as already having a dot and is left unchanged,
        // so content that naturally holds that word never gets one.
        if (content.contains("icon")) {
            Logger.w(TAG, "setRedDotStatusForTextView: red dot has been added!");
            return;
        }

        float marginEnd = ResUtils.getDimension(context, R.dimen.reader_margin_l);
        Drawable drawable = ResUtils.getDrawable(context, R.drawable.user_vip_shape_dot);
        int drawableWidth = drawable.getIntrinsicWidth(); // 红点宽度
        int dotMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_s); // 红点与文字左间距
        int drawableRight = drawableWidth + dotMargin; // 红点宽度+红点与文字左间距
        // The left bound starts at dotMargin, so the gap sits inside the drawable's box before the
        // dot; e.g. an 8px dot with a 4px margin gets bounds 4 to 12.
        drawable.setBounds(dotMargin, 0, drawableRight, drawable.getMinimumHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);

        SpannableString spanText = new SpannableString(content + "icon");
        // The span covers exactly the four placeholder characters; for "Buy" it spans 3 to 7.
        spanText.setSpan(span, content.length(), content.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);

        // Line count and layout are only known after the view measures the new text, so the check
        // is deferred.
        textView.post(new RedDotRunnable(textView, drawableRight, marginEnd));
    }

    public static class RedDotRunnable implements Runnable {
        public final TextView textView;

        public final int drawableRight;

        public final float marginEnd;

        public RedDotRunnable(TextView textView, int drawableRight, float marginEnd) {
            this.textView = textView;
            this.drawableRight = drawableRight;
            this.marginEnd = marginEnd;
        }

        @Override
        public void run() {
            if (textView == null) {
                Logger.w(TAG, "DotRunnable textView is null!");
                return;
            }
            int lineCount = textView.getLineCount();
            // A single line needs no margin change.
            if (lineCount <= 1) {
                Logger.i(TAG, "DotRunnable lineCount <= 1");
                textView.removeCallbacks(this);
                return;
            }
            Layout layout = textView.getLayout();
            if (null == layout) {
                Logger.e(TAG, "DotRunnable layout is null");
                textView.removeCallbacks(this);
                return;
            }
            float width = layout.getLineWidth(lineCount - 1);
            // The margin changes only when the last line's width equals the dot's width plus its
            // gap (only the dot wrapped) and that width is at most marginEnd.
            if ((MathUtils.isEqual(width, drawableRight) && (MathUtils.isEqual(width, marginEnd) || width < marginEnd))) {
                Logger.i(TAG, "DotRunnable: lineWidth == drawableRight and  marginEnd, or lineWidth < marginEnd");
                LinearLayout.LayoutParams layoutParams = CastUtils.cast(textView.getLayoutParams(),
                        LinearLayout.LayoutParams.class);
                // A null result ends the run without touching the margin.
                if (layoutParams == null) {
                    Logger.e(TAG, "DotRunnable layoutParams is null");
                    textView.removeCallbacks(this);
                    return;
                }
                // Cast to int truncates; e.g. marginEnd 16 and width 12 give an end margin of 4.
                layoutParams.setMarginEnd((int) (marginEnd - width));
                textView.setLayoutParams(layoutParams);
            }
            // Every exit path also drops any other pending posts of this same runnable.
            textView.removeCallbacks(this);
        }
    }
}
