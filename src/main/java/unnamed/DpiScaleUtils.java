/*
 * Rescales views by a float factor so layouts can cancel out the display's density scaling.
 * scaleView changes one view's fixed width and height, relative margins, padding and, optionally,
 * its text size. scaleViewTree applies the same change to a view and then to every descendant,
 * depth first. The factor usually comes from getBaseIgnoreFactor. ignoreMultiDpi and
 * followMultiDpi choose between single-view and whole-tree scaling, and they skip the work while
 * ScreenUtils.isConnectPC() is true. The two context helpers build a Context whose fontScale is
 * pinned to 1, and the display variant also caps densityDpi.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public final class DpiScaleUtils {
    /**
     * Each value is truncated by the int cast, so factor 0.75 turns a 10 px margin into 7 px.
     * Scaling the same view twice applies the factor twice.
     */
    public static void scaleView(View view, float factor, boolean safeScale) {
        ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(view, ViewGroup.LayoutParams.class);
        if (layoutParams == null) return;

        int originalWidth = layoutParams.width;
        // MATCH_PARENT and WRAP_CONTENT are negative sentinel constants, so they pass through
        // unchanged, since multiplying them would give a meaningless size. A fixed width of 200
        // with factor 0.5 becomes 100.
        int newWidth = (originalWidth == ViewGroup.LayoutParams.MATCH_PARENT || originalWidth == ViewGroup.LayoutParams.WRAP_CONTENT) ? originalWidth : (int) (originalWidth * factor);

        int originalHeight = layoutParams.height;
        int newHeight = (originalHeight == ViewGroup.LayoutParams.MATCH_PARENT || originalHeight == ViewGroup.LayoutParams.WRAP_CONTENT) ? originalHeight : (int) (originalHeight * factor);

        layoutParams.width = newWidth;
        layoutParams.height = newHeight;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

            // 计算新的左右、上下边距
            int newSMarginLeft = (int) (marginLayoutParams.getMarginStart() * factor);
            int newMarginRight = (int) (marginLayoutParams.getMarginEnd() * factor);
            int newMarginTop = (int) (marginLayoutParams.topMargin * factor);
            int newMarginBottom = (int) (marginLayoutParams.bottomMargin * factor);

            marginLayoutParams.setMarginStart(newSMarginLeft);
            marginLayoutParams.setMarginEnd(newMarginRight);
            marginLayoutParams.topMargin = newMarginTop;
            marginLayoutParams.bottomMargin = newMarginBottom;
        }
        view.setLayoutParams(layoutParams);

        // The text size is scaled in raw pixels from its current pixel size, so 42 px with factor
        // 0.75 becomes 31.5 px whatever unit it was declared in.
        if (safeScale && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * factor);
        }

        // 计算新的左右、上下内边距
        int newPaddingLeft = (int) (view.getPaddingStart() * factor);
        int newPaddingRight = (int) (view.getPaddingEnd() * factor);
        int newPaddingTop = (int) (view.getPaddingTop() * factor);
        int newPaddingBottom = (int) (view.getPaddingBottom() * factor);

        // setPaddingRelative takes start, top, end, bottom, in that order.
        view.setPaddingRelative(newPaddingLeft, newPaddingTop, newPaddingRight, newPaddingBottom);
    }


    /**
     * The parent is scaled before its children, and children are visited in index order. Only
     * ViewGroups recurse.
     */
    public static void scaleViewTree(View view, float factor, boolean safeScale) {
        scaleView(view, factor, safeScale);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                scaleViewTree(child, factor, safeScale);
            }
        }
    }

    /**
     * Always passes false for the text flag, so text sizes stay as they are.
     */
    public static void followMultiDpi(View view, boolean singleView) {
        if (ScreenUtils.isConnectPC()) return;
        if (singleView) {
            scaleView(view, getBaseIgnoreFactor(), false);
        } else {
            scaleViewTree(view, getBaseIgnoreFactor(), false);
        }
    }

    /**
     * 获取基准忽略多dpi因子
     */
    public static float getBaseIgnoreFactor() {
        // Reads the ro.sf.lcd_density system property, falling back to 160. With a base of 480 and
        // a real densityDpi of 560, the result is 480/560 ≈ 0.857. If either value is 0, the
        // result is -1.
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics();
        int baseDpi = SystemPropertiesUtil.getInt("ro.sf.lcd_density", 160);
        return dm.densityDpi == 0 || baseDpi == 0 ? -1 : baseDpi * 1.0f / dm.densityDpi;
    }


    /**
     * 获取默认屏幕密度的上下文
     *
     * @param context context
     * @return 承接上下文
     */
    public static Context getDefaultDisplayContext(@NonNull Context context) {
        Resources resources = context.getResources();
        // The copy keeps the Resources' own Configuration unchanged until it is explicitly
        // applied.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // 禁止现实系统字体影响显示
        configuration.fontScale = 1.0f;
        int lcdDensity = SystemPropertiesUtil.getInt("ro.sf.lcd_density", DisplayMetrics.DENSITY_DEFAULT);
        // 小于基准密度DPI 则无处理
        if (configuration.densityDpi > lcdDensity) {
            configuration.densityDpi = lcdDensity;
        }
        // From API 25 a new Context carries the changes and the caller's context is untouched.
        // Below API 25, updateConfiguration rewrites the shared Resources in place and the same
        // context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return context.createConfigurationContext(configuration);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * 获取默认字体的上下文
     *
     * @param context context
     * @return 承接上下文
     */
    public static Context getDefaultFontContext(@NonNull Context context) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // 禁止现实系统字体影响显示
        configuration.fontScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return context.createConfigurationContext(configuration);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Ignore multiple Dpi of view
     * 忽略多dpi方式布局
     *
     * @param view       控件
     * @param factor     dpi缩放因子
     * @param singleView 是否仅处理单个控件
     * @param safeText   为true时不缩放文本字体
     */
    public static void ignoreMultiDpi(View view, float factor, boolean singleView, boolean safeText) {
        // -1 is what getBaseIgnoreFactor returns when a density is 0, and 1 would change nothing,
        // so both cases return before touching the view.
        if (view == null || FloatUtils.isEqual(factor, -1.0f) || FloatUtils.isEqual(factor, 1.0f)) {
            return;
        }
        if (ScreenUtils.isConnectPC()) return;
        if (singleView) {
            // The flag is inverted here: when safeText is true, scaleView leaves the text size
            // alone.
            scaleView(view, factor, !safeText);
        } else {
            scaleViewTree(view, factor, !safeText);
        }
    }

    /**
     * 默认实现，布局控件及文本控件均按基准dpi因子缩放
     *
     * @param view view
     */
    public static void ignoreMultiDpi(View view) {
        // safeText false becomes true for scaleView, so text is scaled along with the layout.
        ignoreMultiDpi(view, getBaseIgnoreFactor(), false, false);
    }

}
