/*
 * Callbacks from page rendering: the rectangle of an ad image, and each page ad item drawn with
 * its page view.
 */
package unnamed;

import android.graphics.RectF;

import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.ui.JNIAdItem;

public interface AdViewListener {
    //激活区域
    void activeAdImageRect(RectF rectF);


    //切换页的监听
    void onDrawPageAdItem(PageView mpageView, JNIAdItem item);


}
