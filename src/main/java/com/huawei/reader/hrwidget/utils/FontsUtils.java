/*
 * Creates two shared typefaces when the class is first loaded and applies them to TextViews
 * depending on the EMUI SDK level and whether the language is Chinese. init runs from the static
 * block and can be called again. When the user-fonts folder exists it clears both typefaces, so
 * every setter except setDefaultFonts does nothing. The slim typeface serves setBoldFonts and
 * setThinFonts, and the medium typeface serves the two HwChineseMedium setters and
 * getHwChineseMedium.
 */
package com.huawei.reader.hrwidget.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.FileUtils2;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.hrwidget.R;

/**
 * 字体工具类。
 */

public final class FontsUtils {
    private static final String TAG = "FontsUtils";

    public static final String HW_CHINESE_MEDIUM_FAMILY_NAME = "HwChinese-medium";

    /**
     * Only loaded when the EMUI SDK level is below 11; otherwise it keeps its previous value,
     * which is null on first load.
     */
    public static Typeface slimTypeface;

    public static Typeface hwChineseMediumTypeface;

    static {
        init();
    }

    /**
     * hw chinese medium typeface.
     * 
     * @return medium typeface
     */
    public static Typeface getHwChineseMedium() {
        // Returns null below EMUI SDK 11 even when the typeface exists, matching the gate in the
        // medium setters.
        if (hwChineseMediumTypeface == null || EmuiUtils.VERSION.EMUI_SDK_INT < 11) {
            return null;
        }
        return hwChineseMediumTypeface;
    }

    public static synchronized void init() {
        Logger.i(TAG, "Init.");

        // A present user-fonts folder means the user chose a system font, so both typefaces are
        // nulled and the app applies none of its own.
        if (FileUtils2.isFolderExists(ResUtils.getString(R.string.user_fonts_path))) {
            Logger.w(TAG, "User already set a text typeface.");
            slimTypeface = null;
            hwChineseMediumTypeface = null;
            return;
        }

        try {
            if (EmuiUtils.VERSION.EMUI_SDK_INT < 11) {
                slimTypeface = Typeface.createFromFile(ResUtils.getString(R.string.china_lim_path));
            }
        } catch (Exception e) {
            slimTypeface = null;
            Logger.e(TAG, "Create slim typeface cause a exception!", e);
        }
        try {
            // Any exception here leaves the medium typeface null, which turns the medium setters
            // into no-ops.
            hwChineseMediumTypeface = Typeface.create(HW_CHINESE_MEDIUM_FAMILY_NAME, Typeface.NORMAL);
        } catch (Exception e) {
            hwChineseMediumTypeface = null;
            Logger.e(TAG, "Create HwChineseMedium typeface cause a exception!", e);
        }
    }

    /**
     * 设置粗体字体。
     *
     * @param tv 设置字体的控件
     */
    public static synchronized void setBoldFonts(TextView tv) {
        // Combined with init this applies only at EMUI SDK 10: at 8 the slim typeface exists but
        // this check returns, and at 11 the typeface was never loaded.
        if (slimTypeface == null || tv == null || EmuiUtils.VERSION.EMUI_SDK_INT <= 9) {
            return;
        }

        if (LanguageUtils.isZh()) {
            tv.setTypeface(slimTypeface);
        }
    }

    /**
     * set default fonts for text view.
     *
     * @param textView text view
     */
    public static synchronized void setDefaultFonts(TextView textView) {
        if (textView == null) {
            Logger.w(TAG, "setDefaultFonts param is null!");
            return;
        }

        // Passing null makes the TextView fall back to the platform default typeface, undoing any
        // of the setters above.
        textView.setTypeface(null);
    }

    /**
     * hw chinese medium 字体加粗.
     * 
     * @param textView text view
     */
    public static synchronized void setHwChineseMediumBoldFonts(TextView textView) {
        if (hwChineseMediumTypeface == null || textView == null || EmuiUtils.VERSION.EMUI_SDK_INT < 11) {
            return;
        }
        // Builds a new bold instance from the family name on each call instead of reusing the
        // cached normal one.
        textView.setTypeface(Typeface.create(HW_CHINESE_MEDIUM_FAMILY_NAME, Typeface.BOLD));
    }

    /**
     * hw chinese medium字体 setting for text view.
     * 
     * @param textView TextView
     */
    public static synchronized void setHwChineseMediumFonts(TextView textView) {
        if (hwChineseMediumTypeface == null || textView == null || EmuiUtils.VERSION.EMUI_SDK_INT < 11) {
            return;
        }
        textView.setTypeface(hwChineseMediumTypeface);
    }

    /**
     * 设置细体字体。
     *
     * @param tv 设置字体的控件
     */
    public static synchronized void setThinFonts(TextView tv) {
        // Thin fonts apply only to Chinese text below EMUI SDK 9; for example, at SDK 8 the slim
        // typeface is set and at SDK 9 nothing changes.
        if (slimTypeface == null || tv == null || !LanguageUtils.isZh()) {
            return;
        }

        if (EmuiUtils.VERSION.EMUI_SDK_INT < 9) {
            tv.setTypeface(slimTypeface);
        }
    }
}
