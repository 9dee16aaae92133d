/*
 * Clickable text span that ignores clicks arriving within one second of the last accepted click.
 * It draws with a normal or pressed colour, no underline and a transparent background.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class MultiClickSpan extends ClickableSpan {

    public static final int CLICK_INTERVAL_MILLIS = 1000;

    /**
     * This field is static, so it is shared by every span: a click on one span blocks clicks on
     * all others for one second.
     */
    public static long lastClickTime;

    public int normalColor;

    public int pressedColor;

    public boolean pressed;

    public MultiClickSpan(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // If a click is accepted at 1000 ms, a click at 1500 is ignored and one at 2000 is
        // accepted, because the test is >=.
        if (currentTime - lastClickTime >= CLICK_INTERVAL_MILLIS) {
            lastClickTime = currentTime;
            onMultiClick(view);
        }
    }

    /**
     * Only stores the state; the new colour shows at the next updateDrawState.
     */
    public void setPressed(boolean state) {
        pressed = state;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.bgColor = Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }

    public abstract void onMultiClick(View widget);
}
