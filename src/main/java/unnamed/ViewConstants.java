/*
 * Shared view-size constants. The two paddings convert 4 and 8 dp to pixels through the
 * application context.
 */
package unnamed;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * View-level共用参数定义.
 *
 * 注意，只可以写与View大小相关的参数，比如:
 * 间距，大小，类型，延迟时间，字数, 个数等等。
 * 不要写颜色，字体等等，因为主题后是统一走styles的
 */
public class ViewConstants {

    /**
     * These values are computed once at class load, so the app context must already exist when
     * ViewConstants is first touched.
     */
    public static final int PADDING_SMALL_PX = Util.dipToPixel2(APP.getAppContext(), 4);
    public static final int PADDING_LARGE_PX = Util.dipToPixel2(APP.getAppContext(), 8);

    //上下翻页类型书籍，一行最少展示个数
    public static final int GRID_SPAN_MIN = 2;
    //上下翻页类型书籍，一行最多展示个数
    public static final int GRID_SPAN_MAX = 4;

    public static final long DELAY_MS = 400;
}
