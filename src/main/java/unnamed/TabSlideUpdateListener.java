package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ui.view.slidingTab.ZyShortSubTabWidget;

/**
 * Each frame of a ZyShortSubTabWidget's slide from one tab to another: hands the widget the tabs, their measures and
 * the start scroll that the slide began with, so that it draws the frame (text sizes, colours, scroll position).
 */
public class TabSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ZyShortSubTabWidget widget;
    private final int toIndex;
    private final int fromIndex;
    private final int styleDistance;
    private final TextView fromText;
    private final RelativeLayout fromContainer;
    private final TextView toText;
    private final RelativeLayout toContainer;
    private final Paint measurePaint;
    private final int[] tabWidths;
    private final int toTabLeft;
    private final int scrollDistance;
    private final int startScrollX;

    public TabSlideUpdateListener(ZyShortSubTabWidget widget, int toIndex, int fromIndex, int styleDistance,
            TextView fromText, RelativeLayout fromContainer, TextView toText, RelativeLayout toContainer,
            Paint measurePaint, int[] tabWidths, int toTabLeft, int scrollDistance, int startScrollX) {
        this.widget = widget;
        this.toIndex = toIndex;
        this.fromIndex = fromIndex;
        this.styleDistance = styleDistance;
        this.fromText = fromText;
        this.fromContainer = fromContainer;
        this.toText = toText;
        this.toContainer = toContainer;
        this.measurePaint = measurePaint;
        this.tabWidths = tabWidths;
        this.toTabLeft = toTabLeft;
        this.scrollDistance = scrollDistance;
        this.startScrollX = startScrollX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        widget.applyAnimationFrame(toIndex, fromIndex, styleDistance, fromText, fromContainer, toText, toContainer,
                measurePaint, tabWidths, toTabLeft, scrollDistance, startScrollX, animation);
    }
}
