/*
 * Makes a span of text clickable. It paints the text in a fixed link color with no underline, and
 * when tapped it runs the Runnable given at construction.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 带有有点击动作的Span
 * 
 */
public class ClickableLinkSpan extends ClickableSpan {
    public final Runnable clickAction;
    @ColorInt
    public final int linkColor;

    /**
     * 创建带有可点击的Span
     * 
     * @param clickAction   点击后的动作
     * @param linkColor     链接颜色
     */
    public ClickableLinkSpan(Runnable clickAction, @ColorInt int linkColor) {
        this.clickAction = clickAction;
        this.linkColor = linkColor;
    }

    /**
     * 点击动作
     * 
     * @param view view 不可为空
     */
    @Override
    public void onClick(@NonNull View view) {
        // A null action is allowed, and the tap is then ignored.
        if (clickAction != null) {
            clickAction.run();
        }
    }

    /**
     * 更新Span的样式
     * 
     * @param textPaint     画笔
     */
    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setColor(linkColor);
        // Turns off the underline the base span would otherwise draw, so only the color marks the
        // link.
        textPaint.setUnderlineText(false);
    }
}
