// Stand-in for the EMUI widget HwBottomNavigationView: a horizontal bar of items; its background blur is only a flag here.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwBottomNavigationView extends LinearLayout {
    private boolean blurEnable;

    public HwBottomNavigationView(Context context) {
        super(context);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
        invalidate();
    }

    public boolean isBlurEnable() {
        return blurEnable;
    }
}
