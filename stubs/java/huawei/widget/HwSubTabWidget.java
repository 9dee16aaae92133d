// Stand-in for the EMUI widget HwSubTabWidget (framework copy): a horizontal tab bar; its background blur is only a flag here.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwSubTabWidget extends LinearLayout {
    private boolean blurEnable;

    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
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
