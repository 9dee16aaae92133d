/*
 * Holds the reader's display, page-turn, eye-protection, pen, text-to-speech and comic settings in
 * public fields backed by the "ReadSetting" SharedPreferences file. The constructor picks
 * device-size defaults into static fields. load() builds an instance, reads each stored value with
 * those defaults, checks the theme, style and layout names, and loads their objects.
 * buildRenderConfig and the change methods that take a RenderConfig turn the inch-based values
 * into pixels for rendering. The other change, enable and set methods update a field and write it
 * back. getEnableFlag packs the effective switches into a bitmask. The mRead_Theme, mRead_Style
 * and mRead_Layout objects must be loaded before buildRenderConfig, isNightMode or getEnableFlag
 * runs.
 */
package com.torbedor.iReader.read.Config;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.ReadLayoutConfig;
import unnamed.ReadingStyle;
import unnamed.ReaderThemeColors;
import unnamed.LanguageUtil;
import unnamed.FreeModeController;

public class Config_Read {

    /**
     * Name of the SharedPreferences file that the constructor and load both open and that reset
     * clears.
     */
    public static final String DEFAULT_FILE = "ReadSetting";

    public static final String USER_LAST_SAVE = "theme_user_last";

    /**
     * 字体家族
     */
    public static final String DEFAULE_FONT_NAME_CN = "系统默认";
    /**
     * Default for the "DayFontEnFamily" key in load; buildRenderConfig uses it only when the
     * current theme has no font family of its own.
     */
    public static final String DEFAULE_FONT_NAME_EN = "跟随中文";

    /**
     * Fallback name that load gives the style or layout when its own shared-prefs file is missing;
     * reset also clears this file and reseeds its name and weight keys.
     */
    public static final String DEFAULT_USER_FILE_THEME = "theme_user";

    // 自定义简繁体: 默认
    public static final int FANJIAN_MODE_DEFAULT = 0x00000000;
    // 自定义简繁体: 简体
    public static final int FANJIAN_MODE_JIAN = 0x00000002;
    // 自定义简繁体: 繁体
    public static final int FANJIAN_MODE_FAN = 0x00000001;

    /**
     * Each flag is a distinct power of two so getEnableFlag can OR them together: OPENGL is 1,
     * REALBOOK 2 and TWO_PAGE 4, up to IMMERSIVE at 1024; getEnableFlag always includes OPENGL
     * whatever mEnableOpenGL holds.
     */
    public static final int FLAG_ENABLE_OPENGL = 0x00000001;
    public static final int FLAG_ENABLE_REALBOOK = 0x00000001 << 1;
    public static final int FLAG_ENABLE_TWO_PAGE = 0x00000001 << 2;
    /**
     * 显示系统栏
     */
    public static final int FLAG_ENABLE_SHOW_SYSBAR = 0x00000001 << 3;
    public static final int FLAG_ENABLE_SHOW_TOPINFOBAR = 0x00000001 << 4;
    public static final int FLAG_ENABLE_SHOW_BOTTOMINFOBAR = 0x00000001 << 5;
    public static final int FLAG_ENABLE_TURN_PAGE_VOLUMEKEY = 0x00000001 << 6;
    /**
     * 是否全屏滑动翻页(默认不支持)
     * **/
    public static final int FLAG_ENABLE_TURN_PAGE_FULLSCREEN = 0x00000001 << 7;

    /**
     * getEnableFlag sets this bit only when indenting is enabled and the current style has an
     * indentChar above zero.
     */
    public static final int FLAG_ENABLE_INDENT = 0x00000001 << 8;
    /**
     * 夜间模式（默认非）
     * **/
    public static final int FLAG_ENABLE_NIGHTMODE = 0x00000001 << 9;

    /**
     * getEnableFlag sets this bit from isImmersive(), which already includes the system-bar and
     * multi-window checks.
     */
    public static final int FLAG_ENABLE_IMMERSIVE = 0x00000001 << 10;

    // 屏幕尺寸
    public static final int RIDGE_WIDTH_PHONE_35 = 20;
    /**
     * Middle ridge widths for each screen class; the constructor copies one into
     * mMiddleRidgeWidth, and that value is never read from or written to preferences.
     */
    public static final int RIDGE_WIDTH_PHONE_50 = 25;
    public static final int RIDGE_WIDTH_PAD_70 = 25;
    public static final int RIDGE_WIDTH_PAD_100 = 40;
    /**
     * Default font sizes in inches, since buildRenderConfig passes the chosen size through
     * Util.inToPixel; the constructor picks one per screen class and enlarges the phone values in
     * free mode.
     */
    public static final float FONTSIZE_DEF_PHONE_35 = 0.12f;
    public static final float FONTSIZE_DEF_PHONE_50 = 0.145f;
    public static final float FONTSIZE_DEF_PAD_70 = 0.17f;
    public static final float FONTSIZE_DEF_PAD_100 = 0.2f;
    /**
     * Of these bounds, changeFontSize uses FONTSIZE_MIN_PHONE_35 as the low end of its mapping
     * from the system font scale to a reading size.
     */
    public static final float FONTSIZE_MIN_PHONE_50 = 0.1f;
    public static final float FONTSIZE_MIN_PAD_70 = 0.15f;
    public static final float FONTSIZE_MIN_PAD_10 = 0.15f;
    public static final float FONTSIZE_MIN_PHONE_35 = 0.08f;
    public static final float FONTSIZE_MAX_PHONE_50 = 0.5f;
    public static final float FONTSIZE_MAX_PAD_70 = 0.6f;
    public static final float FONTSIZE_MAX_PAD_10 = 0.8f;
    public static final float FONTSIZE_MAX_PHONE_35 = 0.42f;
    /**
     * The high end of changeFontSize's mapping; the largest system font scale maps straight to
     * this value.
     */
    public static final float FONTSIZE_MAX_DEFAULT = 0.3f;
    /**
     * Info-bar text height in inches, converted to pixels by buildRenderConfig.
     */
    public static final float FONTSIZE_INFORBAR_TEXT = 0.07f;
    public static final float FONTSIZE_DRAWABLE_TEXT = 0.07f;
    /**
     * Stored by name under "ReadMode" through changeReadModeTo, and read back by load as a string
     * that defaults to Read.
     */
    public enum ReadMode {
        Read, Scroll, Select, Edit, AutoScroll
    };

