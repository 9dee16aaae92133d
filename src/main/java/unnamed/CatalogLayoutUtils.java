/*
 * Computes catalog layout metrics as static helpers. It first decides the screen type (0, 1 or 2),
 * then uses that type to pick span counts and padding or gap dimensions. It then divides the
 * usable layout width into cover widths. The screen type comes from a weakly held
 * WindowInfoProvider if one is still alive, otherwise from the top activity, otherwise from
 * orientation and multi-window state. Layout size switches to the multi-window size while that
 * mode is on. Text-fit checks share one Paint whose text size is set once when the class loads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;

public class CatalogLayoutUtils {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The shared Paint's text size comes from the static block,
     * so every measureText result depends on that dimension.
     */
    public static final Paint measurePaint = new Paint(1);
    /**
     * Held weakly so the cache does not keep the provider alive; once it is collected,
     * getScreenType falls back to its other sources.
     */
    public static WeakReference<WindowInfoProvider> cachedScreenTypeRef;

    static {
        measurePaint.setTextSize(ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_text_size_b9_sub_title2));

    }


    /**
     * Returns false for null text; otherwise compares the measured pixel width with width, and an
     * exact fit counts as fitting.
     */
    public static boolean canShowInSingleLine(CharSequence charSequence, int width) {
        if (charSequence == null) {
            AppLog2.w("Content_CatalogLayoutUtils", "canShowInSingleLine name is null");
            return false;
        }
        return measurePaint.measureText(charSequence.toString()) <= width;
    }

    public static boolean canShowInSingleLine(CharSequence charSequence, ContentAdapterParams contentAdapterParams) {
        if (charSequence == null || contentAdapterParams == null) {
            AppLog2.w("Content_CatalogLayoutUtils", "canShowInSingleLine name or adapterParams is null");
            return false;
        }
        return measurePaint.measureText(charSequence.toString()) <= contentAdapterParams.getGridCoverWidth();
    }

    public static int getBookCoverRadius() {
        return ResUtils.getDimensionPixelOffset(AppContext2.getContext(), R.dimen.reader_margin_m);
    }

    public static int getCardEdgePadding() {
        return ResUtils.getDimensionPixelSize(AppContext2.getContext(),
            getScreenType() == 2 ? R.dimen.reader_padding_xl : R.dimen.reader_padding_ms);
    }

    public static float getCardSpanCount(int type) {
        // Each value is half a span above the matching getGridSpanCount count, e.g. type 1 gives
        // 6.5 against 6; any other type gives 3.5.
        if (type == 2) {
            return 7.5f;
        }
        if (type == 1) {
            return 6.5f;
        }
        return 3.5f;
    }

    public static int getEdgePadding() {
        return ResUtils.getDimensionPixelSize(AppContext2.getContext(),
            getScreenType() == 2 ? R.dimen.reader_padding_xl : R.dimen.reader_padding_l);
    }

    public static int getGridCoverWidth() {
        return getGridCoverWidth(false);
    }

    /**
     * Uses the span count of the activity found from context, with no card-edge subtraction. E.g.
     * width 1080, edge padding 48, gap 24 and span 3 give (1080 - 96 - 48) / 3 = 312.
     */
    public static int getGridCoverWidth(Context context) {
        int gridSpanCount = getGridSpanCount(context);
        if (gridSpanCount == 0) {
            return 0;
        }
        return (getLayoutWidth() - (getEdgePadding() * 2) - (getHorizontalScrollGap() * (gridSpanCount - 1))) / gridSpanCount;
    }

    /**
     * In the horizontal case a phone uses 4 spans and two more reader_padding_ms are removed. E.g.
     * width 1080, edge 48, gap 24, ms 16 give (1080 - 96 - 72 - 32) / 4 = 220. The zero guard
     * avoids dividing by zero.
     */
    public static int getGridCoverWidth(boolean isHorizontal) {
        int spanCount = getGridSpanCount(isHorizontal);
        if (spanCount == 0) {
            return 0;
        }

        int gap = getLayoutWidth() - (2 * getEdgePadding()) - (getHorizontalScrollGap() * (spanCount - 1));

        if (isHorizontal) {
            int cardEdgeWidth = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_padding_ms) * 2;
            gap -= cardEdgeWidth;
        }
        return gap / spanCount;
    }

    public static int getGridSpanCount() {
        return getGridSpanCount(false);
    }

    public static int getGridSpanCount(Context context) {
        int screenType = ScreenUtils.getScreenType(ActivityWindowUtils.findActivity(context));
        if (screenType == 2) {
            return 7;
        }
        return screenType == 1 ? 6 : 3;
    }

    /**
     * The card style changes only the phone count, to 4 instead of 3; pad types always give 7 or
     * 6.
     */
    public static int getGridSpanCount(boolean isCardStyle) {
        int screenType = getScreenType();
        if (screenType == 2) {
            return 7;
        }
        if (screenType == 1) {
            return 6;
        }
        return isCardStyle ? 4 : 3;
    }

    public static int getGridVGap() {
        return ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_m);
    }

    public static int getHorizontalScrollGap() {
        return ResUtils.getDimensionPixelSize(AppContext2.getContext(),
            getScreenType() == 2 ? R.dimen.reader_padding_ms : R.dimen.reader_padding_m);
    }

    public static int getLayoutHeight() {
        return MultiWindowUtils.isInMultiWindowMode()
            ? ScreenUtils.getMultiWindowHeight()
            : ScreenUtils.getDisplayHeight();
    }

    public static int getLayoutWidth() {
        // In multi-window mode the window's width is used rather than the display's.
        return MultiWindowUtils.isInMultiWindowMode()
            ? ScreenUtils.getMultiWindowWidth()
            : ScreenUtils.getDisplayWidth();
    }

    public static int getListCoverWidth() {
        // Phones reuse the grid cover width; other screen types use a fixed pad dimension.
        return isScreenPhone() ? getGridCoverWidth() : ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.content_list_cover_width_4_pad);
    }

    public static int getPadGridWidth() {
        // The display-metrics width minus 14 × DP_24, split into 12 equal parts.
        return (ScreenUtils.getDisplayMetricsWidth() - (DimensionConstants.DP_24 * 14)) / 12;
    }

    public static int getPortraitWidth() {
        // In multi-window mode the window width is returned as is; otherwise the shorter side of
        // the layout is returned.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            return ScreenUtils.getMultiWindowWidth();
        }
        return Math.min(getLayoutWidth(), getLayoutHeight());
    }


    // 0: phone, 1: pad portrait, 2: pad landscape
    public static int getScreenType() {
        WindowInfoProvider cached = (cachedScreenTypeRef != null) ? cachedScreenTypeRef.get() : null;
        if (cached != null) {
            return cached.getCachedScreenType();
        }
        Activity top = TraversalManager3.getInstance().getTopActivity();
        if (top != null) {
            return ScreenUtils.getScreenType(top);
        }
        if (ScreenUtils.landEnable()) {
            // When landscape is enabled: portrait gives 0 in multi-window mode and 1 otherwise.
            // Landscape gives 2 unless in multi-window mode, where a window narrower than half the
            // display gives 0 and a wider one gives 1. E.g. with a 2000 px display, a 900 px
            // window gives 0.
            return ScreenUtils.isPortrait() ? (MultiWindowUtils.isInMultiWindowMode() ? 0 : 1) : (!MultiWindowUtils.isInMultiWindowMode() ? 2 : ScreenUtils.getMultiWindowWidth() < ScreenUtils.getDisplayWidth() / 2 ? 0 : 1);
        }
        // Last fallback: tablets count as portrait pad (1), everything else as phone (0).
        return ScreenUtils.isTablet() ? 1 : 0;
    }

    public static TemplateConfig.ScreenType getScreenType4Dynamic() {
        switch (getScreenType()) {
            case 0:
                return TemplateConfig.ScreenType.PHONE;
            case 1:
                return TemplateConfig.ScreenType.PAD_V;
            case 2:
                return TemplateConfig.ScreenType.PAD_H;
            // Returns null for any value other than 0, 1 or 2.
            default:
                return null;
        }
    }


    public static boolean isListStaggerOnPad() {
        return false;
    }

    public static boolean isScreenPhone() {
        return getScreenType() == 0;
    }

    public static boolean isLandscape() {
        return ScreenUtils.isLandscape();
    }

    public static boolean isPad() {
        return DeviceUtils.isPad();
    }

    /**
     * Width of one item of a horizontally scrolling two-leaves row: two items and one gap fill the
     * layout width between the edge paddings.
     */
    public static int getTwoLeavesHorizontalScrollWidth() {
        return LayoutUtils.getItemWidth(getLayoutWidth(), getEdgePadding(), getHorizontalScrollGap(), 2);
    }

    public static synchronized void setWeakScreenParamsCache(WindowInfoProvider windowInfoProvider) {
        // Replaces any earlier provider; getScreenType reads this field without taking the lock.
        cachedScreenTypeRef = new WeakReference<>(windowInfoProvider);
    }
}
