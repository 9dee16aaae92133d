/*
 * Maps a touch on a TextView to a character offset and fires the first ClickableSpan found there
 * when the finger lifts.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends BaseMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing total padding and adding
            // scroll, e.g. x=50 with left padding 10 and scrollX 0 gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            //获的当前触发点的位置
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            //如果spannable里存在ClickableSpan，抬起时去触发ClickableSpan的onClick方法
            if (link.length != 0 && action == MotionEvent.ACTION_UP) {
                link[0].onClick(widget);
                return true;
            }
        }
        return false;
    }

}
