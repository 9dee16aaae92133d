/*
 * Derives theme colors from a book cover bitmap and applies them to views. getBackgroundColor
 * samples pixels on a grid and drops dark or gray ones through isDarkOrLowSaturation, which also
 * fills the shared hsv array that is read next. It builds a 361-slot hue count and either stops
 * early with a neutral or tinted color, or groups hues into five buckets with bucketHistogram,
 * picks one with findDominantBucket and takes its peak hue from findPeakIndex or
 * findWrapAroundPeak. getTintedColor then gives that hue a fixed saturation and brightness. The
 * remaining methods derive text colors and apply SRC_ATOP filters, alpha and text colors to
 * drawables, text views, image views and a seek bar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.huawei.reader.content.impl.detail.audio.player.view.SeekBarWithTextThumb;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 封面颜色工具类
 */
public class BookColorUtils {
    private static final String TAG = "Content_BDetail_BookColorUtils";

    /**
     * 黑色的最高亮度值
     */
    private static final float BLACK_MOST_BRIGHTNESS = 0.16f;

    /**
     * 灰色的最高饱和度值
     */
    private static final float GRAY_MOST_SATURATION = 0.06f;

    /**
     * 黑暗值
     */
    private static final float DARK_VALUE = 0.31f;

    /**
     * The longest side, in pixels, that sampling aims for; getSampleStep divides the longer image
     * side by it.
     */
    private static final float MAX_PIC_SIZE = 300f;

    private static final int ALPHA = 255;

    private static final int HUE_360 = 360;

    private static final int HUE_290 = 290;

    private static final int HUE_260 = 260;

    private static final int HUE_170 = 170;

    private static final int HUE_60 = 60;

    private static final int HUE_20 = 20;

    /**
     * Number of hue buckets that bucketHistogram produces; findDominantBucket scans exactly this
     * many.
     */
    private static final int SEGMENT_BOUNDARY = 5;

    /**
     * Fraction of the remaining non-discarded sample count that one hue must exceed for
     * getBackgroundColor to stop early.
     */
    private static final float LESS_THAN_MIDDLE = 0.5f;

    /**
     * 获取是否接近黑色阈值
     * Get whether it is close to black threshold
     *
     * @param pixelRgb 图片像素值
     * @param hsv HSV类型
     * @return 真假
     */
    public static boolean isDarkOrLowSaturation(int pixelRgb, @NonNull float[] hsv) {
        // hsv[0]->H, hsv[1]->S, hsv[2]->V
        Color.colorToHSV(pixelRgb, hsv);
        // A pixel is kept only if it is bright and saturated enough; for example V=0.25 with
        // S=0.10 passes the first two tests but is rejected by the third. The hsv array is filled
        // as a side effect, and getBackgroundColor reads the hue from it afterwards.
        return hsv[2] < BLACK_MOST_BRIGHTNESS
            || hsv[1] < GRAY_MOST_SATURATION
            || (hsv[2] < DARK_VALUE && hsv[1] < BLACK_MOST_BRIGHTNESS);
    }

    public static int getAlphaColor(@ColorInt int colorHsv, int alpha) {
        // Replaces the top byte with alpha, so 0x12345678 with alpha 255 gives 0xFF345678; only
        // the low 8 bits of alpha reach the result.
        return colorHsv & 0x00ffffff | (alpha << 24);
    }

    public static int findPeakIndex(int fromIndex, int maxIndex, @NonNull int[] hueColorRegion) {
        // Searches from fromIndex inclusive to maxIndex exclusive; strict > keeps the first of
        // equal maxima, so fromIndex is returned when all counts are equal, including all zero.
        int index = fromIndex;
        int max = hueColorRegion[index];
        for (++fromIndex; fromIndex < maxIndex; ++fromIndex) {
            int value = hueColorRegion[fromIndex];
            if (value > max) {
                max = value;
                index = fromIndex;
            }
        }
        return index;
    }

