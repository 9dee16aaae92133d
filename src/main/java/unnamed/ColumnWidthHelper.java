/*
 * Computes widths for dialogs and toasts from a column grid. Each public entry point builds a new
 * HwColumnSystem from one of two spec strings, chosen by whether AppSignatureChecker reports an
 * e-ink build. It then sets a column type and asks the grid for the width spanned by some number
 * of columns. For the screen-size-aware dialog width, resolveColumnWidth and pickColumnWidth
 * choose that span from the grid's total column count, the screen aspect ratio and a
 * wide-or-narrow flag.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 对话框的宽度有处理逻辑，进行了单独的封装
 *
 */
public class ColumnWidthHelper {
    /**
     * 分栏为2栏
     */
    public static final int COLUMN_2 = 2;
    /**
     * 分栏为3栏
     */
    public static final int COLUMN_3 = 3;
    /**
     * 分栏为4栏
     */
    public static final int COLUMN_4 = 4;
    /**
     * 分栏为5栏
     */
    public static final int COLUMN_5 = 5;
    /**
     * 分栏为6栏
     */
    public static final int COLUMN_6 = 6;
    /**
     * 分栏为8栏
     */
    public static final int COLUMN_8 = 8;
    /**
     * 分栏为12栏
     */
    public static final int COLUMN_12 = 12;

    /**
     * 对于不同的列的分配
     * @param hwColumnSystem       columnSystem
     * @param columnNum            列数
     * @param aspectRatio          是否取较宽的列数
     * @return 对应的宽度
     */
    public static int resolveColumnWidth(HwColumnSystem hwColumnSystem, int columnNum, boolean aspectRatio) {
        // The switch key is the grid's total column count. Each case compares the screen aspect
        // ratio with a threshold, and screens above it get a span one column smaller. Any count
        // other than 4, 8 or 12 falls to a fixed 4-column span.
        switch (columnNum) {
            case COLUMN_4:
                float aspectRatio4 = ScreenUtils.getAspectRatio();
                // 16:9  用户屏幕宽与高的比例
                float aspectRatio16_9 = 1.7777778F;
                // On a 4-column grid at ratio 2.0, which is wider than 16:9, the span is 3 columns
                // when aspectRatio is true and 2 when false. At ratio 1.5 it is 4 or 3.
                if (aspectRatio4 > aspectRatio16_9) {
                    // 当屏幕宽度大于多个比例时候
                    return pickColumnWidth(hwColumnSystem, aspectRatio, COLUMN_3, COLUMN_2);
                } else {
                    return pickColumnWidth(hwColumnSystem, aspectRatio, COLUMN_4, COLUMN_3);
                }
            case COLUMN_8:
                float aspectRatio8 = ScreenUtils.getAspectRatio();
                // 3:4  用户屏幕宽与高的比例
                float aspectRatio4_3 = 0.75F;
                // With the threshold at 0.75, any square or landscape screen takes the 4/3 pair.
                // Only screens narrower than 3:4 get 5/4.
                if (aspectRatio8 > aspectRatio4_3) {
                    //当屏幕宽度大于多个比例时候
                    return pickColumnWidth(hwColumnSystem, aspectRatio, COLUMN_4, COLUMN_3);
                } else {
                    return pickColumnWidth(hwColumnSystem, aspectRatio, COLUMN_5, COLUMN_4);
                }
            case COLUMN_12:
                float aspectRatio12 = ScreenUtils.getAspectRatio();
                // 单屏幕宽与高的比例
                float aspectRatio12_9 = 1.3333334F;
                // On a 12-column grid at ratio 1.5 the span is 5 or 4 columns. At ratio 1.0 it is
                // 6 or 5.
                if (aspectRatio12 > aspectRatio12_9) {
                    // 当屏幕宽度大于多个比例时候
                    return pickColumnWidth(hwColumnSystem, aspectRatio, COLUMN_5, COLUMN_4);
                } else {
                    return pickColumnWidth(hwColumnSystem, aspectRatio, COLUMN_6, COLUMN_5);
                }
            default:
                return (int) hwColumnSystem.getColumnWidth(COLUMN_4);
        }
    }

