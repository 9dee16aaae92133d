/*
 * Derives a tinted color from a cover bitmap and picks matching text and icon colors for an audio
 * player. getBackgroundColor samples a grid of pixels and skips near-black and gray ones via
 * isNearBlackOrGray. It counts whole-degree hues in a 361-slot histogram and returns early when
 * one hue dominates. Otherwise binHueCounts folds the histogram into five hue ranges,
 * dominantBinIndex picks a range, and an argmax helper picks the peak hue in it. buildPrimaryColor
 * then gives that hue a fixed saturation and value, dark when animate is true and light otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.huawei.hms.framework.common.Logger;

public class AudioPlayerColorUtils {

    /**
     * Bin 4 collects both ends of the hue circle, 0-20 and 291-360, so it holds the reds that wrap
     * around zero.
     */
    public static final int LAST_NEUTRAL_BIN = 4;
    public static final int BIN_COUNT = 5;
    /**
     * Each *_BIN_END is an exclusive upper bound, giving bins 0 to 3 the hues 21-60, 61-170,
     * 171-260 and 261-290.
     */
    public static final int RED_BIN_END = 21;
    public static final int YELLOW_BIN_END = 61;
    public static final int GREEN_BIN_END = 171;
    public static final int BLUE_BIN_END = 261;
    public static final int PURPLE_BIN_END = 291;
    public static final int HUE_LIMIT = 360 + 1;
    public static final int MIN_SAMPLE_STEP = 1;
    public static final int SAMPLE_STEP_THRESHOLD = 300;
    public static final float DARK_VALUE_LIMIT = 0.16f;
    public static final float LOW_VALUE_LIMIT = 0.31f;
    public static final float NEAR_GRAY_SATURATION = 0.06f;
    public static final float DARK_VALUE_STRICT = 0.16f;
    public static final float DARK_TEXT_VALUE = 0.2f;
    public static final float LIGHT_TEXT_VALUE = 0.95f;
    public static final float TEXT_SAT_LOW = 0.20f;
    public static final float TEXT_SAT_MID = 0.05f;
    /*** 文本颜色饱和度 */
    public static final float TEXT_SAT_LIMIT = 0.10f;
    public static final float BUTTON_VALUE_DARK = 0.20f;
    /*** 饱和度上限 */
    public static final float FULL_SATURATION = 1.0f;
    public static final float BUTTON_VALUE_LIGHT = 0.95f;
    public static final int RGB_MASK = 0xFFFFFF;
    public static final int ALPHA_SHIFT = 24;
    public static final String TAG = "AudioPlayerColorUtils";
    public static final String TEXT_VIEW_FIELD = "mTextView";
    public static final int ALPHA_LOW = 0x66;
    public static final int ALPHA_MID = 0x99;
    public static final int ALPHA_SOFT = 0xA6;
    public static final int ALPHA_HIGH = 0xCC;
    public static final int ALPHA_MAX_SOFT = 0xF2;
    public static final int ALPHA_OPAQUE = 0xFF;
    public static final float HUE_MIN = 50f;
    public static final float HUE_MAX = 270f;
    public static final float SAT_MIN = 0.4f;
    public static final float VALUE_MIN = 0.8f;
    public static final float SAT_LOW_A = 0.1f;
    public static final float VALUE_FULL = 1.0f;
    public static final float SAT_LOW_B = 0.1f;
    public static final float SAT_LOW_C = 0.2f;
    public static final float VALUE_LOW_B = 0.2f;
    public static final float SAT_FULL = 1.0f;
    public static final int BIN_INDEX_0 = 0;
    public static final int BIN_INDEX_1 = 1;
    public static final int BIN_INDEX_2 = 2;
    public static final int BIN_INDEX_3 = 3;
    public static final int BIN_OFFSET_0 = 0;
    public static final int BIN_OFFSET_1 = 1;
    public static final int BIN_OFFSET_2 = 2;
    public static final int BIN_OFFSET_3 = 3;
    /**
     * Not final, so assigning it changes the early-exit share for every later getBackgroundColor
     * call.
     */
    public static float DOMINANT_RATIO = 0.50f;

    public AudioPlayerColorUtils() {
    }

    /**
     * Overwrites saturation and value in the caller's array and keeps its hue: animate gives
     * 0.20/0.20, otherwise 0.10/0.95.
     */
    public static int buildPrimaryColor(@NonNull float[] hsv, boolean animate) {
        hsv[1] = (animate ? TEXT_SAT_LOW : TEXT_SAT_LIMIT);
        hsv[2] = (animate ? DARK_TEXT_VALUE : LIGHT_TEXT_VALUE);
        return Color.HSVToColor(hsv);
    }

    /**
     * Same value choice as buildPrimaryColor, but hue and saturation are zeroed to give a pure
     * gray.
     */
    public static int buildGrayColor(@NonNull float[] hsv, boolean animate) {
        hsv[0] = 0f;
        hsv[1] = 0f;
        hsv[2] = (animate ? DARK_TEXT_VALUE : LIGHT_TEXT_VALUE);
        return Color.HSVToColor(hsv);
    }

    public static int[] binHueCounts(@NonNull int[] hist) {
        int[] bins = new int[BIN_COUNT];
        for (int h = 0; h < HUE_LIMIT; ++h) {
            if (h < RED_BIN_END) {
                bins[LAST_NEUTRAL_BIN] += hist[h];
            } else if (h < YELLOW_BIN_END) {
                bins[BIN_INDEX_0] += hist[h];
            } else if (h < GREEN_BIN_END) {
                bins[BIN_INDEX_1] += hist[h];
            } else if (h < BLUE_BIN_END) {
                bins[BIN_INDEX_2] += hist[h];
            } else if (h < PURPLE_BIN_END) {
                bins[BIN_INDEX_3] += hist[h];
            } else {
                bins[LAST_NEUTRAL_BIN] += hist[h];
            }
        }
        return bins;
    }

    /**
     * Searches [start, end); ties keep the earliest index, and an all-zero range returns start.
     */
    public static int argMaxInRange(int start, int end, @NonNull int[] hist) {
        int maxIndex = start;
        int maxValue = hist[start];
        for (int i = start; i < end; ++i) {
            if (hist[i] > maxValue) {
                maxValue = hist[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Keeps the lower index on ties. If bins 2 and 3 together outnumber any other winner, the
     * larger of them wins instead.
     */
    public static int dominantBinIndex(@NonNull int[] bins) {
        int maxIndex = 0;
        for (int i = 0; i < BIN_COUNT; ++i) {
            if (bins[i] > bins[maxIndex]) {
                maxIndex = i;
            }
        }
        // Example: {50, 0, 30, 25, 0} first picks bin 0, but 50 < 30 + 25, so bin 2 wins; when
        // bins 2 and 3 are equal, bin 3 wins.
        if (maxIndex != BIN_INDEX_2 && maxIndex != BIN_INDEX_3) {
            if (bins[maxIndex] < bins[BIN_INDEX_2] + bins[BIN_INDEX_3]) {
                maxIndex = bins[BIN_INDEX_2] > bins[BIN_INDEX_3] ? BIN_INDEX_2 : BIN_INDEX_3;
            }
        }
        return maxIndex;
    }

    /**
     * Scans hues 0-20 before 291-360, so on equal counts the lower hue is kept.
     */
    public static int argMaxWrappedHue(@NonNull int[] hist) {
        int maxIndex = 0;
        int maxValue = hist[0];
        for (int i = 0; i < RED_BIN_END; ++i) {
            if (hist[i] > maxValue) {
                maxValue = hist[i];
                maxIndex = i;
            }
        }
        for (int i = PURPLE_BIN_END; i < HUE_LIMIT; ++i) {
            if (hist[i] > maxValue) {
                maxValue = hist[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * For a longer side of 300 or 301 the step is 1, for 600 it is 2, and for 1200 it is 4.
     */
    public static int sampleStepFor(int width, int height) {
        int maxDim = Math.max(width, height);
        return maxDim > SAMPLE_STEP_THRESHOLD ? maxDim / SAMPLE_STEP_THRESHOLD : MIN_SAMPLE_STEP;
    }

    /**
     * Returns 0 for a null or empty bitmap; otherwise returns an opaque color from
     * buildPrimaryColor or buildGrayColor.
     */
    public static int getBackgroundColor(Bitmap bitmap, boolean animate) {
        if (bitmap == null) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // A 1200x800 bitmap gives step 4 and a 300x200 grid, so total is 60000. If the shorter
        // side is below step, the grid is empty, and the all-zero histogram falls through to bin 0
        // and hue 21.
        int step = sampleStepFor(width, height);
        int cols = width / step;
        int rows = height / step;
        int total = cols * rows;
        int[] hist = new int[HUE_LIMIT];
        float[] hsv = new float[3];
        for (int x = 0; x < cols; ++x) {
            for (int y = 0; y < rows; ++y) {
                int pixel = bitmap.getPixel(x * step, y * step);
                // isNearBlackOrGray also fills hsv for this pixel. Gray samples are removed from
                // total, and if every sample is gray the result is a gray.
                if (isNearBlackOrGray(pixel, hsv)) {
                    total--;
                    if (total == 0) {
                        return buildGrayColor(hsv, animate);
                    }
                } else {
                    int idx = (int) hsv[0];
                    hist[idx] = hist[idx] + 1;
                    // total still counts unvisited pixels, so with 60000 samples and no grays a
                    // hue needs 30001 hits. The result keeps this pixel's exact, unrounded hue.
                    if (hist[idx] > total * DOMINANT_RATIO) {
                        return buildPrimaryColor(hsv, animate);
                    }
                }
            }
        }
        int[] bins = binHueCounts(hist);
        int dominantType = dominantBinIndex(bins);
        // Bins 0 to 3 search their own hue range; bin 4 uses argMaxWrappedHue, and the hue written
        // here is a whole degree.
        hsv[0] = dominantType == BIN_INDEX_0 ? argMaxInRange(RED_BIN_END, YELLOW_BIN_END, hist) : (dominantType == BIN_INDEX_1 ? argMaxInRange(YELLOW_BIN_END, GREEN_BIN_END, hist) : (dominantType == BIN_INDEX_2 ? argMaxInRange(GREEN_BIN_END, BLUE_BIN_END, hist) : (dominantType == BIN_INDEX_3 ? argMaxInRange(BLUE_BIN_END, PURPLE_BIN_END, hist) : argMaxWrappedHue(hist))));
        return buildPrimaryColor(hsv, animate);
    }

    public static int getButtonTextColor(int bgColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(bgColor, hsv);
        float hue = hsv[0];
        float sat = hsv[1];
        if (isHighContrastColor(bgColor)) {
            // High-contrast backgrounds get value-1.0 text with saturation capped at 0.10, so 0.6
            // becomes 0.1 and 0.05 stays.
            sat = sat > TEXT_SAT_LIMIT ? TEXT_SAT_LIMIT : sat;
            return Color.HSVToColor(new float[]{hue, sat, VALUE_FULL});
        } else {
            // Otherwise, saturation above 0.10 becomes 0.20 and lower values are kept, all at
            // value 0.2.
            sat = sat > TEXT_SAT_LIMIT ? TEXT_SAT_LOW : sat;
            sat = sat > FULL_SATURATION ? FULL_SATURATION : sat;
            return Color.HSVToColor(new float[]{hue, sat, DARK_TEXT_VALUE});
        }
    }

    /**
     * Any value below 0.8 counts as high contrast. Brighter colors count only when hue is strictly
     * between 50 and 270 and saturation exceeds 0.4.
     */
    public static boolean isHighContrastColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float Hue = hsv[0];
        float Saturation = hsv[1];
        float Value = hsv[2];
        if (Value < VALUE_MIN) {
            return true;
        }
        return (HUE_MIN < Hue && Hue < HUE_MAX && Saturation > SAT_MIN);
    }

    /**
     * Writes the pixel's HSV into hsv. Returns true when value < 0.16, when saturation < 0.06, or
     * when both value < 0.31 and saturation < 0.16.
     */
    public static boolean isNearBlackOrGray(int colorRGB, @NonNull float[] hsv) {
        Color.colorToHSV(colorRGB, hsv);
        return hsv[2] < DARK_VALUE_LIMIT || hsv[1] < NEAR_GRAY_SATURATION
                || (hsv[2] < LOW_VALUE_LIMIT && hsv[1] < DARK_VALUE_STRICT);
    }

    /**
     * SRC_ATOP paints the color over the drawable's visible pixels; a null drawable is logged and
     * ignored.
     */
    public static void applyColorFilter(Drawable drawable, int color) {
        if (drawable == null) {
            Logger.e(TAG, "drawable is null when setColorFilter");
            return;
        }
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public static void setColorFilter(ImageView imageView, int alpha, int color) {
        // A color of 0 returns first, so neither the filter nor the alpha is applied.
        if (color == 0) {
            return;
        }
        if (imageView == null) {
            Logger.e(TAG, "view is null when setColorFilter");
            return;
        }
        imageView.setColorFilter(color);
        imageView.setImageAlpha(alpha);
    }

    /**
     * Replaces the alpha byte, so rgb 0xFF123456 with alpha 0xA6 gives 0xA6123456; only alpha's
     * low 8 bits survive the shift.
     */
    public static int getAlphaColor(int rgb, int alpha) {
        return (alpha << ALPHA_SHIFT) | (rgb & RGB_MASK);
    }

    /**
     * Returns the soft 0xA6 variant first, then the opaque one.
     */
    @Size(2)
    public static int[] getAlphaColor(int color) {
        return new int[]{getAlphaColor(color, ALPHA_SOFT), getAlphaColor(color, ALPHA_OPAQUE)};
    }
}