    public static int findWrapAroundPeak(@NonNull int[] hueColorRegion) {
        final int minWrapAroundRed = 291; // count red from 291 to 360+0-20
        final int maxWrapAroundRed = 20;

        // Red wraps around 0 degrees, so slots 0–20 and 291–360 are scanned as one range; on ties
        // the earlier index wins, starting from hue 0.
        int index = 0;
        int max = hueColorRegion[index];
        for (int i = index + 1; i < maxWrapAroundRed + 1; ++i) {
            int value = hueColorRegion[i];
            if (value > max) {
                max = value;
                index = i;
            }
        }
        for (int i = minWrapAroundRed; i < HUE_360 + 1; ++i) {
            int value = hueColorRegion[i];
            if (value > max) {
                max = value;
                index = i;
            }
        }

        return index;
    }

    public static int[] bucketHistogram(@NonNull int[] counts) {
        final int minRedSection = 21;
        final int maxRedSection = 61;

        final int maxYellowSection = 171;

        final int maxBlueSection = 261;

        final int maxPurpleSection = 291;

        int[] section = new int[SEGMENT_BOUNDARY];

        // Slots 0–20 and 291–360 both feed bucket 4, which is red across 0 degrees; 21–60 feed
        // bucket 0, 61–170 bucket 1, 171–260 bucket 2 and 261–290 bucket 3. These bounds match the
        // ranges that getBackgroundColor later passes to findPeakIndex.
        for (int i = 0; i < HUE_360 + 1; ++i) {
            int value = counts[i];
            if (i < minRedSection) {
                section[4] += value;
            } else if (i < maxRedSection) {
                section[0] += value;
            } else if (i < maxYellowSection) {
                section[1] += value;
            } else if (i < maxBlueSection) {
                section[2] += value;
            } else if (i < maxPurpleSection) {
                section[3] += value;
            } else {
                section[4] += value;
            }
        }

        return section;
    }

    public static int findDominantBucket(@NonNull int[] histogram) {
        int index = 0;
        int max = histogram[index];
        for (int i = index + 1; i < SEGMENT_BOUNDARY; ++i) {
            int value = histogram[i];
            if (value > max) {
                max = value;
                index = i;
            }
        }

        // Buckets 2 and 3 are preferred: any other winner is kept only if it is at least their
        // sum. With [50,10,30,25,0], bucket 0 wins the scan, but 50 < 30+25, so bucket 2 is
        // returned; if buckets 2 and 3 are equal, bucket 3 is chosen.
        if (index != 2 && index != 3 && histogram[index] < histogram[2] + histogram[3]) {
            index = histogram[2] > histogram[3] ? 2 : 3;
        }
        return index;
    }

    public static int getSampleStep(int userWidth, int userHeight) {
        int maxSideNum = Math.max(userWidth, userHeight);
        if (maxSideNum > MAX_PIC_SIZE) {
            // Integer division: a 1000-pixel side gives step 3, about 333 samples along it, while
            // 599 still gives step 1.
            return maxSideNum / (int) MAX_PIC_SIZE;
        } else {
            return 1;
        }
    }

