/*
 * A LinkMovementMethod that shows a MultiClickSpan as pressed while a finger stays on it. On
 * ACTION_DOWN it records the span under the touch, marks it pressed and selects its text. If a
 * move leaves that span, the press and selection are cleared. On any other action, a span that is
 * still pressed is released and the event is passed to LinkMovementMethod. pressedSpan carries
 * this state from one event to the next.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 持有 链接的页面 的功能 点击超链接的指定文字  给该文字 点击事件
 */
public class PressableLinkMovementMethod extends LinkMovementMethod {
    /**
     * The span under the current gesture. It is null when none was hit or the press was cancelled.
     */
    public MultiClickSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer,
                    buffer.getSpanStart(pressedSpan),
                    buffer.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moving onto a different span, or onto no span, cancels the press. Later events in
            // the same gesture then pass nothing to super.
            MultiClickSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Up, cancel and any other action reach this branch. Only a span still pressed gets
            // the event passed to LinkMovementMethod.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every touch is reported as consumed, whether or not a span was hit.
        return true;
    }

    private MultiClickSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // scroll offset, so that the line and character offset are found in the text itself.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        MultiClickSpan[] spans = buffer.getSpans(off, off, MultiClickSpan.class);

        // If several spans cover the offset, the first one returned is used.
        if (spans.length > 0) {
            return spans[0];
        } else {
            return null;
        }
    }
}
