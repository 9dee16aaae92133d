/*
 * Loads a reading layout's settings for one page mode from a named SharedPreferences file and
 * writes padding changes back to it. Creating any instance first resets the shared static default
 * paddings from the device's screen size. load then creates an instance, attaches the preferences
 * and fills the public fields; it uses the static defaults only as the MODE_ONE padding fallbacks.
 * The two setters change this object's fields and also send the value under the keys of all three
 * modes, so they depend on the preferences that only load attaches.
 */
package unnamed;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;

public class ReadLayoutConfig {

    /**
     * Per-screen-size values that the constructor copies into the static defaults below.
     */
    public static final float SIX_INCH_PADDING_LR = 0.15f;
    public static final float SIX_INCH_PADDING_TB = 0.2f;
    public static final float SIX_INCH_PADDING_LR_SMALL = 0.03f;
    public static final float SEVEN_INCH_PADDING_LR = 0.15f;
    public static final float SEVEN_INCH_PADDING_TB = 0.2f;
    public static final float SEVEN_INCH_PADDING_LR_SMALL = 0.04f;
    public static final float TEN_INCH_PADDING_LR = 0.2f;
    public static final float TEN_INCH_PADDING_TB = 0.2f;
    public static final float TEN_INCH_PADDING_LR_SMALL = 0.03f;
    public static final float MARGIN_PRESET_A = 0.2f;
    public static final float MARGIN_PRESET_B = 0.2f;
    /**
     * Static defaults shared by every instance. The initial values last only until the first
     * constructor call, which overwrites all six. load reads only defaultPaddingLeftRightOne and
     * defaultPaddingTopBottomOne.
     */
    public static float defaultPaddingLeftRightOne = 0.1f;
    public static float defaultPaddingTopBottomOne = 0.1f;
    public static float defaultPaddingSmallOne = 0.04f;
    public static float defaultPaddingLeftRightTwo = SIX_INCH_PADDING_LR;
    public static float defaultPaddingSmallTwo = 0.04f;
    public static float defaultPaddingLeftRightScroll = SIX_INCH_PADDING_LR;

    /**
     * These are the mode values load's switch handles. Any other value, such as
     * ModeConstants.MODE_FOUR, matches no case.
     */
    public static final int MODE_ONE = 0;
    public static final int MODE_TWO = 1;
    public static final int MODE_SCROLL = 3;

    /**
     * The MEDIUM values are load's fallbacks for MODE_TWO and MODE_SCROLL padding and for the side
     * margins of every mode. LARGE_PADDING_LR is the info-bar height fallback.
     */
    public static final float SMALL_PADDING_LR = 0.04f;
    public static final float MEDIUM_PADDING_LR = 0.1f;
    public static final float LARGE_PADDING_LR = 0.15f;
    public static final float SMALL_PADDING_TB = 0.04f;
    public static final float MEDIUM_PADDING_TB = 0.1f;
    public static final float LARGE_PADDING_TB = 0.15f;
    public static final float MIN_PADDING = 0.04f;

    /**
     * These fields are filled by load. An instance made only with the constructor keeps Java
     * defaults here: null, false and 0.
     */
    public String layoutName, layoutThumb;
    public boolean showSysBar, showInfoBar, realBook;
    public int layoutMode;
    public float paddingLeft, paddingRight, paddingTop, paddingBottom, marginLeft, marginRight, marginTop, marginBottom, infoBarHeight;

