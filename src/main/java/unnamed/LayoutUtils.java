/*
 * Computes pixel sizes for grid and row layouts from dimension resources; place type 2 and 1
 * select wider grids, and e-ink builds or type 2 use the larger edge padding.
 */
package unnamed;

import com.huawei.reader.hrcommon.R;

public class LayoutUtils {
    /**
     * Splits the width left after two margins and the gaps between items evenly, with integer
     * division: 1000, margin 20, gap 10, 3 spans gives (1000 - 40 - 20) / 3 = 313. Zero spans
     * return 0.
     */
    public static int getItemWidth(int totalContainerWidth, int margin, int hgap, int spanCount) {
        if (spanCount == 0) {
            return 0;
        }
        return (totalContainerWidth - (margin * 2) - (hgap * (spanCount - 1))) / spanCount;
    }

    public static int getHorizontalScrollGap(int type) {
        if (type == 2) {
            return ResUtils.getDimensionPixelSize(AppContextHolder.getContext(), R.dimen.reader_padding_ms);
        }
        return ResUtils.getDimensionPixelSize(AppContextHolder.getContext(), R.dimen.reader_padding_m);
    }

    public static int getEdgePadding(int type) {
        if (!AppSignatureChecker.isEinkVersion() && type != 2) {
            return ResUtils.getDimensionPixelSize(AppContextHolder.getContext(), R.dimen.reader_padding_l);
        }
        return ResUtils.getDimensionPixelSize(AppContextHolder.getContext(), R.dimen.reader_padding_xl);
    }

    public static int getGridSpanCount(int mPlaceType) {
        if (mPlaceType == 2) {
            return 7;
        }
        if (mPlaceType == 1) {
            return 6;
        }
        return 3;
    }

    /**
     * Same split with the span count from getGridSpanCount and the gap from
     * getHorizontalScrollGap; that count is 7, 6 or 3, so the zero check never fires here.
     */
    public static int getGridCoverWidth(int mPlaceType, int mContainerWidth, int mEdgePadding) {
        int mSpanCount = getGridSpanCount(mPlaceType);
        if (mSpanCount == 0) {
            return 0;
        }
        return ((mContainerWidth - (mEdgePadding * 2)) - ((mSpanCount - 1) * getHorizontalScrollGap(mPlaceType))) / mSpanCount;
    }

    public static int getGridVGap() {
        return ResUtils.getDimensionPixelSize(AppContextHolder.getContext(), R.dimen.reader_margin_m);
    }
}
