package unnamed;

import android.util.DisplayMetrics;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

/**
 * Sizes of the sticker panel of the comment editor (in pixels): the panel's height when no
 * keyboard measured it, the margins and gaps of its pages, and how many rows and columns a page of
 * small emoji (type 0) or of big stickers holds.
 */
public final class EmotLayoutMetrics {
    /**
     * Panel height used until the soft keyboard's height is known.
     */
    public static int keyboardDefaultHeight = Util.dipToPixel2(260);

    /**
     * Side margin of the small emoji pages.
     */
    public static int emotImgMargin = Util.dipToPixel2(16);

    /**
     * Side padding of the sticker pages.
     */
    public static int pagePadding = Util.dipToPixel2(12);

    /**
     * Gap between the rows of small emoji.
     */
    public static int emotRowGap = Util.dipToPixel2(12);

    /**
     * Gap between the emoji of a row.
     */
    public static int packBarGap = Util.dipToPixel2(8);

    /**
     * Height of a row of small emoji.
     */
    public static int defaultPackHeight = Util.dipToPixel2(40);

    private static final float RATE_ROW_EMOT_IMG = 0.3f;

    private EmotLayoutMetrics() {
    }

    public static int getMarginBuyPrompt() {
        return Util.dipToPixel2(12);
    }

    public static int getMarginEmotTop() {
        return Util.dipToPixel2(16);
    }

    public static int getMarginEmotBottom() {
        return Util.dipToPixel2(16);
    }

    public static int getPaddingIndicatorBottom() {
        return Util.dipToPixel2(8);
    }

    /**
     * Gap between sticker rows as a part of a row's height.
     */
    public static float getRateRowEmotImg() {
        return RATE_ROW_EMOT_IMG;
    }

    /**
     * Rows of one page: fewer in landscape.
     */
    public static int getRowCount(EmotPackInfo info, boolean isPort) {
        boolean smallEmoji = info != null && info.type == 0;
        if (smallEmoji) {
            return isPort ? 3 : 2;
        }
        return isPort ? 2 : 1;
    }

    /**
     * Columns of one page: more on a pad.
     */
    public static int getColCount(EmotPackInfo info, boolean isPad) {
        boolean smallEmoji = info != null && info.type == 0;
        if (smallEmoji) {
            return isPad ? 10 : 7;
        }
        return isPad ? 6 : 4;
    }

    /**
     * Width of the display in pixels.
     */
    public static int getDisplayWidth() {
        DisplayMetrics metrics = APP.getAppContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