    /**
     * Chooses one row of defaults by screen size and writes it into the shared statics, so
     * creating any instance changes the fallbacks that later loads use. Example: on TEN both
     * MODE_ONE fallbacks become 0.2; on THREE to SIX both become 0.1.
     */
    public ReadLayoutConfig() {
        switch (DeviceInfor.getScreenInch()) {
            case THREE:
            case FOUR:
            case FIVE:
            case SIX:
                defaultPaddingLeftRightOne = MEDIUM_PADDING_LR;
                defaultPaddingTopBottomOne = MEDIUM_PADDING_TB;
                defaultPaddingSmallOne = SMALL_PADDING_LR;

                defaultPaddingLeftRightTwo = SIX_INCH_PADDING_LR;
                defaultPaddingSmallTwo = SMALL_PADDING_TB;

                defaultPaddingLeftRightScroll = SIX_INCH_PADDING_LR;
                break;
            // On SEVEN the MODE_ONE fallbacks become 0.15 for left/right and 0.15 for top/bottom.
            case SEVEN:
                defaultPaddingLeftRightOne = SEVEN_INCH_PADDING_LR;
                defaultPaddingTopBottomOne = SEVEN_INCH_PADDING_LR;
                defaultPaddingSmallOne = SEVEN_INCH_PADDING_LR_SMALL;

                defaultPaddingLeftRightTwo = SEVEN_INCH_PADDING_TB;
                defaultPaddingSmallTwo = TEN_INCH_PADDING_LR_SMALL;

                defaultPaddingLeftRightScroll = SEVEN_INCH_PADDING_TB;
                break;
            case TEN:
                defaultPaddingLeftRightOne = TEN_INCH_PADDING_LR;
                defaultPaddingTopBottomOne = TEN_INCH_PADDING_TB;
                defaultPaddingSmallOne = SEVEN_INCH_PADDING_LR_SMALL;

                defaultPaddingLeftRightTwo = TEN_INCH_PADDING_TB;
                defaultPaddingSmallTwo = TEN_INCH_PADDING_LR_SMALL;

                defaultPaddingLeftRightScroll = TEN_INCH_PADDING_TB;
                break;
            // Any size not listed gets exactly the same values as the THREE to SIX branch.
            default:
                defaultPaddingLeftRightOne = MEDIUM_PADDING_LR;
                defaultPaddingTopBottomOne = MEDIUM_PADDING_TB;
                defaultPaddingSmallOne = SMALL_PADDING_LR;

                defaultPaddingLeftRightTwo = SIX_INCH_PADDING_LR;
                defaultPaddingSmallTwo = SMALL_PADDING_TB;

                defaultPaddingLeftRightScroll = SIX_INCH_PADDING_LR;
                break;
        }
    }

    /**
     * Only load sets this field. Otherwise it stays null and the setters pass it to
     * Util.setSetting unchanged.
     */
    public SharedPreferences preferences;

