/*
 * Contract for a screen that supports swipe-back: turning it on or off, finishing by scroll, and
 * exposing its layout.
 */
package unnamed;

import com.huawei.reader.hrwidget.swipeback.SwipeBackLayout;

public interface SwipeBackable {
   void setSwipeBackEnable(boolean enabled);

   void scrollToFinishActivity();

   SwipeBackLayout getSwipeBackLayout();
}