    /**
     * Static and rewritten by every constructor call; load reads it as the default for
     * "EnableTwoPage", so it must be set before the preferences are read.
     */
    public static boolean mDefaultEnableTwoPage;
    /**
     * Accepted by load even when ConfigMgr does not list it as a valid theme, and assigned to
     * mReadNightStyleFile on every load.
     */
    public static final String THEME_NIGHT = "theme_bg_yejian7";
    /**
     * Per-instance default size in inches; it is the fallback for "FontSize", and changeFontSize
     * compares the stored size against it.
     */
    public float mDefaultFontSize;
    /**
     * These defaults are static but assigned in the constructor, so each new instance overwrites
     * them; load uses them right after its own constructor call.
     */
    public static String mDefaultThemeFile = "";
    public static String mDefaultStyleFile = "";
    public static String mDefaultLayoutFile = "";
    /**
     * Opened by the constructor; every change and enable method writes through this handle.
     */
    public SharedPreferences mSharedPrefRead;
    /**
     * load defaults it to 1.
     */
    public int mBookEffectMode;//翻书效果
    /**
     * Kept in inches; changeFontSizeTo converts the incoming pixel size back to inches before it
     * stores it.
     */
    public float mFontSize;
    /**
     * load defaults it to -1 on pads and open folding screens and to 0 elsewhere; isJudgePortrait
     * treats 0 as portrait on ordinary phones.
     */
    public int mScreenDirection;
    public String mUseTheme;
    public String mUseStyle;
    public String mUseLayout;
    public boolean mEnableOpenGL;
    public boolean mEnableChmZoom;
    public boolean mEnableSendIdeaOnlyForself;
    public String mReadNightStyleFile;
    public boolean mProtectEyes;
    public boolean mProtectEyesPop;
    public int mProtectEyesColor;
    public int mProtectEyesIntensity;
    public int mProtectEyesDim;
    /**
     * Restored together by recoveryProtectEyesSetting, which also persists them.
     */
    public static final int DEFAULT_PROTECT_EYES_COLOR = 1500;
    public static final int DEFAULT_PROTECT_EYES_INTENSITY = 25;
    public static final int DEFAULT_PROTECT_EYES_DIM = 5;
    public static final float NIGHT_PERCENT_DIM = 0.6f;

    public boolean mEnableTwoPage;
    public String mFontFamily;
    public String mFontEnFamily;
    /**
     * The theme, layout and style objects are filled by load or by the lazy getConfigRead methods.
     * buildRenderConfig, isNightMode and getEnableFlag dereference them directly.
     */
    public Config_Read_Theme mRead_Theme;
    public ReadLayoutConfig mRead_Layout;
    public ReadingStyle mRead_Style;
    public boolean mEnableRestMind;
    public boolean mEnableAutoBrightness;
    public boolean mEnableAutoBrightnessForNight;
    /**
     * Stored under "Brightness" and defaults to 0.5; night brightness is kept separately under
     * "NeightBrightness".
     */
    public float mBrightness;
    public int mRestMindTime;
    /**
     * Persisted under "KEY_HVLAYOUT" and defaults to false.
     */
    public boolean mIsVLayout;
    public boolean mEnableCustomLightUp;
    public int mCustomLightUpTime;
    public boolean mEnableShowTopInfobar;
    public boolean mEnableShowBottomInfobar;
    public boolean mEnableShowBatteryNumber;
    public boolean mEnableGesturekey;
    public int mPenType;//笔迹类型
    public int mPenWidthType;//笔迹宽度类型
    public int mPenColorType;//笔迹颜色
    public int mEraseType;//笔迹擦除类型
    public boolean mEnablePenGuide;

    /**
     * The user's stored choice only; enableShowSysBar() also reports true in multi-window mode or
     * when the notch is hidden, so read that method for the effective value.
     */
    public boolean mEnableShowSysBar;
    public boolean mEnableShowImmersive;
    public boolean mEnableVolumeKey;
    public boolean mEnableFullScreenNextPage;
    public boolean mEnableShowLastLine;
    public boolean mEnableIndent;
    /**
     * load forces this to false in free mode without reading the key, and changeReadProgStyleTo
     * sets it to true only for style 1.
     */
    public boolean mEnableShowPositionByPage;
    /**
     * load forces this to false in free mode with ads, while leaving the stored value alone;
     * rendering also requires the layout's realBook flag.
     */
    public boolean mEnableRealBook;
    public boolean mEnableAutoScroll;
    public int mAutoScrollSpeed;
    public int mCustomReadProgStyle;
    public int mAutoScrollMode;
    public boolean mAnnoation;
    /**
     * Persisted under "KEY_LANGUAGE"; when nothing is stored, load takes its default from
     * LanguageUtil.getReadLanguage().
     */
    public boolean mLanguage;
    /**
     * Set only in the constructor from the screen class; it is not persisted.
     */
    public int mMiddleRidgeWidth;
    public float mBrightnessForNight;
    public boolean mEnableShowAnnotation;
    //语音设置
    public int mTTSMode;
    public int mTTSSpeed;
    /**
     * changeTTSVoiceLocalTo writes the L voice and changeTTSVoiceOnlineTo writes the O voice; both
     * default to the same placeholder string in load.
     */
    public String mTTSVoiceL;
    public String mTTSVoiceO;
    public String mTTSNameL;
    public String mTTSNameO;
    public int mTTSRestMindTime;
    /**
     * load defaults it to -1.
     */
    public int mTTSExitTimeout;

    /**
     * Returns mFontSize2 unchanged unless all of these hold: free mode is off, the size still
     * equals the default, and the system fontScale is not 1.0. It then maps the matching entry of
     * the hw_entryvalues_font_size array onto the range 0.08 to 0.3. The array needs at least one
     * entry, because its first element is read directly.
     */
    public static float changeFontSize(float mFontSize2, float defFontSize) {
        if (!FreeModeController.getInstance().isCurrentFreeMode()) {
            float fontScale = APP.getAppContext().getResources().getConfiguration().fontScale;
            // A size that differs from the default means the user picked it, so the system font
            // scale is not applied.
            if (mFontSize2 == defFontSize && fontScale != 1.0f) {
                String[] fontSize = APP.getAppContext().getResources().getStringArray(R.array.hw_entryvalues_font_size);
                int len = fontSize.length;
                int index = -1;
                // The ends of the array map exactly to the range bounds. The entries are parsed
                // from strings and compared as floats, so only an exact match counts.
                if (fontScale == Float.valueOf(fontSize[0]).floatValue()) {
                    return FONTSIZE_MIN_PHONE_35;
                } else if (fontScale == Float.valueOf(fontSize[len - 1]).floatValue()) {
                    return FONTSIZE_MAX_DEFAULT;
                } else {
                    // Finds the position of the current scale in the array for the linear step
                    // below.
                    for (int i = 0; i < len; i++) {
                        if (fontScale == Float.valueOf(fontSize[i]).floatValue()) {
                            index = i;
                            break;
                        }
                    }
                    // For example, with 5 entries and a match at index 2, the result is (0.3 -
                    // 0.08) / 5 * 2 + 0.08 = 0.168. Because the step divides by len rather than
                    // len - 1, a middle index never reaches 0.3.
                    if (index != -1) {
                        // 按系统字体缩放档位在最小与最大字号之间线性取值
                        return (FONTSIZE_MAX_DEFAULT - FONTSIZE_MIN_PHONE_35) / len * index + FONTSIZE_MIN_PHONE_35;
                    }
                    // A scale that matches no entry keeps the stored size.
                    return mFontSize2;
                }
            }
        }
        return mFontSize2;
    }

