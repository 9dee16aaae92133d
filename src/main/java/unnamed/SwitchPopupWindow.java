/*
 * Popup with an open and a close text view whose clicks go to one shared listener, which forwards
 * them to an optional OnSwitchClickListener. Every constructor binds the views through onCreate
 * right after the superclass setup. dismissWindow closes the popup when a press lands outside its
 * bounds.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;

public class SwitchPopupWindow extends BasePopupWindow2 {
    public OnSwitchClickListener listener;
    public TextView openTv;
    public TextView closeTv;

    public SwitchPopupWindow(View contentView) {
        super(contentView);
        // Field initializers run before this body, so clickListener is already set when onCreate
        // attaches it to both views.
        onCreate(contentView);
    }

    public SwitchPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        onCreate(contentView);
    }

    public SwitchPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        onCreate(contentView);
    }

    @Override
    public void onCreate(View contentView) {
        // Both ids must be present in contentView; a missing one leaves the field null and the
        // listener call below throws.
        this.openTv = contentView.findViewById(R.id.switch_open_tv);
        this.closeTv = contentView.findViewById(R.id.switch_close_tv);
        openTv.setOnClickListener(clickListener);
        closeTv.setOnClickListener(clickListener);
    }

    @Override
    public void setTheme() {

    }

    @Override
    public void dismissWindow(View anchorView, MotionEvent event) {
        // Only the initial press counts; moves and releases outside do not dismiss. y is passed
        // first to match isTouchOutside's parameter order.
        if (isShowing() && event.getAction() == MotionEvent.ACTION_DOWN
                && isTouchOutside((int) event.getY(), (int) event.getX())) {
            dismiss();
        }
    }

    /**
     * Takes y before x. Bounds are inclusive: with a width of 200, x = 200 is inside and x = -1 is
     * outside.
     */
    public boolean isTouchOutside(int eventY, int eventX) {
        if (eventX < 0 || eventY < 0 || eventX > getWidth() || eventY > getHeight()) {
            return true;
        }
        return false;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are dropped.
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };

    public TextView getOpenTv() {
        return openTv;
    }

    public TextView getCloseTv() {
        return closeTv;
    }

    public void setOpenText(String text) {
        openTv.setText(text);
    }

    public void setCloseText(String text) {
        closeTv.setText(text);
    }


    public interface OnSwitchClickListener {
        void onClick(View v);
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setIOnClickListener(OnSwitchClickListener listener) {
        this.listener = listener;
    }
}
