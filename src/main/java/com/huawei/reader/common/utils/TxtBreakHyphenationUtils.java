/*
 * Keeps, for each display scene, how text views should break lines and hyphenate, and applies that
 * to a TextView. One shared instance starts with the same setting for all four scenes: reading
 * area, book name, operation popup and default. setTxtBreakHyphenation can overwrite them from a
 * JSON configuration string. The static apply methods look up the scene's stored pair of small
 * integer codes and translate them into Android Layout break-strategy and hyphenation-frequency
 * constants before setting them on the view. Settings for the operation popup scene are also
 * passed to ToastUtils.init.
 */
package com.huawei.reader.common.utils;

import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog2;
import unnamed.CustomFieldHolder;
import unnamed.GsonUtils;
import unnamed.StringUtils4;
import unnamed.ToastUtils;

/**
 * txt适配断句断词
 *
 */
public class TxtBreakHyphenationUtils {
    private static final String TAG = "ReaderCommon_TxtBreakHyphenationUtils";

    private static final String DEFAULT_TYPE = "default";

    private static final String READ_AREA_TYPE = "reading_area";

    private static final String OPER_POPUP_TYPE = "oper_popup";

    private static final String BOOK_NAME_TYPE = "book_name";

    /**
     * Keyed by the four scene strings. The constructor fills all four keys, and
     * setTxtBreakHyphenation replaces an entry only with a non-null value.
     */
    public Map<String, TxtBreakHyphenation> hyphenations = new HashMap<>();

    public static class InstanceHolder {
        public static final TxtBreakHyphenationUtils instance = new TxtBreakHyphenationUtils();

        public static TxtBreakHyphenationUtils get() {
            return instance;
        }
    }

    public static TxtBreakHyphenationUtils getInstance() {
        return InstanceHolder.get();
    }

    public TxtBreakHyphenationUtils() {
        initDefaults();
    }

    /**
     * Break code 1 maps to BREAK_STRATEGY_HIGH_QUALITY and frequency code 0 maps to
     * HYPHENATION_FREQUENCY_NONE. Until a configuration arrives, every scene therefore uses
     * high-quality breaking with no hyphenation.
     */
    private void initDefaults() {
        hyphenations.put(READ_AREA_TYPE, new TxtBreakHyphenation(1, 0));
        hyphenations.put(BOOK_NAME_TYPE, new TxtBreakHyphenation(1, 0));
        hyphenations.put(OPER_POPUP_TYPE, new TxtBreakHyphenation(1, 0));
        hyphenations.put(DEFAULT_TYPE, new TxtBreakHyphenation(1, 0));
    }

    /**
     * Only the four known scene keys are stored. Any other key reaches the empty default branch
     * and is dropped, so the map keeps exactly these scenes.
     */
    private void putHyphenation(String locationType, TxtBreakHyphenation hyphenation) {
        switch (locationType) {
            case BOOK_NAME_TYPE:
                hyphenations.put(BOOK_NAME_TYPE, hyphenation);
                break;
            case READ_AREA_TYPE:
                hyphenations.put(READ_AREA_TYPE, hyphenation);
                break;
            case OPER_POPUP_TYPE:
                hyphenations.put(OPER_POPUP_TYPE, hyphenation);
                break;
            case DEFAULT_TYPE:
                hyphenations.put(DEFAULT_TYPE, hyphenation);
                break;
            default:
        }
    }

    /**
     * 获取当前txt断词断联类型
     *
     * @param locationType 场景
     * @return TxtBreakHyphenationBean
     */
    public TxtBreakHyphenation getTxtBreakHyphenation(String locationType) {
        // An unknown or null scene string falls back to the default entry. For example,
        // "chapter_title" is not a key, so the default pair is returned.
        return hyphenations.containsKey(locationType) ? hyphenations.get(locationType) :
                hyphenations.get(DEFAULT_TYPE);
    }

    public static void setTxtReadingArea(TextView textView) {
        applyBreakHyphenation(textView, READ_AREA_TYPE);
    }

