/*
 * Base class for spans whose final onClick first removes any selection from the bound TextView's
 * text and then passes the click to the subclass through onSafeClick.
 */
package unnamed;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 点击时先清除TextView选中状态，再回调onSafeClick的ClickableSpan
 */
public abstract class SafeClickableSpan extends ClickableSpan {
    public TextView textView;

    public SafeClickableSpan(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View widget) {
        Spannable spanText = null;
        if (textView != null) {
            // Selection is cleared only when the text is a Spannable. If it is not, or textView is
            // null, the click is still forwarded.
            spanText = CastUtils.cast(textView.getText(), Spannable.class);
        }

        // 移除Text的选中状态
        if (spanText != null) {
            Selection.removeSelection(spanText);
        }

        // 调用子类的回调方法
        onSafeClick(widget);
    }

    public abstract void onSafeClick(View widget);
}
