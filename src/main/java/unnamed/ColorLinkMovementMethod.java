/*
 * Makes clickable spans in a TextView respond to touch and tints the touched span. On finger down
 * the span is coloured with downColor. On finger up the span's click runs and the span is coloured
 * with upColor. A colour of 0 turns that tint off, and touches that miss every span fall through
 * to ordinary scrolling.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ColorLinkMovementMethod extends LinkMovementMethod
{
    public int downColor;
    public int upColor;

    public ColorLinkMovementMethod(int upColor, int downColor)
    {
        this.upColor = upColor;
        this.downColor = downColor;
    }

    /**
     * Converts the touch point to layout coordinates by removing the total padding and adding the
     * scroll offset. It then finds the character offset on that line and returns the clickable
     * spans covering it, which may be an empty array.
     */
    private ClickableSpan[] findClickableSpans(TextView widget, Spannable buffer, MotionEvent event)
    {
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        int x = touchX - widget.getTotalPaddingLeft();
        int y = touchY - widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        ClickableSpan[] spans;
        handled:
        {
            int action = event.getAction();
            // Action 1 is ACTION_UP and action 0 is ACTION_DOWN. Any other action goes straight to
            // Touch, whose result is returned.
            if (action != 1)
            {
                if (action != 0)
                {
                    return Touch.onTouchEvent(widget, buffer, event);
                }

                spans = this.findClickableSpans(widget, buffer, event);
                if (spans.length != 0)
                {
                    if (this.downColor != 0)
                    {
                        buffer.setSpan(new ForegroundColorSpan(this.downColor), buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]), 33);
                    }
                    break handled;
                }
            }
            else
            {
                spans = this.findClickableSpans(widget, buffer, event);
                if (spans.length != 0)
                {
                    // When several spans overlap, only the first one found is clicked and tinted.
                    spans[0].onClick(widget);
                    if (this.upColor != 0)
                    {
                        buffer.setSpan(new ForegroundColorSpan(this.upColor), buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]), 33);
                    }
                    break handled;
                }
            }

            // Reached when a down or up lands on no span. The selection is cleared, Touch still
            // handles the event, and false is returned.
            Selection.removeSelection(buffer);
            Touch.onTouchEvent(widget, buffer, event);
            return false;
        }

        return true;
    }
}