    /**
     * Hue and saturation are set to 0, so the result is a pure gray. isLight selects the darker
     * gray at brightness 0.24; otherwise the lighter one at 0.86 is used. The caller's array is
     * overwritten.
     */
    public static int getNeutralColor(@NonNull float[] hsv, boolean isLight) {
        hsv[0] = 0; // hue
        hsv[1] = 0; // saturation
        hsv[2] = isLight ? 0.24f : 0.86f; // brightness
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps the hue already in hsv[0] and overwrites saturation and brightness in the caller's
     * array.
     */
    public static int getTintedColor(@NonNull float[] hsv, boolean isLight) {
        hsv[1] = isLight ? 0.36f : 0.08f; // saturation
        hsv[2] = isLight ? 0.24f : 0.86f; // brightness
        return Color.HSVToColor(hsv);
    }

    public static int getBackgroundColor(Bitmap bitmap, boolean isLight) {
        // Returns 0, a fully transparent color, for a missing or empty bitmap.
        if (null == bitmap) {
            return 0;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width <= 0 || height <= 0) {
            return 0;
        }

        final int sampleMinStep = getSampleStep(width, height); // 图片读取像素点步长
        // threshold starts at the number of sampled pixels and drops by one for each discarded
        // pixel, so it tracks how many samples can still count.
        int threshold = (width / sampleMinStep) * (height / sampleMinStep);
        int[] counts = new int[HUE_360 + 1];
        float[] hsv = new float[3];

        for (int w = 0; w < width / sampleMinStep; w++) {
            for (int h = 0; h < height / sampleMinStep; h++) {
                int pixelRgb = bitmap.getPixel(w * sampleMinStep, h * sampleMinStep);

                // if match dark or low-saturation, discard.
                if (isDarkOrLowSaturation(pixelRgb, hsv)) {
                    --threshold;
                    // Zero is reached only when every sampled pixel is dark or gray, so a gray
                    // result is returned.
                    if (threshold == 0) {
                        return getNeutralColor(hsv, isLight);
                    }
                    continue; // 黑色像素，不纳入统计，但要计算有效像素
                }
                // hsv was filled by isDarkOrLowSaturation; the hue lies in [0, 360) and is
                // truncated to whole degrees.
                ++counts[(int) hsv[0]];

                // Stops once one whole-degree hue holds more than half of the remaining samples.
                // For example, with 100 samples and 20 discarded so far, the 41st pixel at one hue
                // returns its tint.
                if (counts[(int) hsv[0]] > threshold * LESS_THAN_MIDDLE) {
                    return getTintedColor(hsv, isLight);
                }
            }
        }

        // Without an early stop, the hue used is the most frequent whole degree within the
        // dominant bucket's range.
        int hueRegion = findDominantBucket(bucketHistogram(counts));

        hsv[0] = hueRegion == 0 ? findPeakIndex(HUE_20 + 1, HUE_60 + 1, counts)
            : (hueRegion == 1 ? findPeakIndex(HUE_60 + 1, HUE_170 + 1, counts)
            : (hueRegion == 2 ? findPeakIndex(HUE_170 + 1, HUE_260 + 1, counts)
            : (hueRegion == 3 ? findPeakIndex(HUE_260 + 1, HUE_290 + 1, counts)
            : findWrapAroundPeak(counts))));

        return getTintedColor(hsv, isLight);
    }

    @Size(2)
    public static int[] getAlphaColors(int color, int alpha, int alpha2) {
        return new int[] {getAlphaColor(color, alpha), getAlphaColor(color, alpha2)};
    }

    /**
     * 获取主文字颜色
     * Get main text color
     *
     * @param rgbColor rgb颜色
     * @param isLight  亮色
     * @return 颜色
     */
    public static int getMainTextColor(int rgbColor, boolean isLight) {
        // Keeps the hue of rgbColor. isLight gives a pale tone (S 0.08, V 0.92); otherwise a
        // saturated mid tone (S 0.81, V 0.62) is used.
        float[] hsv = new float[3];
        Color.colorToHSV(rgbColor, hsv);
        hsv[1] = isLight ? 0.08f : 0.81f;
        hsv[2] = isLight ? 0.92f : 0.62f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 获取按钮文字颜色
     *
     * @param rgbColor rgb颜色值
     * @param isLight  是否是亮色
     * @return 颜色
     */
    public static int getButtonTextColor(int rgbColor, boolean isLight) {
        // The dark variant (S 0.36, V 0.24) matches what getTintedColor produces with isLight
        // true.
        float[] hsv = new float[3];
        Color.colorToHSV(rgbColor, hsv);
        hsv[1] = isLight ? 0.08f : 0.36f;
        hsv[2] = isLight ? 0.92f : 0.24f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 根据图片数据配置图标颜色
     * Configure icon color according to picture data
     *
     * @param iconId 图片id
     * @param color  图片颜色
     * @param alpha  透明度
     * @return 图标drawable
     */
    public static Drawable getVectorDrawable(@DrawableRes int iconId, @ColorInt int color, int alpha) {
        Drawable icon = ResUtils.getDrawable(iconId);
        // A zero color means no tint: the icon is returned as obtained, with its alpha untouched,
        // and null if none was found.
        if (color == 0) {
            return icon;
        }

        if (icon != null) {
            // SRC_ATOP paints the color only over the icon's opaque pixels, which keeps its shape.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            icon.setColorFilter(porterDuffColorFilter);
            icon.setAlpha(alpha);
        }
        return icon;
    }

    /**
     * 重设HwTextView颜色，同时TextView存在Drawable
     *
     * @param hwTextView 文本控件
     * @param separatorDrawableColor 背景颜色
     * @param mainTextColor 文字及Drawable颜色
     */
    public static void resetPlayTimeColorFilter(HwTextView hwTextView, int separatorDrawableColor, @ColorInt int mainTextColor) {
        Drawable separatorDrawable = hwTextView.getBackground();
        if (separatorDrawable != null) {
            // The background gets the separator color forced fully opaque, while compound
            // drawables take mainTextColor with its own alpha.
            int filterColor = getAlphaColor(separatorDrawableColor, ALPHA);
            separatorDrawable.setColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP));
            hwTextView.setBackground(separatorDrawable);
        }
        for (Drawable drawable : hwTextView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                setColorFilter(drawable, mainTextColor);
            }
        }

        // Text uses mainTextColor at alpha 242 of 255, whatever its own alpha was.
        TextViewUtils.setTextColor(hwTextView, getAlphaColor(mainTextColor, 242));
    }