    /**
     * 对于一些列的选择一个宽度
     * @param hwColumnSystem columnSystem
     * @param aspectRatio    为真时取 columnNum1，否则取 columnNum2
     * @param columnNum1     较宽的列数
     * @param columnNum2     较窄的列数
     * @return 对应的宽度
     */
    public static int pickColumnWidth(
            HwColumnSystem hwColumnSystem, boolean aspectRatio, int columnNum1, int columnNum2) {
        // The grid returns a float width, and the cast truncates it rather than rounding, so 311.8
        // becomes 311.
        return (int) (aspectRatio ? hwColumnSystem.getColumnWidth(columnNum1) : hwColumnSystem.getColumnWidth(columnNum2));
    }

    /**
     * 获取对话框对应的宽度
     * @param context context
     * @return int 对应的宽度
     */
    public static int getDialogColumnWidth(Context context) {
        // The spec string depends on the e-ink check. The same two-way choice is repeated in every
        // factory method of this class, so a change to the grid spec must be made in all of them.
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, AppSignatureChecker.isEinkVersion() ?
                "c4m12g12-c8m12g12-c12m12g12" :
                "c4m24g24-c8m24g24-c12m24g24");
        hwColumnSystem.setColumnType(COLUMN_12);
        double screenSize = ScreenUtils.getScreenSize();
        int columnCount = hwColumnSystem.getTotalColumnCount();
        // A screen size of 12 or more takes the narrower span of each pair, and a smaller screen
        // takes the wider one. For example, a 12-column grid at ratio 1.5 gives 4 columns at size
        // 13 and 5 columns at size 10.
        if (screenSize >= 12) {
            return resolveColumnWidth(hwColumnSystem, columnCount, false);
        } else {
            return resolveColumnWidth(hwColumnSystem, columnCount, true);
        }
    }

    /**
     * 对话框方法的封装
     * @param context          Context
     * @param dialogType       对话框类型
     * @return int
     */
    public static int getDialogTabletColumnWidth(Context context, int dialogType) {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, AppSignatureChecker.isEinkVersion() ?
                "c4m12g12-c8m12g12-c12m12g12" :
                "c4m24g24-c8m24g24-c12m24g24");
        hwColumnSystem.setColumnType(COLUMN_12);

        // The larger 5- or 6-column span is used only when dialogType is 2, the build is not e-ink
        // and the app is not in multi-window mode. Every other case measures 4 columns.
        if (AppSignatureChecker.isEinkVersion() || 2 != dialogType || MultiWindowUtils.isInMultiWindowMode()) {
            return (int) hwColumnSystem.getColumnWidth(COLUMN_4);
        } else {
            switch (hwColumnSystem.getTotalColumnCount()) {
                case COLUMN_8:
                    return (int) hwColumnSystem.getColumnWidth(COLUMN_5);
                case COLUMN_12:
                    return (int) hwColumnSystem.getColumnWidth(COLUMN_6);
                default:
                    return (int) hwColumnSystem.getColumnWidth(COLUMN_4);
            }
        }
    }

    /**
     * Toast的宽度
     * @param context Context
     * @param colType int
     * @return int
     */
    public static int getToastColumnWidth(Context context, int colType) {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, AppSignatureChecker.isEinkVersion() ?
                "c4m12g12-c8m12g12-c12m12g12" :
                "c4m24g24-c8m24g24-c12m24g24");
        // Toasts configure the grid with column type 5, unlike the type 12 used by every dialog
        // method here.
        hwColumnSystem.setColumnType(COLUMN_5);
        return (int) hwColumnSystem.getColumnWidth(colType);
    }

    /**
     * 获取对应列数的宽度
     * @param context   context
     * @param colType   int
     * @return int
     */
    public static int getDialogColumnWidth(Context context, int colType) {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, AppSignatureChecker.isEinkVersion() ?
                "c4m12g12-c8m12g12-c12m12g12" :
                "c4m24g24-c8m24g24-c12m24g24");
        hwColumnSystem.setColumnType(COLUMN_12);
        // colType is used directly as the span to measure, with none of the aspect-ratio or
        // screen-size adjustment done by getDialogColumnWidth(Context).
        return (int) hwColumnSystem.getColumnWidth(colType);
    }
}