    private void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The new instance is built first, so the statics are refreshed from the current screen size
     * before the MODE_ONE fallbacks are read. Missing keys take the inline defaults. An unknown
     * mode leaves realBook false and every padding and margin at 0.
     */
    public static ReadLayoutConfig load(String spName, int mode) {
        ReadLayoutConfig records = new ReadLayoutConfig();
        SharedPreferences preferences = APP.getAppContext().getSharedPreferences(spName, APP.getPreferenceMode());
        records.setPreferences(preferences);
        // The stored name, "@string/custom" when absent, is passed to APP.getString with itself as
        // the second argument.
        String name = preferences.getString("LayoutName", "@string/custom");
        records.layoutName = APP.getString(name, name);
        records.layoutThumb = preferences.getString("LayoutThumb", null);
        records.showSysBar = preferences.getBoolean("ShowSysBar", false);
        records.showInfoBar = preferences.getBoolean("ShowInfoBar", true);
        // The key is read with exactly this spelling and case, so any writer must use the same
        // key. The fallback is 0.15.
        records.infoBarHeight = preferences.getFloat("InfoBarHEIGHT", LARGE_PADDING_LR);
        switch (mode) {
            // Only this mode takes padding fallbacks from the screen-size statics. Example, TEN
            // device with no saved keys: all four paddings 0.2, side margins 0.1, top and bottom
            // margins 0, realBook true.
            case MODE_ONE:
                records.realBook = preferences.getBoolean("RealBookOne", true);
                records.paddingLeft = preferences.getFloat("PaddingLOne", defaultPaddingLeftRightOne);
                records.paddingRight = preferences.getFloat("PaddingROne", defaultPaddingLeftRightOne);
                records.paddingTop = preferences.getFloat("PaddingTOne", defaultPaddingTopBottomOne);
                records.paddingBottom = preferences.getFloat("PaddingBOne", defaultPaddingTopBottomOne);
                records.marginLeft = preferences.getFloat("MarginLOne", MEDIUM_PADDING_LR);
                records.marginRight = preferences.getFloat("MarginROne", MEDIUM_PADDING_LR);
                records.marginTop = preferences.getFloat("MarginTOne", 0);
                records.marginBottom = preferences.getFloat("MarginBOne", 0);
                break;
            // Padding fallbacks here are fixed at 0.1 on every side, whatever the screen size.
            case MODE_TWO:
                records.realBook = preferences.getBoolean("RealBookTwo", true);
                records.paddingLeft = preferences.getFloat("PaddingLTwo", MEDIUM_PADDING_LR);
                records.paddingRight = preferences.getFloat("PaddingRTwo", MEDIUM_PADDING_LR);
                records.paddingTop = preferences.getFloat("PaddingTTwo", MEDIUM_PADDING_TB);
                records.paddingBottom = preferences.getFloat("PaddingBTwo", MEDIUM_PADDING_TB);
                records.marginLeft = preferences.getFloat("MarginLTwo", MEDIUM_PADDING_LR);
                records.marginRight = preferences.getFloat("MarginRTwo", MEDIUM_PADDING_LR);
                records.marginTop = preferences.getFloat("MarginTTwo", 0);
                records.marginBottom = preferences.getFloat("MarginBTwo", 0);
                break;
            // Scroll mode is the only mode whose realBook defaults to false.
            case MODE_SCROLL:
                records.realBook = preferences.getBoolean("RealBookScroll", false);
                records.paddingLeft = preferences.getFloat("PaddingLScroll", MEDIUM_PADDING_LR);
                records.paddingRight = preferences.getFloat("PaddingRScroll", MEDIUM_PADDING_LR);
                records.paddingTop = preferences.getFloat("PaddingTScroll", MEDIUM_PADDING_TB);
                records.paddingBottom = preferences.getFloat("PaddingBScroll", MEDIUM_PADDING_TB);
                records.marginLeft = preferences.getFloat("MarginLScroll", MEDIUM_PADDING_LR);
                records.marginRight = preferences.getFloat("MarginRScroll", MEDIUM_PADDING_LR);
                records.marginTop = preferences.getFloat("MarginTScroll", 0);
                records.marginBottom = preferences.getFloat("MarginBScroll", 0);
                break;
        }
        // The record is returned even when mode matched no case.
        return records;
    }

    /**
     * Sets this object's left and right padding, then hands lr to Util.setSetting under the left
     * and right keys of One, Two and Scroll. This covers every mode's keys, not only the mode this
     * object was loaded for.
     */
    public void setPaddingLeftRight(float lr) {
        this.paddingLeft = lr;
        this.paddingRight = lr;
        Util.setSetting(preferences, "PaddingLOne", lr);
        Util.setSetting(preferences, "PaddingROne", lr);
        Util.setSetting(preferences, "PaddingLTwo", lr);
        Util.setSetting(preferences, "PaddingRTwo", lr);
        Util.setSetting(preferences, "PaddingLScroll", lr);
        Util.setSetting(preferences, "PaddingRScroll", lr);
    }

    /**
     * Same pattern for top and bottom: both fields take tb, then the top and bottom keys of all
     * three modes each receive tb.
     */
    public void setPaddingTopBottom(float tb) {
        this.paddingTop = tb;
        this.paddingBottom = tb;
        Util.setSetting(preferences, "PaddingTOne", tb);
        Util.setSetting(preferences, "PaddingBOne", tb);
        Util.setSetting(preferences, "PaddingTTwo", tb);
        Util.setSetting(preferences, "PaddingBTwo", tb);
        Util.setSetting(preferences, "PaddingTScroll", tb);
        Util.setSetting(preferences, "PaddingBScroll", tb);
    }
}