    /**
     * 重设HwTextView字体颜色和Drawable颜色
     *
     * @param hwTextView 文本控件
     * @param mainTextColor 文字及Drawable颜色
     */
    public static void resetTextViewWithDrawableColorFilter(HwTextView hwTextView, @ColorInt int mainTextColor) {
        if (hwTextView == null) {
            Logger.warn(TAG, "resetTextViewWithDrawableColorFilter, hwTextView is null");
            return;
        }
        for (Drawable drawable : hwTextView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                setColorFilter(drawable, mainTextColor);
            }
        }
        TextViewUtils.setTextColor(hwTextView, mainTextColor);
    }

    /**
     * drawable设置颜色
     *
     * @param drawable drawable
     * @param color 颜色
     */
    public static void setColorFilter(Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            Logger.error(TAG, "drawable is null when setColorFilter");
            return;
        }
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable.setColorFilter(porterDuffColorFilter);
    }

    /**
     * Set the color filter
     *
     * @param view 图片控件
     * @param alpha 透明度
     * @param color 颜色
     */
    public static void setColorFilter(ImageView view, @IntRange(from = 0, to = 255) int alpha, @ColorInt int color) {
        // A zero color leaves the view fully unchanged, including its alpha, and is checked before
        // the null check.
        if (color == 0) {
            return;
        }
        if (view == null) {
            Logger.error(TAG, "setColorFilter view is null when setColorFilter");
            return;
        }
        view.setColorFilter(color);
        view.setImageAlpha(alpha);
    }

    /**
     * 设置进度条颜色
     *
     * @param hwSeekBar 进度条
     * @param progressColor 进度颜色
     * @param timeTextColor thumb中的时间颜色
     */
    public static void setProgressBarColorFilter(@Nullable SeekBarWithTextThumb hwSeekBar, @ColorInt int progressColor,
        @ColorInt int timeTextColor) {
        if (hwSeekBar == null) {
            Logger.error(TAG, "hwSeekBar is null");
            return;
        }
        // The layers are reached through a LayerDrawable; without one, nothing is changed, not
        // even the thumb.
        LayerDrawable progressDrawable = CastUtils.cast(hwSeekBar.getProgressDrawable(), LayerDrawable.class);
        if (progressDrawable == null) {
            Logger.error(TAG, "progressDrawable is null");
            return;
        }
        // Only the thumb is forced opaque; the layers below take progressColor with its own alpha.
        hwSeekBar.setThumbColor(getAlphaColor(progressColor, ALPHA));
        hwSeekBar.setThumbTextColor(timeTextColor);

        // A layer id missing from the drawable gives null, which setColorFilter logs and skips.
        setColorFilter(progressDrawable.findDrawableByLayerId(android.R.id.background), progressColor);
        setColorFilter(progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), progressColor);
        setColorFilter(progressDrawable.findDrawableByLayerId(android.R.id.progress), progressColor);
    }
}