    /**
     * Picks style and layout file names, the default font size, the ridge width and the two-page
     * default from the screen-inch class, then applies pad and folding-screen overrides. It also
     * opens the preferences file that the change methods write to.
     */
    public Config_Read() {
        mDefaultThemeFile = "theme_pager";
        // THREE, FOUR and any unlisted class share the first branch. FIVE and SIX use the same
        // files but a larger font (0.145 inch against 0.12) and a wider ridge (25 against 20).
        switch (DeviceInfor.getScreenInch()) {
            case THREE:
            case FOUR:
            default:
                mDefaultStyleFile = getDefaultStyleFile();
                mDefaultLayoutFile = "theme_layout_phone35";
                mDefaultFontSize = getFontSize(FONTSIZE_DEF_PHONE_35);
                mMiddleRidgeWidth = RIDGE_WIDTH_PHONE_35;
                mDefaultEnableTwoPage = false;
                break;
            case FIVE:
            case SIX:
                mDefaultStyleFile = getDefaultStyleFile();
                mDefaultLayoutFile = "theme_layout_phone35";
                mDefaultFontSize = getFontSize(FONTSIZE_DEF_PHONE_50);
                mMiddleRidgeWidth = RIDGE_WIDTH_PHONE_50;
                mDefaultEnableTwoPage = false;
                break;
            // Tablet classes use fixed pad files, take their font size without the free-mode
            // enlargement, and turn two-page on by default.
            case SEVEN:
                mDefaultStyleFile = "theme_layout_pad70";
                mDefaultLayoutFile = "theme_layout_pad70";
                mDefaultFontSize = FONTSIZE_DEF_PAD_70;
                mMiddleRidgeWidth = RIDGE_WIDTH_PAD_70;
                mDefaultEnableTwoPage = true;
                break;
            case TEN:
                mDefaultStyleFile = "theme_layout_pad100";
                mDefaultLayoutFile = "theme_layout_pad100";
                mDefaultFontSize = FONTSIZE_DEF_PAD_100;
                mMiddleRidgeWidth = RIDGE_WIDTH_PAD_100;
                mDefaultEnableTwoPage = true;
                break;
        }

        // On pads the two-page default follows the current orientation: landscape gives true and
        // portrait gives false.
        if (HwPadHelper.IS_PAD) {
            mDefaultEnableTwoPage = !Util.isPortrait(APP.getAppContext());
        }
        // Checked after the pad rule, so a folding screen always ends with two-page off by
        // default.
        if (HwPadHelper.IS_FOLD_SCREEN) {
            mDefaultEnableTwoPage = false;
        }
        // Uses the same file name and mode as load, so writes here and reads there hit the same
        // store.
        mSharedPrefRead = APP.getAppContext().getSharedPreferences(DEFAULT_FILE, APP.getPreferenceMode());
    }