    public static void setTxtBookName(TextView textView) {
        applyBreakHyphenation(textView, BOOK_NAME_TYPE);
    }

    public static void setTxtOperPopup(TextView textView) {
        applyBreakHyphenation(textView, OPER_POPUP_TYPE);
    }

    public static void setTxtDefault(TextView textView) {
        applyBreakHyphenation(textView, DEFAULT_TYPE);
    }

    /**
     * 设置TextView 断联/断句样式
     *
     * @param textView      文本控件
     * @param breakLocation 场景
     */
    public static void applyBreakHyphenation(TextView textView, String breakLocation) {
        TxtBreakHyphenation txtBreakHyphenation =
                TxtBreakHyphenationUtils.getInstance().getTxtBreakHyphenation(breakLocation);
        if (null == textView) {
            AppLog2.e(TAG, "set textView is NULL!");
            return;
        }
        // TextView has setBreakStrategy and setHyphenationFrequency only from API 23, so older
        // devices keep the view's own behaviour. Worked example: a stored pair (2, 1) becomes
        // BREAK_STRATEGY_BALANCED and HYPHENATION_FREQUENCY_NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (txtBreakHyphenation != null) {
                textView.setBreakStrategy(conversionBreakHyphenation(txtBreakHyphenation.getBreakStrategy()));
                textView.setHyphenationFrequency(
                        conversionHyphenationFrequency(txtBreakHyphenation.getHyphenationFrequency()));
            }
        }
    }

    /**
     * 设置智能断句断连
     *
     * @param txtBreakHyphenation 智能断句断连配置json
     */
    public void setTxtBreakHyphenation(String txtBreakHyphenation) {
        // Blank or null input leaves every current setting untouched. The JSON keys follow the
        // SerializedName values on TxtBreakHyphenationSetting, and each value is an object with
        // breakStrategy and hyphenationFrequency. For example,
        // {"book_name":{"breakStrategy":2,"hyphenationFrequency":2}} replaces only the book-name
        // entry, giving balanced breaking and full hyphenation.
        if (StringUtils4.isNotBlank(txtBreakHyphenation)) {
            // A null parse result skips every update. Scenes absent from the JSON keep their
            // previous values, because each put below runs only for a non-null field.
            TxtBreakHyphenationSetting txtBreakHyphenationSetting = GsonUtils.fromJson(txtBreakHyphenation,
                    TxtBreakHyphenationSetting.class);
            if (txtBreakHyphenationSetting != null) {
                if (txtBreakHyphenationSetting.getReadingArea() != null) {
                    putHyphenation(READ_AREA_TYPE, txtBreakHyphenationSetting.getReadingArea());
                }
                if (txtBreakHyphenationSetting.getBookName() != null) {
                    putHyphenation(BOOK_NAME_TYPE, txtBreakHyphenationSetting.getBookName());
                }
                if (txtBreakHyphenationSetting.getDefaultSetting() != null) {
                    putHyphenation(DEFAULT_TYPE, txtBreakHyphenationSetting.getDefaultSetting());
                }
                // The operation popup setting is stored in the map and is also converted to Layout
                // constants and passed to ToastUtils.init.
                if (txtBreakHyphenationSetting.getOperPopup() != null) {
                    putHyphenation(OPER_POPUP_TYPE, txtBreakHyphenationSetting.getOperPopup());
                    TxtBreakHyphenation operPopup = txtBreakHyphenationSetting.getOperPopup();
                    if (operPopup != null) {
                        ToastUtils.init(conversionBreakHyphenation(operPopup.getBreakStrategy()),
                                conversionHyphenationFrequency(operPopup.getHyphenationFrequency()));
                    }
                }
            }
        }

    }

    /**
     * 断句断联类型转换为系统断句策略，未知值按简单策略处理
     *
     * @param breakStrategy 断句断联类型
     * @return 断联断词策略
     */
    public static int conversionBreakHyphenation(int breakStrategy) {
        int strategy;
        // The stored default code is 1, which gives HIGH_QUALITY, not the fallback. Only a code
        // such as 0 or 7 lands on SIMPLE.
        switch (breakStrategy) {
            case 1:
                strategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
                break;
            case 2:
                strategy = Layout.BREAK_STRATEGY_BALANCED;
                break;
            default:
                strategy = Layout.BREAK_STRATEGY_SIMPLE;
        }
        return strategy;
    }

    /**
     * 断联频率转换为系统断联频率，未知值按不断联处理
     *
     * @param hyphenationFrequency 断联词频率
     * @return 断联词频率
     */
    public static int conversionHyphenationFrequency(int hyphenationFrequency) {
        int hyphenationFrequencyAdaptation;
        // The default frequency code 0 reaches this fallback branch, so a freshly initialized
        // scene gets no hyphenation.
        switch (hyphenationFrequency) {
            case 1:
                hyphenationFrequencyAdaptation = Layout.HYPHENATION_FREQUENCY_NORMAL;
                break;
            case 2:
                hyphenationFrequencyAdaptation = Layout.HYPHENATION_FREQUENCY_FULL;
                break;
            default:
                hyphenationFrequencyAdaptation = Layout.HYPHENATION_FREQUENCY_NONE;
        }
        return hyphenationFrequencyAdaptation;
    }

    /**
     * A scene setting held as two integer codes rather than Android constants. The codes are
     * translated only when applied, so out-of-range values are stored as given and mapped to the
     * fallbacks later.
     */
    public static class TxtBreakHyphenation extends CustomFieldHolder {
        public int breakStrategy;

        public int hyphenationFrequency;

        public TxtBreakHyphenation(int breakStrategy, int hyphenationFrequency) {
            this.breakStrategy = breakStrategy;
            this.hyphenationFrequency = hyphenationFrequency;
        }

        public int getBreakStrategy() {
            return breakStrategy;
        }

        public void setBreakStrategy(int breakStrategy) {
            this.breakStrategy = breakStrategy;
        }

        public int getHyphenationFrequency() {
            return hyphenationFrequency;
        }

        public void setHyphenationFrequency(int hyphenationFrequency) {
            this.hyphenationFrequency = hyphenationFrequency;
        }
    }

    /**
     * Target type for parsing the configuration JSON. A field is null when its key is missing, and
     * setTxtBreakHyphenation treats null as "keep the current value".
     */
    public class TxtBreakHyphenationSetting extends CustomFieldHolder {

        @SerializedName(READ_AREA_TYPE)
        public TxtBreakHyphenation readingArea;

        @SerializedName(BOOK_NAME_TYPE)
        public TxtBreakHyphenation bookName;

        @SerializedName(OPER_POPUP_TYPE)
        public TxtBreakHyphenation operPopup;

        @SerializedName(DEFAULT_TYPE)
        public TxtBreakHyphenation defaultSetting;

        public TxtBreakHyphenationSetting(TxtBreakHyphenation readingArea, TxtBreakHyphenation bookName,
                TxtBreakHyphenation operPopup, TxtBreakHyphenation defaultSetting) {
            this.readingArea = readingArea;
            this.bookName = bookName;
            this.operPopup = operPopup;
            this.defaultSetting = defaultSetting;
        }

        public TxtBreakHyphenation getReadingArea() {
            return readingArea;
        }

        public void setReadingArea(TxtBreakHyphenation readingArea) {
            this.readingArea = readingArea;
        }

        public TxtBreakHyphenation getBookName() {
            return bookName;
        }

        public void setBookName(TxtBreakHyphenation bookName) {
            this.bookName = bookName;
        }

        public TxtBreakHyphenation getOperPopup() {
            return operPopup;
        }

        public void setOperPopup(TxtBreakHyphenation operPopup) {
            this.operPopup = operPopup;
        }

        public TxtBreakHyphenation getDefaultSetting() {
            return defaultSetting;
        }

        public void setDefaultSetting(TxtBreakHyphenation defaultSetting) {
            this.defaultSetting = defaultSetting;
        }
    }
}