    /**
     * Free mode switches phones to a separate "_chuban" style file; layouts keep the ordinary
     * phone file.
     */
    private String getDefaultStyleFile() {
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            return "theme_layout_phone35_chuban";
        }
        return "theme_layout_phone35";
    }

    /**
     * Adds 15 percent in free mode, so the 0.12 default becomes 0.138 and 0.145 becomes 0.16675.
     */
    private float getFontSize(float value) {
        return FreeModeController.getInstance().isCurrentFreeMode() ? (value + value * 0.15f)
                : value;
    }

    /**
     * On an ordinary phone outside multi-window mode, with no open folding screen, portrait means
     * the stored direction is 0. Pads, open folding screens and multi-window mode instead ask
     * Util.isPortrait for the real orientation.
     */
    private boolean isJudgePortrait() {
        return !MultiWindowUtil.isInMultiWindowMode && !HwPadHelper.IS_PAD
                && !(HwPadHelper.IS_FOLD_SCREEN && HwPadHelper.IS_FOLD_OPEN)? mScreenDirection == 0
                : Util.isPortrait(APP.getAppContext());
    }

    /**
     * Creates a fresh instance first, because its constructor sets the static default names and
     * font size that the lookups below use as fallbacks.
     */
    public final static Config_Read load() {
        Config_Read rsetting = new Config_Read();
        SharedPreferences preferences = APP.getAppContext().getSharedPreferences(DEFAULT_FILE, APP.getPreferenceMode());

        rsetting.mReadMode = preferences.getString("ReadMode", ReadMode.Read.name());
        rsetting.mFontSize = preferences.getFloat("FontSize", rsetting.mDefaultFontSize);
        // Runs after the raw read so that an untouched default size can follow the system font
        // scale.
        rsetting.mFontSize = changeFontSize(rsetting.mFontSize, rsetting.mDefaultFontSize);
        rsetting.mBrightness = preferences.getFloat("Brightness", 0.5f);
        rsetting.mEnableAutoBrightness = preferences.getBoolean("AutoBrightness", true);
        rsetting.mBrightnessForNight = preferences.getFloat("NeightBrightness", 0.2f);
        rsetting.mEnableAutoBrightnessForNight = preferences.getBoolean("NeightAutoBrightness", false);
        // These three names may be replaced below if they fail validation, before the matching
        // objects are loaded.
        rsetting.mUseTheme = preferences.getString("UseThemeFile", mDefaultThemeFile);
        rsetting.mUseStyle = preferences.getString("UseStyleFile", mDefaultStyleFile);
        rsetting.mUseLayout = preferences.getString("UseLayoutFile", mDefaultLayoutFile);

        String brand = DeviceInfor.mBrand;
        String modelNumber = DeviceInfor.mModelNumber;
        if (brand != null && modelNumber != null && brand.equalsIgnoreCase("meizu") && modelNumber.equalsIgnoreCase("m040")) {
            rsetting.mEnableOpenGL = preferences.getBoolean("EnableOpenGL", true);
        } else {
            rsetting.mEnableOpenGL = preferences.getBoolean("EnableOpenGL", true);
        }
        rsetting.mEnableChmZoom = preferences.getBoolean("EnableChmZoom", false);
        //两页排版是否默认开启
        rsetting.mEnableTwoPage = preferences.getBoolean("EnableTwoPage",
                mDefaultEnableTwoPage);
        rsetting.mEnableRestMind = preferences.getBoolean("EnableRestMind", true);
        rsetting.mEnableShowSysBar = preferences.getBoolean("EnableShowSysBar", false);

        rsetting.mEnableShowImmersive = preferences.getBoolean("EnableShowImmersive", true);


        // Annotation display defaults to on only when the device supports the pen SDK.
        rsetting.mAnnoation = preferences.getBoolean("EnableShowAnnoation", DeviceInfor.isSupportPenSdk());
        rsetting.mEnableShowLastLine = preferences.getBoolean("ShowLastLine", false);
        // Volume-key page turning defaults to on for phones and off for pads.
        rsetting.mEnableVolumeKey = preferences.getBoolean("VolumeKey", !HwPadHelper.IS_PAD);
        rsetting.mEnableGesturekey = preferences.getBoolean("GestureKey", false);
        rsetting.mEnableCustomLightUp = preferences.getBoolean("EnableCustomLightUp", false);
        rsetting.mEnableRealBook = preferences.getBoolean("EnableRealBook", false);
        // Overrides the stored value in memory only; the preference stays as it was.
        if (FreeModeController.getInstance().isFreeModeAndShowAd()) {
            rsetting.mEnableRealBook = false;
        }
        rsetting.mEnableIndent = preferences.getBoolean("EnableIndent", true);
        rsetting.mEnableAutoScroll = preferences.getBoolean("EnableAutoScroll", false);
        rsetting.mEnableShowTopInfobar = preferences.getBoolean("EnableShowTopInfoBar", true);
        rsetting.mEnableShowBottomInfobar = preferences.getBoolean("EnableShowBottomInfoBar", true);
        rsetting.mEnableShowBatteryNumber = preferences.getBoolean("EnableShowBatteryNumber", false);
        rsetting.mEnableFullScreenNextPage = preferences.getBoolean("EnableFullScreenNextPage", false);
        // Short-circuit order means free mode yields false without reading the key.
        rsetting.mEnableShowPositionByPage = !FreeModeController.getInstance().isCurrentFreeMode()
                && preferences.getBoolean("EnableShowPositionByPage", false);

        rsetting.mCustomLightUpTime = preferences.getInt("CustomLightUpTime", 5);
        rsetting.mRestMindTime = preferences.getInt("RestMindTime", 90);
        rsetting.mCustomReadProgStyle = preferences.getInt("CustomReadProgStyle", 0);
        rsetting.mBookEffectMode = preferences.getInt("BookEffectMode", 1);
        rsetting.mAutoScrollMode = preferences.getInt("AutoScrollMode", 0);
        rsetting.mAutoScrollSpeed = preferences.getInt("AutoScrollSpeed", 26);
        rsetting.mTTSMode = preferences.getInt("TTSMode", 1);
        rsetting.mTTSSpeed = preferences.getInt("TTSSpeed", 50);
        rsetting.mTTSVoiceL = preferences.getString("TTSVoiceL", "##_##_##");
        rsetting.mTTSVoiceO = preferences.getString("TTSVoiceO", "##_##_##");
        rsetting.mTTSNameL = preferences.getString("TTSVoiceNameL", "");
        rsetting.mTTSNameO = preferences.getString("TTSVoiceNameO", "");
        rsetting.mTTSRestMindTime = preferences.getInt("TTSRestMindTime", 60);
        rsetting.mTTSExitTimeout = preferences.getInt("TTSExitTimeout", -1);
        // The default direction depends on the device type.
        if (HwPadHelper.IS_PAD || (HwPadHelper.isFoldScreen() && HwPadHelper.IS_FOLD_OPEN)) {
            rsetting.mScreenDirection = preferences.getInt("ScreenDirection", -1);
        } else {
            rsetting.mScreenDirection = preferences.getInt("ScreenDirection", 0);
        }
        // Read through Util.getIntValue with a default of 5 rather than through
        // preferences.getInt.
        rsetting.mEbk3CacheChapLen = Util.getIntValue(preferences, "Ebk3CacheChapLen", 5);

        //字体家族
        rsetting.mFontFamily = preferences.getString("DayFontFamily", DEFAULE_FONT_NAME_CN);
        rsetting.mFontEnFamily = preferences.getString("DayFontEnFamily", DEFAULE_FONT_NAME_EN);

        // 主题,版式,样式,布局
        if (!ConfigMgr.isValidedThemes(rsetting.mUseTheme) && !THEME_NIGHT.equals(rsetting.mUseTheme)) {
            rsetting.mUseTheme = mDefaultThemeFile;
        }

        // A style or layout counts as present only if its own shared-prefs file exists on disk;
        // otherwise it falls back to the user theme file.
        if (!FILE.isExist(PATH.getSharePrefsPathName(rsetting.mUseStyle))) {
            rsetting.mUseStyle = DEFAULT_USER_FILE_THEME;
        }

        if (!FILE.isExist(PATH.getSharePrefsPathName(rsetting.mUseLayout))) {
            rsetting.mUseLayout = DEFAULT_USER_FILE_THEME;
        }
        // The objects are loaded only after the names are settled, so a bad stored name never
        // reaches the loaders; the layout is always loaded in mode 0 here.
        rsetting.mRead_Theme = Config_Read_Theme.load(rsetting.mUseTheme);
        rsetting.mRead_Style = ReadingStyle.load(rsetting.mUseStyle);
        rsetting.mRead_Layout = ReadLayoutConfig.load(rsetting.mUseLayout, 0);
        rsetting.mEnableShowAnnotation = preferences.getBoolean("KEY_READ_ENABLE_ANNOTATION", true);
        // Always reset to the night theme on load; the "KEY_READ_NIGHT_PATH" value written by
        // changeReadNight is not read here.
        rsetting.mReadNightStyleFile = THEME_NIGHT;
        rsetting.mProtectEyes = preferences.getBoolean("KEY_PROTECT_EYES_MODE", false);
        rsetting.mProtectEyesPop = preferences.getBoolean("KEY_PROTECT_EYES_POP", true);
        rsetting.mProtectEyesColor = preferences.getInt("KEY_PROTECT_EYES_COLOR", DEFAULT_PROTECT_EYES_COLOR);
        rsetting.mProtectEyesIntensity = preferences.getInt("KEY_PROTECT_EYES_INTENSITY", DEFAULT_PROTECT_EYES_INTENSITY);
        rsetting.mProtectEyesDim = preferences.getInt("KEY_PROTECT_EYES_DIM", DEFAULT_PROTECT_EYES_DIM);
        rsetting.mLanguage = preferences.getBoolean("KEY_LANGUAGE", LanguageUtil.getReadLanguage());
        rsetting.mIsVLayout = preferences.getBoolean("KEY_HVLAYOUT", false);
        // Set to true on every load; the "AutoCloudSysch" value written by changeAutoCloud is not
        // read back here.
        rsetting.mEnableAutoCloud = true;
        rsetting.mCartoonDoubleClickZoomable = preferences.getBoolean("DclickZoomable", true);
        rsetting.mCartoonNetAlertEnable = preferences.getBoolean("cartoon_net_alert", true);
        rsetting.mCartoonSensorEnable = preferences.getBoolean("SensorEnable", true);
        rsetting.mEnableDanmu = preferences.getBoolean("bookCartoon_danmu", true);

        rsetting.mEnablePenGuide = preferences.getBoolean("key_pen_guide", false);
        rsetting.mPenType = preferences.getInt("key_pen_type", 1);
        rsetting.mPenWidthType = preferences.getInt("key_pen_width_type", 2);
        rsetting.mPenColorType = preferences.getInt("key_pen_color", 1);
        rsetting.mEraseType = preferences.getInt("key_pen_erase", 1);
        rsetting.mCartoonReadMode = preferences.getInt("CartoonReadMode", 0);
        rsetting.mComicReadMode = preferences.getInt("ComicReadMode", 0);
        // The bookshelf sort mode defaults to 3.
        rsetting.mBookShelfSortMode = preferences.getInt("BookShelfSortMode", 3);
        rsetting.mEnableBitmapEdger = preferences.getBoolean("BitmapEdger", false);
        rsetting.mEnableEpubChangeFont = preferences.getBoolean("EpubChangeFont", true);
        rsetting.mEnableSendIdeaOnlyForself = preferences.getBoolean("setting_sendidea_onlyforself", false);

        return rsetting;
    }

    /**
     * Builds a fresh RenderConfig from the current fields. Each inch value, including the font
     * size, default size, info bar, padding and margins, goes through Util.inToPixel, and colours,
     * background and spacing come from the loaded theme and style.
     */
    public RenderConfig buildRenderConfig() {

        RenderConfig config = new RenderConfig();
        config.setInfobarFontSize(Util.inToPixel(APP.getAppContext(), FONTSIZE_INFORBAR_TEXT));
        config.setFontSize(Util.inToPixel(APP.getAppContext(), mFontSize));
        config.setDefFontSize(Util.inToPixel(APP.getAppContext(), mDefaultFontSize));
        config.setFontColor(this.mRead_Theme.fontColor);
        config.setBgColor(this.mRead_Theme.bgColor);
        config.setBgImgPath(this.mRead_Theme.bgImgPath);
        config.isUseBgImgPath(this.mRead_Theme.usBgImg);
        // A theme's own font family replaces both the Chinese and the English family with the same
        // value; only themes without one use the user's stored families.
        if (mRead_Theme.fontFamily != null) {
            config.setFontFamily(mRead_Theme.fontFamily);
            config.setFontEnFamily(mRead_Theme.fontFamily);
        } else {
            config.setFontFamily(mFontFamily);
            config.setFontEnFamily(mFontEnFamily);
        }

        config.setLineSpace(this.mRead_Style.lineSpace);
        config.setSectSapce(this.mRead_Style.sectSpace);
        config.setIndentWidth(this.mRead_Style.indentChar);
        config.setIsShowLastLine(mEnableShowLastLine);
        config.setEnableIndent(mEnableIndent);
        config.setEnableShowTopInfoBar(mEnableShowTopInfobar);
        config.setEnableShowBottomInfoBar(mEnableShowBottomInfobar);

        config.setInfoBarHeight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.infoBarHeight));
        config.setPaddingLeft(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingLeft));
        config.setPaddingRight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingRight));
        config.setPaddingTop(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingTop));
        config.setPaddingBottom(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingBottom));
        config.setMarginLeft(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginLeft));
        config.setMarginRight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginRight));
        config.setMarginTop(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginTop));
        config.setMarginBottom(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginBottom));
        // Page-curl mode needs both the layout's realBook flag and the user setting; with booleans
        // the non-short-circuit & gives the same result as &&.
        config.IsRealBookMode(mRead_Layout.realBook & mEnableRealBook);
        return config;
    }

    /**
     * 设置屏幕亮度
     *
     * @param flo float 屏幕亮度
     */
    public void changeBrightnessTo(float flo) {
        // Like the other change and enable methods, this updates the field first and then persists
        // it through Util.setSetting under the key that load reads.
        this.mBrightness = flo;
        Util.setSetting(mSharedPrefRead, "Brightness", this.mBrightness);
    }

    public void changeAutoScrollSpeedTo(int mAutoScrollSpeed) {
        this.mAutoScrollSpeed = mAutoScrollSpeed;
        Util.setSetting(mSharedPrefRead, "AutoScrollSpeed", this.mAutoScrollSpeed);
    }

    /**
     * 设置夜间屏幕亮度
     *
     * @param flo float 屏幕亮度
     */
    public void changeNeightBrightnessTo(float flo) {
        this.mBrightnessForNight = flo;
        Util.setSetting(mSharedPrefRead, "NeightBrightness", this.mBrightnessForNight);
    }

    /**
     * 设置翻书效果
     *
     * @param mode 翻书效果
     */
    public void changeTurnBookEffectTo(int mode) {
        this.mBookEffectMode = mode;
        Util.setSetting(mSharedPrefRead, "BookEffectMode", this.mBookEffectMode);
    }

    public void changeRestMindTimeTo(int minute) {
        this.mRestMindTime = minute;
        Util.setSetting(mSharedPrefRead, "RestMindTime", this.mRestMindTime);
    }

    /**
     * 设置字体大小
     */
    public void changeFontSizeTo(int size, RenderConfig config) {
        // size arrives in pixels: the RenderConfig gets the raw pixel value, while the field and
        // the preference hold the converted inches, matching what load and buildRenderConfig
        // expect.
        this.mFontSize = Util.pixelToIn(APP.getAppContext(), size);
        config.setFontSize(size);
        Util.setSetting(mSharedPrefRead, "FontSize", this.mFontSize);
    }

    public void changeFontFamilyTo(String fontFamily, RenderConfig config) {
        this.mFontFamily = fontFamily;
        config.setFontFamily(mFontFamily);
        Util.setSetting(mSharedPrefRead, "DayFontFamily", this.mFontFamily);
    }

    public void changeFontEnFamilyTo(String fontEnFamily, RenderConfig config) {
        this.mFontEnFamily = fontEnFamily;
        config.setFontEnFamily(mFontEnFamily);
        Util.setSetting(mSharedPrefRead, "DayFontEnFamily", this.mFontEnFamily);
    }

    /**
     * 设置阅读模式
     */
    public void changeReadModeTo(ReadMode mode) {
        // Stores the enum name, so load can read it back with its "Read" default.
        mReadMode = mode.name();
        Util.setSetting(mSharedPrefRead, "ReadMode", this.mReadMode);
    }

    /**
     * 设置阅读进度样式
     */
    public void changeReadProgStyleTo(int style) {
        // Style 1 turns page-number positioning on and any other value turns it off; both keys are
        // written so that load sees a consistent pair.
        this.mCustomReadProgStyle = style;
        mEnableShowPositionByPage = style == 1 ? true : false;
        Util.setSetting(mSharedPrefRead, "CustomReadProgStyle", this.mCustomReadProgStyle);
        Util.setSetting(mSharedPrefRead, "EnableShowPositionByPage", this.mEnableShowPositionByPage);
    }

    public void changeAutoScrollEffectTo(int mAutoScrollMode) {
        this.mAutoScrollMode = mAutoScrollMode;
        Util.setSetting(mSharedPrefRead, "AutoScrollMode", this.mAutoScrollMode);
    }

    public void changeCustomLightUpTimeTo(int minute) {
        this.mCustomLightUpTime = minute;
        Util.setSetting(mSharedPrefRead, "CustomLightUpTime", this.mCustomLightUpTime);
    }

    /**
     * A value of 0 is what isJudgePortrait treats as portrait on ordinary phones.
     */
    public void changeScreenDirctionTo(int direct) {
        this.mScreenDirection = direct;
        Util.setSetting(mSharedPrefRead, "ScreenDirection", mScreenDirection);
    }

    /**
     * 设置背景颜色
     */
    public void changeBgColor(int color) {
        // Changes only the in-memory theme object: nothing is persisted or pushed to a
        // RenderConfig. Clearing usBgImg makes the colour apply instead of any image.
        this.mRead_Theme.bgColor = color;
        this.mRead_Theme.usBgImg = false;
    }

    /**
     * 设置字体颜色
     */
    public void changeFontColor(int color) {
        this.mRead_Theme.fontColor = color;
    }

    /**
     * 设置背景图片
     */
    public void changeBgImage(String fileDiskPath) {
        this.mRead_Theme.bgImgPath = fileDiskPath;
        // A null path also turns the background image off.
        this.mRead_Theme.usBgImg = fileDiskPath != null;
    }

    /**
     * Loads the style before touching the config, and records the file name only after the new
     * spacing has been applied.
     */
    public void changeStyleTo(String file, RenderConfig config) {
        this.mRead_Style = ReadingStyle.load(file);
        config.setLineSpace(this.mRead_Style.lineSpace);
        config.setSectSapce(this.mRead_Style.sectSpace);
        config.setIndentWidth(this.mRead_Style.indentChar);

        this.mUseStyle = file;
        Util.setSetting(mSharedPrefRead, "UseStyleFile", this.mUseStyle);
    }

    /**
     * The Style argument is passed as the load mode, but only the file name is persisted, so load
     * reopens it in mode 0. The info-bar height is not updated here, unlike in buildRenderConfig.
     */
    public void changeLayoutTo(String file, int Style, RenderConfig config) {
        this.mRead_Layout = ReadLayoutConfig.load(file, Style);
        config.setPaddingLeft(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingLeft));
        config.setPaddingRight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingRight));
        config.setPaddingTop(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingTop));
        config.setPaddingBottom(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingBottom));
        config.setMarginLeft(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginLeft));
        config.setMarginRight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginRight));
        config.setMarginTop(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginTop));
        config.setMarginBottom(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginBottom));
        config.IsRealBookMode(mRead_Layout.realBook & mEnableRealBook);
        mUseLayout = file;
        Util.setSetting(mSharedPrefRead, "UseLayoutFile", mUseLayout);
    }

    /**
     * Reloads the current layout file in another mode and re-applies the padding, margins and
     * real-book flag; nothing is persisted.
     */
    public void changeLayoutModeTo(int mode, RenderConfig config) {
        this.mRead_Layout = ReadLayoutConfig.load(mUseLayout, mode);
        config.setPaddingLeft(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingLeft));
        config.setPaddingRight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingRight));
        config.setPaddingTop(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingTop));
        config.setPaddingBottom(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.paddingBottom));
        config.setMarginLeft(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginLeft));
        config.setMarginRight(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginRight));
        config.setMarginTop(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginTop));
        config.setMarginBottom(Util.inToPixel(APP.getAppContext(), this.mRead_Layout.marginBottom));
        config.IsRealBookMode(mRead_Layout.realBook & mEnableRealBook);

    }

    /**
     * Loads the theme and pushes its colours and background. The Chinese font family changes only
     * when the theme defines one, and the English family is left alone. The name is saved before
     * ReaderThemeColors.setCurrentTheme runs last.
     */
    public void changeThemeTo(String file, RenderConfig config) {
        this.mRead_Theme = Config_Read_Theme.load(file);
        config.setFontColor(this.mRead_Theme.fontColor);
        config.setBgColor(this.mRead_Theme.bgColor);
        config.setBgImgPath(this.mRead_Theme.bgImgPath);
        if (mRead_Theme.fontFamily != null) {
            config.setFontFamily(mRead_Theme.fontFamily);
        }
        config.isUseBgImgPath(this.mRead_Theme.usBgImg);

        this.mUseTheme = file;
        Util.setSetting(mSharedPrefRead, "UseThemeFile", this.mUseTheme);
        // 主题切换设置全局主题信息
        ReaderThemeColors.setCurrentTheme();
    }

    public void changeLanguage(boolean language) {
        this.mLanguage = language;
        Util.setSetting(mSharedPrefRead, "KEY_LANGUAGE", this.mLanguage);
    }

    public void changeHVLayout(boolean layout) {
        this.mIsVLayout = layout;
        Util.setSetting(mSharedPrefRead, "KEY_HVLAYOUT", this.mIsVLayout);
    }

    public void enableChmZoom(boolean enable) {
        this.mEnableChmZoom = enable;
        Util.setSetting(mSharedPrefRead, "EnableChmZoom", enable);
    }

    public void enableRestMind(boolean enable) {
        this.mEnableRestMind = enable;
        Util.setSetting(mSharedPrefRead, "EnableRestMind", enable);
    }

    public void enableAutoBrightness(boolean enable) {
        this.mEnableAutoBrightness = enable;
        Util.setSetting(mSharedPrefRead, "AutoBrightness", enable);
    }

    public void enableNeightAutoBrightness(boolean enable) {
        this.mEnableAutoBrightnessForNight = enable;
        Util.setSetting(mSharedPrefRead, "NeightAutoBrightness", enable);
    }

    public void enableCustomLightUp(boolean enable) {
        this.mEnableCustomLightUp = enable;
        Util.setSetting(mSharedPrefRead, "EnableCustomLightUp", enable);
    }

    public void enableOpenGL(boolean enable) {
        this.mEnableOpenGL = enable;
        Util.setSetting(mSharedPrefRead, "EnableOpenGL", enable);
    }

    /**
     * Only the stored preference; getEnableFlag still drops two-page in multi-window mode or in
     * portrait unless a folding screen is open.
     */
    public void enableTwoPage(boolean enable) {
        this.mEnableTwoPage = enable;
        Util.setSetting(mSharedPrefRead, "EnableTwoPage", enable);
    }

    /**
     * 是否展示系统状态栏（默认不显示）
     */
    public void enableShowSysBar(boolean enable) {
        this.mEnableShowSysBar = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowSysBar", enable);
    }

    public void enableShowImmersive(boolean enable) {
        this.mEnableShowImmersive = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowImmersive", enable);
    }


    /**
     * 是否显示最后一行（默认不显示）
     */
    public void enableShowLastLine(boolean enable) {
        this.mEnableShowLastLine = enable;
        Util.setSetting(mSharedPrefRead, "ShowLastLine", enable);
    }

    public void enableShowPositionByPage(boolean enable) {
        this.mEnableShowPositionByPage = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowPositionByPage", enable);
    }

    public void enableVolumeKey(boolean enable) {
        this.mEnableVolumeKey = enable;
        Util.setSetting(mSharedPrefRead, "VolumeKey", enable);
    }

    public void enableFullScreenNextPage(boolean enable) {
        this.mEnableFullScreenNextPage = enable;
        Util.setSetting(mSharedPrefRead, "EnableFullScreenNextPage", enable);
    }

    public void enableGestureKey(boolean enable) {
        this.mEnableGesturekey = enable;
        Util.setSetting(mSharedPrefRead, "GestureKey", enable);
    }

    /**
     * One-way marker: the pen guide can only be recorded as shown, never reset here.
     */
    public void changePenGuide() {
        this.mEnablePenGuide = true;
        Util.setSetting(mSharedPrefRead, "key_pen_guide", true);
    }

    public void setPenType(int penType) {
        this.mPenType = penType;
        Util.setSetting(mSharedPrefRead, "key_pen_type", this.mPenType);
    }

    public void setPenWidthType(int type) {
        this.mPenWidthType = type;
        Util.setSetting(mSharedPrefRead, "key_pen_width_type", this.mPenWidthType);
    }

    public void setPenColorType(int type) {
        this.mPenColorType = type;
        Util.setSetting(mSharedPrefRead, "key_pen_color", this.mPenColorType);
    }

    public void setPenEraseType(int type) {
        this.mEraseType = type;
        Util.setSetting(mSharedPrefRead, "key_pen_erase", this.mEraseType);
    }

    public int getPenType() {
        return mPenType;
    }

    public int getPenWidthType() {
        return mPenWidthType;
    }
    public int getPenColorType() {
        return mPenColorType;
    }
    public int getPenEraseType() {
        return mEraseType;
    }

    public void enableShowTopInfoBar(boolean enable) {
        this.mEnableShowTopInfobar = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowTopInfoBar", enable);
    }

    public void enableShowBottomInfoBar(boolean enable) {
        this.mEnableShowBottomInfobar = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowBottomInfoBar", enable);
    }

    public void enableShowBatteryNumber(boolean enable) {
        this.mEnableShowBatteryNumber = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowBatteryNumber", enable);
    }

    public void enableIndent(boolean enable) {
        this.mEnableIndent = enable;
        Util.setSetting(mSharedPrefRead, "EnableIndent", enable);
    }

    public void enableRealBook(boolean enable) {
        this.mEnableRealBook = enable;
        Util.setSetting(mSharedPrefRead, "EnableRealBook", enable);
    }

    /**
     * Needs all four: not in multi-window mode, a device that supports immersive mode, the user
     * preference, and an effectively hidden system bar. Because enableShowSysBar() is true in
     * multi-window mode, the last check also fails there.
     */
    public boolean isImmersive() {
        return
                !APP.isInMultiWindowMode
                && DeviceInfor.isCanImmersive(IreaderApplication.getInstance())
                        && mEnableShowImmersive
                        && !enableShowSysBar();
    }

    public void changeAutoCloud(boolean enable) {
        this.mEnableAutoCloud = enable;
        Util.setSetting(mSharedPrefRead, "AutoCloudSysch", enable);
    }

    public void enableCartoonDoubleClickZoom(boolean enable) {
        this.mCartoonDoubleClickZoomable = enable;
        Util.setSetting(mSharedPrefRead, "DclickZoomable", enable);
    }

    public void enableCartoonNetworkAlert(boolean enable) {
        this.mCartoonNetAlertEnable = enable;
        Util.setSetting(mSharedPrefRead, "cartoon_net_alert", enable);
    }

    public void enableCartoonSensorEnable(boolean enable) {
        this.mCartoonSensorEnable = enable;
        Util.setSetting(mSharedPrefRead, "SensorEnable", enable);
    }

    public void changeCartoonDanmu(boolean enable) {
        this.mEnableDanmu = enable;
        Util.setSetting(mSharedPrefRead, "bookCartoon_danmu", enable);
    }

    /**
     * Returns true only for the theme whose name equals the night1 string. As a side effect it
     * always sets the HighLighter colour light percent, so calling getEnableFlag updates it too.
     */
    public boolean isNightMode() {
        if (mRead_Theme.mThemeName.equals(APP.getResources().getString(R.string.night1))) {
            float[] hsl = new float[3];
            Util.rgb2hsl(mRead_Theme.fontColor, hsl);
            // For the named night theme, half the font colour's lightness is used with a floor of
            // 0.1; a font lightness of 0.1 gives 0.05 and is raised to 0.1.
            float lightPercent = hsl[2] / 2f;
            if (lightPercent < 0.1) {
                lightPercent = 0.1f;
            }
            HighLighter.setColorLightPercent(lightPercent);
            return true;
        } else if (!mRead_Theme.usBgImg) {
            float[] hsl = new float[3];
            Util.rgb2hsl(mRead_Theme.bgColor, hsl);
            float bgLight = hsl[2];
            // A dark solid background, below 0.4 lightness, uses half of whichever is lighter,
            // font or background. For example, a background of 0.2 with a font of 0.8 gives 0.4,
            // and a background of 0.15 with a font of 0.1 gives 0.075, raised to 0.1.
            if (bgLight < 0.4f) {
                Util.rgb2hsl(mRead_Theme.fontColor, hsl);
                float lightPercent = hsl[2];
                if (lightPercent > bgLight) {
                    lightPercent = lightPercent / 2f;
                    if (lightPercent < 0.1) {
                        lightPercent = 0.1f;
                    }
                } else {
                    lightPercent = bgLight / 2f;
                    if (lightPercent < 0.1) {
                        lightPercent = 0.1f;
                    }
                }
                HighLighter.setColorLightPercent(lightPercent);
                return false;
            }
            // Light solid backgrounds and image backgrounds reset the percent to 0.
            HighLighter.setColorLightPercent(0f);
            return false;
        } else {
            HighLighter.setColorLightPercent(0f);
            return false;
        }
    }

    public boolean isCartoonDanmuOpened() {
        return mEnableDanmu;
    }


    /****
     * 获取当前朗读音色名称
     */
    public String getTTSVoiceName() {
        // Asks the topmost fragment for the voice name and returns an empty string when it is not
        // a BookBrowserFragment; the stored mTTSNameL and mTTSNameO are not consulted.
        String name = "";
        BaseFragment topFragment = PluginRely.getTopFragment();
        if (topFragment instanceof  BookBrowserFragment) {
            BookBrowserFragment bookBrowserFragment = (BookBrowserFragment) topFragment;
            name = bookBrowserFragment.getTTSVoiceName();
        }
        return name;

    }

    public void changeTTSVoiceOnlineTo(String voice) {
        this.mTTSVoiceO = voice;
        Util.setSetting(mSharedPrefRead, "TTSVoiceO", voice);
    }

    public void changeTTSVoiceLocalTo(String voice) {
        this.mTTSVoiceL = voice;
        Util.setSetting(mSharedPrefRead, "TTSVoiceL", voice);
    }

    public void changeTTSVoiceNameOnlineTo(String voice) {
        this.mTTSNameO = voice;
        Util.setSetting(mSharedPrefRead, "TTSVoiceNameO", voice);
    }

    /**
     * 获取朗读音色id
     */
    public String getTTSVoiceId() {
        // Same lookup as getTTSVoiceName, returning the fragment's online voice id, or an empty
        // string when the top fragment is not a book browser.
        String id = "";
        BaseFragment topFragment = PluginRely.getTopFragment();
        if (topFragment instanceof BookBrowserFragment) {
            BookBrowserFragment bookBrowserFragment = (BookBrowserFragment) topFragment;
            id = bookBrowserFragment.getTTSVoiceIdOL();
        }
        return id;
    }


    public void changeTTSVoiceNameLocalTo(String voice) {
        this.mTTSNameL = voice;
        Util.setSetting(mSharedPrefRead, "TTSVoiceNameL", voice);
    }

    public void changeTTSModeTo(int type) {
        this.mTTSMode = type;
        Util.setSetting(mSharedPrefRead, "TTSMode", type);
    }

    public void changeTTSSpeedTo(int speed) {
        this.mTTSSpeed = speed;
        Util.setSetting(mSharedPrefRead, "TTSSpeed", speed);
    }

    public void changeTTSRestMindTime(int time) {
        this.mTTSRestMindTime = time;
        Util.setSetting(mSharedPrefRead, "TTSRestMindTime", time);
    }

    public void changeTTSExitTimeout(int timeout) {
        this.mTTSExitTimeout = timeout;
        Util.setSetting(mSharedPrefRead, "TTSExitTimeout", timeout);
    }

    /**
     * 是否展示annoation
     */

    public boolean isShowAnnoation() {
        return mAnnoation;
    }

    /**
     * 设置是否展示annoation
     */
    public void enableShowAnnoation(boolean enable) {
        this.mAnnoation = enable;
        Util.setSetting(mSharedPrefRead, "EnableShowAnnoation", enable);
    }

    /**
     * @param enable 是否展示批注
     */
    public void enableAnnotation(boolean enable) {
        this.mEnableShowAnnotation = enable;
        Util.setSetting(mSharedPrefRead, "KEY_READ_ENABLE_ANNOTATION", enable);
    }


    /**
     * 新手拿笔引导提示标记
     */
    public boolean isShowPenGuide() {

        return mEnablePenGuide;
    }


    public void changeEbk3CacheChapLen(int size) {
        this.mEbk3CacheChapLen = size;
        Util.setSetting(mSharedPrefRead, "Ebk3CacheChapLen", size);
    }

    //设置夜间阅读样式文件
    public void changeReadNight(String path) {
        this.mReadNightStyleFile = path;
        Util.setSetting(mSharedPrefRead, "KEY_READ_NIGHT_PATH", path);
    }

    public void changeProtectEyes(boolean protect) {
        this.mProtectEyes = protect;
        Util.setSetting(mSharedPrefRead, "KEY_PROTECT_EYES_MODE", protect);
    }

    public void changeProtectEyesPop(boolean pop) {
        this.mProtectEyesPop = pop;
        Util.setSetting(mSharedPrefRead, "KEY_PROTECT_EYES_POP", pop);
    }

    public void changeProtectEyesColor(int protect) {
        this.mProtectEyesColor = protect;
        Util.setSetting(mSharedPrefRead, "KEY_PROTECT_EYES_COLOR", protect);
    }

    public void changeProtectEyesIntensity(int protect) {
        this.mProtectEyesIntensity = protect;
        Util.setSetting(mSharedPrefRead, "KEY_PROTECT_EYES_INTENSITY", protect);
    }

    public void changeProtectEyesDim(int protect) {
        this.mProtectEyesDim = protect;
        Util.setSetting(mSharedPrefRead, "KEY_PROTECT_EYES_DIM", protect);
    }

    public boolean getEnabelTwoPage() {
        return mEnableTwoPage;
    }

    /**
     * ORs one bit per active feature. For example, real-book on, the two-page conditions met, both
     * info bars and the volume key give 2|1|4|16|32|64 = 119, with the system bar, full-screen,
     * indent, night and immersive bits all absent.
     */
    public int getEnableFlag() {

        return (mEnableRealBook ? FLAG_ENABLE_REALBOOK : 0)
                | FLAG_ENABLE_OPENGL
                | (getEnabelTwoPage() && !APP.isInMultiWindowMode
                        && (isJudgePortrait() == false || HwPadHelper.IS_FOLD_SCREEN && HwPadHelper.IS_FOLD_OPEN) ? FLAG_ENABLE_TWO_PAGE : 0)
                //开启双页 && 非多窗口 && (非竖屏 || 折叠屏展开)
                | (enableShowSysBar() ? FLAG_ENABLE_SHOW_SYSBAR : 0)
                | (mEnableShowTopInfobar ? FLAG_ENABLE_SHOW_TOPINFOBAR : 0)
                | (mEnableShowBottomInfobar ? FLAG_ENABLE_SHOW_BOTTOMINFOBAR : 0)
                | (mEnableVolumeKey ? FLAG_ENABLE_TURN_PAGE_VOLUMEKEY : 0)
                | (mEnableFullScreenNextPage ? FLAG_ENABLE_TURN_PAGE_FULLSCREEN : 0)
                | ((mEnableIndent && mRead_Style.indentChar > 0) ? FLAG_ENABLE_INDENT : 0)
                | (isNightMode() ? FLAG_ENABLE_NIGHTMODE : 0)
                | (isImmersive() ? FLAG_ENABLE_IMMERSIVE : 0);
    }

    /**
     * 恢复保护眼建议值
     **/

    public void recoveryProtectEyesSetting() {
        // Goes through the change methods so that each default is persisted as well as set in
        // memory.
        changeProtectEyesColor(DEFAULT_PROTECT_EYES_COLOR);
        changeProtectEyesIntensity(DEFAULT_PROTECT_EYES_INTENSITY);
        changeProtectEyesDim(DEFAULT_PROTECT_EYES_DIM);
    }


    /**
     * Uses commit, so the clears and writes finish before the method returns. Only the stored
     * preferences are reset; this instance's fields keep their values until the next load.
     */
    @SuppressLint("ApplySharedPref")
    public void reset() {
        mSharedPrefRead.edit().clear().commit();
        SharedPreferences preferences = APP.getAppContext().getSharedPreferences(DEFAULT_USER_FILE_THEME, APP.getPreferenceMode());
        preferences.edit().clear().commit();
        // After the clear, the user theme file is reseeded with the custom name string and a
        // weight of 100 for both the style and the layout entries.
        preferences.edit().putString("StyleName", "@string/custom").putInt("StyleWeight", 100).commit();
        preferences.edit().putString("LayoutName", "@string/custom").putInt("LayoutWeight", 100).commit();
    }

    public void setBookShelfSortMode(int mode) {
        mBookShelfSortMode = mode;
        Util.setSetting(mSharedPrefRead, "BookShelfSortMode", this.mBookShelfSortMode);
    }

    /**
     * Read from the SPHelper store rather than ReadSetting; when nothing is stored, the default is
     * the inverse of the current eye-protection mode.
     */
    public boolean isEyesProtectInkOnlyReadPage() {
        return SPHelper.getInstance().getBoolean("key_eye_protect_all_app", !mProtectEyes);
    }

    public void setEyesProtectInkOnlyReadPage(boolean isSave){
        SPHelper.getInstance().setBoolean("key_eye_protect_all_app", isSave);
    }

    /**
     * These fields are declared down here but are filled by load like the ones above.
     */
    public boolean mEnableEpubChangeFont;
    public int mEbk3CacheChapLen;
    public String mReadMode;
    public boolean mEnableAutoCloud;
    public boolean mCartoonDoubleClickZoomable;
    public boolean mCartoonNetAlertEnable;//漫画非wifi网络提示
    public boolean mCartoonSensorEnable;
    public boolean mEnableDanmu;
    public int mCartoonReadMode;
    public int mComicReadMode;
    public int mBookShelfSortMode;
    public boolean mEnableBitmapEdger;

    /**
     * The name is used only when no theme is loaded yet; otherwise the existing theme is returned
     * whatever name is passed. The layout and style getters below follow the same rule, with the
     * layout loaded in mode 0.
     */
    public Config_Read_Theme getConfigReadTheme(String name) {
        if (mRead_Theme == null) {
            mRead_Theme = Config_Read_Theme.load(name);
        }
        return mRead_Theme;
    }

    public ReadLayoutConfig getConfigReadLayout(String layout) {
        if (mRead_Layout == null) {
            mRead_Layout = ReadLayoutConfig.load(layout, 0);
        }
        return mRead_Layout;
    }

    public ReadingStyle getConfigReadStyle(String style) {
        if (mRead_Style == null) {
            mRead_Style = ReadingStyle.load(style);
        }
        return mRead_Style;
    }
    public void setComicReadMode(int mode) {
        mComicReadMode = mode;
        Util.setSetting(mSharedPrefRead, "ComicReadMode", this.mComicReadMode);
    }

    public void setCartoonReadMode(int mode) {
        mCartoonReadMode = mode;
        Util.setSetting(mSharedPrefRead, "CartoonReadMode", this.mCartoonReadMode);
    }

    public void changeBitmapEdger(boolean enable) {
        mEnableBitmapEdger = enable;
        Util.setSetting(mSharedPrefRead, "BitmapEdger", this.mEnableBitmapEdger);
    }

    public void changeEpubFont(boolean enable) {
        mEnableEpubChangeFont = enable;
        Util.setSetting(mSharedPrefRead, "EpubChangeFont", this.mEnableEpubChangeFont);
    }

    public void changeSendIdeaOnlyForself(boolean isCheck) {
        mEnableSendIdeaOnlyForself = isCheck;
        Util.setSetting(mSharedPrefRead, "setting_sendidea_onlyforself", this.mEnableSendIdeaOnlyForself);
    }


    /**
     * The effective system-bar setting: true when the user enabled it, in multi-window mode, or
     * when DiffShapeScreenUtil reports a hidden notch; getEnableFlag and isImmersive both rely on
     * it.
     */
    public boolean enableShowSysBar() {
        return mEnableShowSysBar || APP.isInMultiWindowMode || DiffShapeScreenUtil.isHideNotch();
    }
}
