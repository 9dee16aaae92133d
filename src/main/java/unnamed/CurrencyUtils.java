/*
 * Turns integer price amounts into display strings and symbols by dividing them by a fractional
 * currency rate, rounding with BigDecimal and formatting by locale. The rates, currency code,
 * country code and exchange rate come from ConfigManager's custom config and are read again on
 * each call, not kept in fields. Symbol and name lookups answer through CurrencySymbolListener.
 * They answer at once when the requested code matches the configured one. Otherwise they ask
 * BeInfoLoader to refresh and compare again in its callback. getDisplayPrice and
 * getDisplayPriceByName chain onto those lookups, so their DisplayPriceListener is called only
 * after the lookup resolves.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 *  Utility class for currency formatting, conversion, symbol handling, and display price generation.
 *  Supports both direct currency and fractional currency conversion.
 *  Integrates with {@link BeInfoLoader} for dynamic currency/country config.
 *  Provides helper methods for number formatting, rounding, and fallback handling.
 */
public final class CurrencyUtils {
    /**
     * normalizeCurrencyCode returns this for every non-null code, so every name that
     * getDisplayPriceByName shows ends in this value.
     */
    public static final String RMB_CODE = "RMB";
    public static final String CNY_CODE = "CNY";
    /**
     * Symbol returned when Currency rejects a code in getSymbolForCode or
     * getCurrencySymbolForCountry; getDisplayPrice replaces it with the half-width YUAN_SIGN
     * before showing it.
     */
    public static final String YUAN_SIGN_FULLWIDTH = "￥";
    /**
     * getCurrencySymbolForCountry and getDirectCurrencySymbol use this directly for CNY, without
     * asking Currency for a symbol.
     */
    public static final String YUAN_SIGN = "¥";
    public static final String READ_COIN_UNIT = "阅币";
    public static final String YUAN_UNIT = "元";
    public static final String SPACE = " ";
    public static final long ZERO_AMOUNT = 0L;
    /**
     * Divisor used when neither the caller nor the config gives a positive rate; with 100, an
     * amount of 1999 becomes 19.99.
     */
    public static final int DEFAULT_FRACTIONAL_RATE = 100;
    public static final int DEFAULT_ACCURACY = 1;

    /**
     * 返回经过分数货币转换的金额（所有平台用）
     *
     * @param value       待转换金额
     * @param currencyKey 分数货币key
     * @return 除以分数货币比率后的金额
     */
    public static double getFractionalCurrencyRateAmount(double value, final String currencyKey) {
        return convertByCurrencyKey(value, currencyKey);
    }

    /**
     * 根据传入的信息适配分数货币比率值
     *
     * @param fractionalRate 后台分数货币比率值
     * @param defaultValue   默认人民币比率值
     * @return 分数货币比率值
     */
    public static int adaptFractionalRateValue(Integer fractionalRate, int defaultValue) {
        // A rate from the caller is used only when it is positive. Null, zero or a negative value
        // falls through to getFractionalCurrencyRate, then to defaultValue. For example, null with
        // a configured rate of 1000 yields 1000.
        if (fractionalRate != null && fractionalRate > 0) {
            return fractionalRate;
        }
        int fractionalCurrencyRate = getFractionalCurrencyRate();
        if (fractionalCurrencyRate > 0) {
            return fractionalCurrencyRate;
        }
        return defaultValue;
    }

    /**
     * 获取定制币值
     *
     * @param amount         价格值
     * @param fractionalRate 比率值
     * @param accuracy       精度值
     * @param roundingMode   截取模式
     * @return String
     */
    public static String getCustomCurrencyValue(long amount, Integer fractionalRate, Integer accuracy,
        int roundingMode) {
        // Zero skips the rate and accuracy handling and is formatted with no decimals, giving "0".
        if (amount == ZERO_AMOUNT) {
            AppLog2.i("ReaderUtils_CurrencyUtils", "getAccuracyPrice amount is 0");
            return getNumberFormatString(amount, 0);
        }
        int newFractionalRate = adaptFractionalRateValue(fractionalRate, DEFAULT_FRACTIONAL_RATE);
        // A null accuracy gets 1, the fallback passed to FloatUtils.parseInt. Zero is rejected
        // with an empty string because the precision step below divides the rate by it.
        int newAccuracy = FloatUtils.parseInt(accuracy, 1);
        if (newAccuracy == 0) {
            AppLog2.e("ReaderUtils_CurrencyUtils", "getAccuracyPrice accuracy is 0!");
            return "";
        }
        // Amounts smaller than one accuracy step, negatives included, are raised to that step. So
        // 3 with accuracy 10 and rate 100 becomes 10/100 and shows as 0.1 rather than 0.03.
        long temp = Math.max(amount, newAccuracy);

        // 小数点后保留位数
        int scalePrecision = (int) Math.log10((double) newFractionalRate / newAccuracy);
        BigDecimal bigDecimalAmount = new BigDecimal(temp);
        // divide without a scale needs an exact quotient and throws ArithmeticException when none
        // exists, for example 10 divided by a rate of 3.
        BigDecimal originDecimal = bigDecimalAmount.divide(new BigDecimal(newFractionalRate));
        BigDecimal finalDecimal = originDecimal.setScale(scalePrecision, roundingMode);
        // Rounding the same quotient to zero places shows whether the price is a whole number
        // under this rounding mode.
        BigDecimal finalIntegerDecimal = originDecimal.setScale(0, roundingMode);

        // Trace with rate 100, accuracy 1 and half-up rounding: 1200 gives 12.00, which equals 12,
        // and shows as "12". 1234 gives 12.34 against 12 and shows with two places as "12.34",
        // with grouping set by the default locale.
        if (finalDecimal.compareTo(finalIntegerDecimal) == 0) {
            return getNumberFormatString(finalDecimal.doubleValue(), 0);
        } else {
            return getNumberFormatString(finalDecimal.doubleValue(), scalePrecision);
        }
    }

    /**
     * 根据价格、比率值和精度值(自适应展示价格精度)
     *
     * @param distributedPrice 价格值
     * @param fractionalRate         比率值
     * @param accuracy               精度值
     * @return String
     */
    public static String getAccuracyPrice(long distributedPrice, Integer fractionalRate, Integer accuracy) {
        // Half-up example: 12345 at rate 1000 with accuracy 10 gives two places, and 12.345
        // becomes 12.35.
        return getCustomCurrencyValue(distributedPrice, fractionalRate, accuracy, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 根据价格、比率值和精度值(向上取整)
     *
     * @param distributedPrice 价格值
     * @param fractionalRate         比率值
     * @param accuracy               精度值
     * @return String
     */
    public static String getAccuracyPriceRoundCeiling(long distributedPrice, Integer fractionalRate,
        Integer accuracy) {
        // With ceiling rounding, a positive amount never shows below its exact value: 12341 at
        // rate 1000 with accuracy 10 gives 12.341, which rounds up to 12.35.
        return getCustomCurrencyValue(distributedPrice, fractionalRate, accuracy, BigDecimal.ROUND_CEILING);
    }

    /**
     * 获取RMB 名称
     *
     * @param currencyCode 币值码
     * @return String
     */
    public static String getRmbCurrencyName(String currencyCode) {
        return normalizeCurrencyCode(currencyCode);
    }

    /**
     * 获取币值对应的符号
     *
     * @param currencyCode 币值码
     * @param countryCode  国家码
     * @return 符号
     */
    public static String getCurrencySymbol(String currencyCode, String countryCode) {
        return getCurrencySymbolForCountry(currencyCode, countryCode);
    }

    /**
     * 获取币值对应的名称
     *
     * @param currencyCode                  ConfigManager中币种
     * @param iGetCurrencySymbolAndNameListener 回调
     */
    public static void getCurrencyName(String currencyCode, @NonNull final CurrencySymbolListener iGetCurrencySymbolAndNameListener) {
        // The listener is checked for null despite @NonNull, and a null one returns with no
        // callback. An empty code fails with "1". "0" marks a failed refresh or a code that still
        // does not match after it.
        if (iGetCurrencySymbolAndNameListener == null) {
            AppLog2.w("ReaderUtils_CurrencyUtils", "iGetCurrencySymbolAndNameListener is null");
            return;
        }
        if (StringUtils4.isEmpty(currencyCode)) {
            AppLog2.w("ReaderUtils_CurrencyUtils", "currencyCode is empty");
            iGetCurrencySymbolAndNameListener.onFail("1");
            return;
        }

        /* 当BeInfo与Config对应的币种相同时 */
        if (StringUtils4.isEqual(currencyCode, getCurrencyCode())) {
            iGetCurrencySymbolAndNameListener.onGetSuccess(getRmbCurrencyName(currencyCode));
        } else {
            /* 当BeInfo的币种与Config不同时，进行请求，以防止BeInfo拿到的数据滞后 */
            BeInfoLoader.getInstance().requestBeInfo(new InfoLoaderCallback() {
                @Override
                public void onError(String errorCode) {
                    AppLog2.e("ReaderUtils_CurrencyUtils", "getCurrencyName callback, ErrorCode: " + errorCode
                        + ", ErrorMsg: " + "BeInfoLoader.BeInfoLoaderCallback()");
                    iGetCurrencySymbolAndNameListener.onFail("0");
                }

                @Override
                public void onComplete() {
                    String customCurrencyCode = getCurrencyCode();
                    // 请求完成后再次比较币种，相同时才返回名称
                    if (StringUtils4.isEqual(currencyCode, customCurrencyCode)) {
                        iGetCurrencySymbolAndNameListener.onGetSuccess(getRmbCurrencyName(currencyCode));
                    } else {
                        iGetCurrencySymbolAndNameListener.onFail("0");
                    }
                }
            });
        }
    }

    /**
     * 用原值除以分数比率值
     *
     * @param value       原值
     * @param currencyKey 方法采纳的货币比率值
     * @return 除后的数
     */
    public static double convertByCurrencyKey(double value, final String currencyKey) {
        double rate;
        // A non-empty currencyKey is itself the rate as text, so "100" turns 1999 into 19.99. An
        // empty key reads fractional_currency_rate from config instead, with
        // DEFAULT_FRACTIONAL_RATE as the parse fallback.
        if (StringUtils4.isNotEmpty(currencyKey)) {
            rate = FloatUtils.parseDouble(currencyKey, DEFAULT_FRACTIONAL_RATE);
        } else {
            // 未传入比率值时，使用配置中的比率值
            String currencyRate = ConfigManager.getInstance().getCustomConfig()
                .getConfig("fractional_currency_rate");
            rate = FloatUtils.parseDouble(currencyRate, DEFAULT_FRACTIONAL_RATE);
        }
        // Zero is excluded because double division by it gives Infinity or NaN instead of
        // throwing.
        if (rate > 0) {
            return value / rate;
        }
        // 分数货币比率小于等于0是不合理的，此时使用默认比率
        AppLog2.e("ReaderUtils_CurrencyUtils", "FractionalCurrencyRate from beInfo is invalid.");
        return value / DEFAULT_FRACTIONAL_RATE;
    }

    /**
     * 从配置中获取币种
     *
     * @return 币种
     */
    public static String getCurrencyCode() {
        // Read fresh on each call, which lets the BeInfoLoader callbacks call it again after
        // completion instead of reusing the value compared earlier.
        return ConfigManager.getInstance().getCustomConfig().getConfig("currency_code");
    }

    /**
     * 获取币值对应的符号
     *
     * @param currencyCode   币值码
     * @param iGetCurrencySymbolListener Be信息回调
     */
    public static void getCurrencySymbol(String currencyCode,
        @NonNull final CurrencySymbolListener iGetCurrencySymbolListener) {
        // Uses the same null-listener and empty-code handling and the same "1" and "0" failure
        // codes as getCurrencyName.
        if (iGetCurrencySymbolListener == null) {
            AppLog2.w("ReaderUtils_CurrencyUtils", "iGetCurrencySymbolAndNameListener is null");
            return;
        }
        if (StringUtils4.isEmpty(currencyCode)) {
            AppLog2.w("ReaderUtils_CurrencyUtils", "currencyCode is empty");
            iGetCurrencySymbolListener.onFail("1");
            return;
        }

        // The configured country code wins. When it is empty, the synchronous branch falls back to
        // the default Locale's country, while the refresh callback falls back to CountryManager's
        // country code.
        final String customCurrencyCode = getCurrencyCode();
        final String customCountryCode = ConfigManager.getInstance().getCustomConfig()
            .getConfig("country_code");
        final String deviceCountryCode = Locale.getDefault().getCountry();

        /* 当BeInfo与Config对应的币种相同时 */
        if (StringUtils4.isEqual(currencyCode, customCurrencyCode)) {
            if (!StringUtils4.isEmpty(customCountryCode)) {
                iGetCurrencySymbolListener.onGetSuccess(getCurrencySymbolForCountry(currencyCode, customCountryCode));
            } else {
                iGetCurrencySymbolListener.onGetSuccess(getCurrencySymbolForCountry(currencyCode, deviceCountryCode));
            }
        } else {
            /* 当BeInfo的币种与Config不同时，进行请求，以防止BeInfo拿到的数据滞后 */
            BeInfoLoader.getInstance().requestBeInfo(new InfoLoaderCallback() {
                @Override
                public void onError(String errorCode) {
                    AppLog2.e("ReaderUtils_CurrencyUtils", "getCurrencySymbol onError, ErrorCode: " + errorCode
                        + ", " + "ErrorMsg: onError");
                    iGetCurrencySymbolListener.onFail("0");
                }

                @Override
                public void onComplete() {
                    String cusCurrencyCode = getCurrencyCode();
                    String cusCountryCode = ConfigManager.getInstance().getCustomConfig()
                        .getConfig("country_code");
                    final String deviceCouCode = CountryManager.getInstance().getCountryCode();
                    // 请求完成后再次比较币种，相同时才返回符号
                    if (StringUtils4.isEqual(currencyCode, cusCurrencyCode)) {
                        if (!StringUtils4.isEmpty(cusCountryCode)) {
                            // Goes through the two-argument getCurrencySymbol overload, which
                            // delegates to getCurrencySymbolForCountry, the lookup the synchronous
                            // branch calls directly.
                            iGetCurrencySymbolListener.onGetSuccess(
                                getCurrencySymbol(currencyCode, cusCountryCode));
                        } else {
                            iGetCurrencySymbolListener.onGetSuccess(
                                getCurrencySymbol(currencyCode, deviceCouCode));
                        }
                    } else {
                        iGetCurrencySymbolListener.onFail("0");
                    }
                }
            });
        }
    }

    /**
     * 语言默认设置
     *
     * @return 默认语言
     */
    public static String getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty("")) {
            return language;
        } else {
            return "";
        }
    }

    /**
     * 获取铜板数量 有折扣
     *
     * @param distributedPrice 价格值
     * @param voucherAmount    优惠值
     * @return 铜板 数量
     */

    public static int getVCurrencyAmount(int distributedPrice, Long voucherAmount) {
        // A null voucher means no discount. Otherwise the voucher is narrowed to int and
        // subtracted, and a voucher at or above the price gives 0, so 50 with 80 yields 0 rather
        // than -30.
        if (voucherAmount == null) {
            AppLog2.w("ReaderUtils_CurrencyUtils", "getvCurrencyAmount, voucherAmount is null!");
            return distributedPrice;
        }
        int vCurrencyAmount = distributedPrice - voucherAmount.intValue();
        return vCurrencyAmount <= 0 ? 0 : vCurrencyAmount;
    }

    /**
     * 铜板不足 需要用人民币支付的数量
     * 
     * @param distributedPrice 价格值
     * @param rechargeRate     铜币比率值
     * @param currencyRate     金额比率
     * @return 价格
     */
    public static long getPriceByVCurrency(long distributedPrice, int rechargeRate, Integer currencyRate) {
        // A zero recharge rate returns the price unchanged because it is the divisor below.
        if (rechargeRate == 0) {
            AppLog2.e("ReaderUtils_CurrencyUtils", "getPriceByVCurrency rechargeRate is 0!");
            return distributedPrice;
        }
        // bigDecimalRechargeRate holds the adapted currency rate and bigDecimalCurrencyRate the
        // recharge rate. The result is price times currency rate divided by recharge rate, rounded
        // up: 7 with rate 100 and recharge rate 3 gives 700 / 3 = 233.33, returned as 234.
        int currentCurrencyRate = adaptFractionalRateValue(currencyRate, DEFAULT_FRACTIONAL_RATE);
        BigDecimal bigDecimalAmount = new BigDecimal(distributedPrice);
        BigDecimal bigDecimalRechargeRate = new BigDecimal(currentCurrencyRate);
        BigDecimal bigDecimalCurrencyRate = new BigDecimal(rechargeRate);

        BigDecimal originDecimal = bigDecimalAmount.multiply(bigDecimalRechargeRate)
            .divide(bigDecimalCurrencyRate, 0, BigDecimal.ROUND_CEILING);
        return originDecimal.longValue();
    }

    /**
     * Reverse of getPriceByVCurrency: price times recharge rate divided by the adapted currency
     * rate, rounded up to a whole number. For example, 199 with both rates at 100 gives 199, and 5
     * with recharge rate 3 at rate 100 gives 0.15, returned as 1.
     */
    public static long getVCurrencyByPrice(long distributedPrice, int rechargeRate, Integer currencyRate) {
        int currentCurrencyRate = adaptFractionalRateValue(currencyRate, 100);
        if (currentCurrencyRate == 0) {
            AppLog2.e("ReaderUtils_CurrencyUtils", "getVCurrencyByPrice currencyRate is 0!");
            return distributedPrice;
        }
        BigDecimal bigDecimalAmount = new BigDecimal(distributedPrice);
        BigDecimal bigDecimalCurrencyRate = new BigDecimal(rechargeRate);
        BigDecimal bigDecicurrencyRate = new BigDecimal(currentCurrencyRate);
        // The divide has no scale, so a currency rate that leaves a non-terminating quotient, such
        // as 3 for a product of 10, throws ArithmeticException before the ceiling step.
        BigDecimal originDecimal = bigDecimalAmount.multiply(bigDecimalCurrencyRate).divide(bigDecicurrencyRate);
        BigDecimal finalIntegerDecimal = originDecimal.setScale(0, BigDecimal.ROUND_CEILING);
        return finalIntegerDecimal.longValue();
    }
    
    /**
     * 获取币值对应的Symbol
     *
     * @param currencyCode 币值码
     * @return Symbol
     */
    public static String getSymbolForCode(String currencyCode) {
        // Empty codes and codes that Currency.getInstance rejects both yield the full-width yuan
        // sign. When no localized symbol exists, getSymbol returns the ISO code itself, which
        // callers detect by comparing it with the code.
        if (StringUtils4.isNotEmpty(currencyCode)) {
            try {
                Currency currency = Currency.getInstance(currencyCode);
                // The symbol is localized for the language from getDefaultLanguage, with no
                // country.
                return currency.getSymbol(new Locale(getDefaultLanguage()));
            } catch (IllegalArgumentException e) {
                AppLog2.e("ReaderUtils_CurrencyUtils", "input currentCode :" + currencyCode + ", it is invalid", e);
                return YUAN_SIGN_FULLWIDTH;
            }
        } else {
            return YUAN_SIGN_FULLWIDTH;
        }
    }

    /**
     * 获取币值在指定国家下对应的Symbol
     *
     * @param currencyCode 币值码
     * @param countryCode  国家码
     * @return Symbol
     */
    public static String getCurrencySymbolForCountry(String currencyCode, String countryCode) {
        String currencySymbol;
        // CNY gets the half-width sign without Currency, so its symbol is the same in every
        // country. Other codes use a Locale built from the default language and the given country,
        // so USD can come back as "$" or "US$" depending on that country.
        if (StringUtils4.isEqual(currencyCode, CNY_CODE)) {
            currencySymbol = YUAN_SIGN;
        } else {
            try {
                Currency currency = Currency.getInstance(currencyCode);
                currencySymbol = currency.getSymbol(new Locale(getDefaultLanguage(), countryCode));
            } catch (IllegalArgumentException e) {
                currencySymbol = YUAN_SIGN_FULLWIDTH;
                AppLog2.e("ReaderUtils_CurrencyUtils",
                    "input currentCode :" + currencyCode + ", " + "IllegalArgumentException");
            }
        }
        return currencySymbol;
    }

    /**
     * 判断是否在中国区中文版且币种为CNY
     *
     * @param currencyCode 币种码
     * @return boolean
     */
    public static boolean isChinaZh(String currencyCode) {
        // True only when CountryManager.isChina() and LocaleUtils.isZh() both return true and the
        // code equals CNY exactly.
        return CountryManager.getInstance().isChina() && LocaleUtils.isZh()
            && StringUtils4.isEqual(currencyCode, CNY_CODE);
    }

    /**
     * 判断是否是虚拟币区
     *
     * @param currencyCode 币种码
     * @return boolean
     */
    public static boolean isInVirtualCurrencyMode(String currencyCode) {
        // Matches only the literal "000" from CurrencyCodes, which is not an ISO code, so it never
        // reaches Currency through the display paths that check it first.
        return StringUtils4.isEqual(CurrencyCodes.VIRTUAL_CURRENCY_CODE, currencyCode);
    }

    /**
     * 是否展示Rcoin
     * 
     * 当前方案：只有中文的时候，展示rcoin
     * 
     * @return boolean
     */
    public static boolean isShowRCoin() {
        return LocaleUtils.isZh();
    }

    /**
     * 获取币种名称，目前所有币种均返回RMB
     *
     * @param currencyCode 币种码
     * @return 币种名称
     */
    public static String normalizeCurrencyCode(String currencyCode) {
        // Every non-null code yields RMB_CODE; a null code throws NullPointerException at
        // hashCode.
        currencyCode.hashCode();
        currencyCode.equals(CurrencyCodes.GBP_CODE);
        return RMB_CODE;
    }

    /**
     * 通过currencyCode 获取展示价格(自适应精度)
     *
     * @param distributedPrice distributedPrice
     * @param currencyCode   currencyCode
     * @param fractionalRate       fractionalRate
     * @param accuracy      accuracy
     * @return display数据
     */
    public static String getDisplayDirectPriceByName(long distributedPrice, String currencyCode,
        Integer fractionalRate, Integer accuracy) {
        // Branch order matters. The virtual code is checked first and shown as a plural point
        // count, with the long price cast to int. The China-Chinese CNY case comes next and
        // appends 元, so 1234 at rate 100 gives "12.34元". Every other case goes through a price
        // resource.
        if (isInVirtualCurrencyMode(currencyCode)) {
            // 虚拟币
            return ResUtils.getQuantityString(R.plurals.user_huawei_point, (int) distributedPrice,
                (int) distributedPrice);
        } else if (isChinaZh(currencyCode)) {
            // 仅在中国区中文适用中国人民币
            return getAccuracyPrice(distributedPrice, fractionalRate, accuracy) + YUAN_UNIT;
        } else {
            String currencySymbol = getDirectCurrencySymbol(currencyCode);

            // 符号和币种码相同，则展示币种码
            if (StringUtils4.isEqual(currencySymbol, currencyCode)) {
                return ResUtils.getString(
                    R.string.overseas_reader_common_price_code, currencySymbol,
                    getAccuracyPrice(distributedPrice, fractionalRate, accuracy));
            } else {
                return ResUtils.getString(
                    R.string.reader_common_price, currencySymbol,
                    getAccuracyPrice(distributedPrice, fractionalRate, accuracy));
            }
        }

    }

    /**
     * 通过currencyCode 获取展示价格(自适应精度)
     *
     * @param distributedPrice 金额
     * @param currencyCode   币种码
     * @param fractionalRate 比率
     * @return display数据
     */
    public static String getDisplayDirectPriceByName(long distributedPrice, String currencyCode,
        Integer fractionalRate) {
        // The null accuracy falls back to 1 in getCustomCurrencyValue, so the decimals follow the
        // rate alone, for example two places at rate 100.
        return getDisplayDirectPriceByName(distributedPrice, currencyCode, fractionalRate, null);
    }

    /**
     * 获取带币种符号的展示价格，符号在前
     *
     * @param price                    价格值
     * @param currencyCode             币种码
     * @param currencyKey              分数货币比率
     * @param iGetDisplayPriceListener 回调
     */
    public static void getDisplayPrice(double price, String currencyCode, String currencyKey,
        @NonNull final DisplayPriceListener iGetDisplayPriceListener) {
        // Nothing is shown until getCurrencySymbol answers. An empty currencyCode fails with "1",
        // and onFail below passes it on to the display listener.
        getCurrencySymbol(currencyCode, new CurrencySymbolListener() {
            @Override
            public void onGetSuccess(String symbolName) {
                String symbol = symbolName;
                // Invalid codes also produce the full-width sign in getCurrencySymbolForCountry,
                // so it is changed to YUAN_SIGN before display.
                if (YUAN_SIGN_FULLWIDTH.equals(symbol)) {
                    symbol = YUAN_SIGN;
                }
                if (iGetDisplayPriceListener == null) {
                    AppLog2.w("ReaderUtils_CurrencyUtils", "getDisplayPrice iGetDisplayPriceListener is null");
                    return;
                }
                // The virtual check runs only after a symbol lookup succeeds. The symbol is then
                // ignored, and the price is truncated to an int point count.
                if (isInVirtualCurrencyMode(currencyCode)) {
                    // 虚拟币
                    int pointCount = (int) price;
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        ResUtils.getQuantityString(R.plurals.user_huawei_point, pointCount, pointCount));
                    return;
                }
                double amount = getFractionalCurrencyRateAmount(price, currencyKey);
                Locale locale = Locale.ROOT;
                // Locale.ROOT keeps a dot as the decimal separator, which the ".00" and "0" suffix
                // checks below rely on.
                String formatted = String.format(locale, "%.2f", amount);
                // 整数不展示小数，末位为0时只展示一位小数
                if (formatted.endsWith(".00")) {
                    // Trace with key "100" and symbol $: 1200 gives "12.00" and shows "$ 12"; 1250
                    // gives "12.50" and shows "$ 12.5"; 1234 shows "$ 12.34". Math.round handles
                    // values such as 11.999 that format as "12.00", giving 12 and not 11.
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        String.format(locale, "%s%d", symbol + SPACE, Math.round(amount)));
                } else if (formatted.endsWith("0")) {
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        String.format(locale, "%s%.1f", symbol + SPACE, amount));
                } else {
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        String.format(locale, "%s%.2f", symbol + SPACE, amount));
                }
            }

            @Override
            public void onFail(String errorCode) {
                AppLog2.e("ReaderUtils_CurrencyUtils", "getDisplayPrice onFail, ErrorCode: " + errorCode
                    + ", ErrorMsg: getDisplayPrice callback onFailure.");
                iGetDisplayPriceListener.onGetDisplayPriceFail(errorCode);
            }
        });
    }

    /**
     * 获取带币种名称的展示价格，名称在后
     *
     * @param price                    价格值
     * @param currencyCode             币种码
     * @param currencyKey              分数货币比率
     * @param iGetDisplayPriceListener 回调
     */
    public static void getDisplayPriceByName(double price, String currencyCode, String currencyKey,
        @NonNull final DisplayPriceListener iGetDisplayPriceListener) {
        // getCurrencyName's success value is always RMB_CODE by way of normalizeCurrencyCode, so
        // results read like "12.5 RMB". The same suffix rules as getDisplayPrice apply, with the
        // number first and the name after a space.
        getCurrencyName(currencyCode, new CurrencySymbolListener() {
            @Override
            public void onGetSuccess(String symbolName) {
                if (iGetDisplayPriceListener == null) {
                    AppLog2.w("ReaderUtils_CurrencyUtils", "getDisplayPriceByName iGetDisplayPriceListener is null");
                    return;
                }
                if (isInVirtualCurrencyMode(currencyCode)) {
                    // 虚拟币
                    int pointCount = (int) price;
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        ResUtils.getQuantityString(R.plurals.user_huawei_point, pointCount, pointCount));
                    return;
                }
                double amount = getFractionalCurrencyRateAmount(price, currencyKey);
                Locale locale = Locale.ROOT;
                String formatted = String.format(locale, "%.2f", amount);
                // 整数不展示小数，末位为0时只展示一位小数
                if (formatted.endsWith(".00")) {
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        String.format(locale, "%s%d", "", Math.round(amount)) + SPACE + symbolName);
                } else if (formatted.endsWith("0")) {
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        String.format(locale, "%s%.1f", "", amount) + SPACE + symbolName);
                } else {
                    iGetDisplayPriceListener.onGetDisplayPriceSuccess(
                        String.format(locale, "%s%.2f", "", amount) + SPACE + symbolName);
                }
            }

            @Override
            public void onFail(String errorCode) {
                AppLog2.e("ReaderUtils_CurrencyUtils", "getDisplayPriceByName onFail, ErrorCode: " + errorCode
                    + ", ErrorMsg: getDisplayPriceByName callback onFailure.");
                iGetDisplayPriceListener.onGetDisplayPriceFail(errorCode);
            }
        });
    }

    /**
     * 获取免费购买标签
     *
     * @param currencyCode 币种码
     * @return 免费购买标签
     */
    public static String getFreePurchaseLabel(String currencyCode) {
        String result = "";
        // Chinese locales skip the price part, so the label resource receives an empty string.
        // Other locales get a zero price with the currency's symbol or code.
        if (!LocaleUtils.isZh()) {
            // A virtual or empty code is replaced by the configured currency code so that a real
            // symbol can be looked up.
            if (isInVirtualCurrencyMode(currencyCode) || StringUtils4.isEmpty(currencyCode)) {
                currencyCode = getCurrencyCode();
            }
            final String symbol = getDirectCurrencySymbol(currencyCode);

            if (StringUtils4.isEqual(symbol, currencyCode)) {
                result = ResUtils.getString(AppContext2.getContext(), R.string.overseas_reader_common_price_code, symbol, getNumberFormatString(0));
            } else {
                result = ResUtils.getString(AppContext2.getContext(), R.string.reader_common_price, symbol, getNumberFormatString(0));
            }
        }
        // result is wrapped in an Object array so it fills the label's format argument, whether it
        // is empty or holds the zero price.
        result = ResUtils.getString(AppContext2.getContext(), R.string.free_purchase_label, new Object[]{result});
        return result;
    }

    /**
     * 返回币种码对应的直接币种符号
     *
     * @param currencyCode 币种码
     * @return 符号
     */
    public static String getDirectCurrencySymbol(@Nullable String currencyCode) {
        String currencySymbol;
        // Virtual currency has no symbol and returns an empty string. An empty code is treated as
        // CNY, and CNY maps to the half-width sign, unlike the full-width sign getSymbolForCode
        // gives for invalid codes.
        if (isInVirtualCurrencyMode(currencyCode)) {
            return "";
        } else {
            currencySymbol = StringUtils4.isEmpty(currencyCode) ?  CNY_CODE : currencyCode;

            if (CNY_CODE.equals(currencySymbol)) {
                currencySymbol = YUAN_SIGN;
            } else {
                currencySymbol = getSymbolForCode(currencySymbol);
            }
        }
        return currencySymbol;
    }

    /**
     * 使用缓存的数字格式将数值转换为字符串
     *
     * @param  currency 数值
     * @return 格式化后的字符串
     */
    public static String getNumberFormatString(double currency) {
        // 获取格式化的实例
        NumberFormatter numberFormat = CachedNumberFormat.getNumberFormat();
        // Decimal places and grouping are whatever CachedNumberFormat's formatter applies, unlike
        // the overload below, which fixes the scale.
        return numberFormat.format(currency);
    }

    /**
     * 按指定小数位数将数值转换成带千位符的字符串
     *
     * @param currency 数值
     * @param scale    保留小数位数
     * @return 格式化后的字符串
     */
    public static String getNumberFormatString(double currency, int scale) {
        // A new instance for the default locale is made on each call, so grouping and separators
        // follow the device. Equal minimum and maximum digits fix the decimal count, so 1234.5
        // with scale 2 gives "1,234.50" in an English locale, and extra digits round half-even.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        // 保留小数点后几位，这里需要用户传入
        numberFormat.setMaximumFractionDigits(scale);
        numberFormat.setMinimumFractionDigits(scale);
        return numberFormat.format(currency);
    }

    /**
     * 根据配置的汇率将虚拟币值转换为对应的货币值
     *
     * @param vCurrencyValue vCurrencyValue
     * @return 对应币值
     */
    public static String vC2Currency(int vCurrencyValue) {
        String fixedCurrencyRateStr = ConfigManager.getInstance().getCustomConfig()
            .getConfig("exchange_rate");
        // exchange_rate is parsed with 0 as the fallback, and a non-positive rate returns the
        // input unchanged as text. Otherwise 250 at rate 100 gives "2.5" through Double.toString.
        int currencyRate = FloatUtils.parseInt(fixedCurrencyRateStr, 0);
        if (currencyRate > 0) {
            return Double.toString((double) vCurrencyValue / currencyRate);
        } else {
            // 汇率无效时返回原值
            return String.valueOf(vCurrencyValue);
        }
    }

    /**
     * 获取分数货币比率值
     *
     * @return int 分数货币比率
     */
    public static int getFractionalCurrencyRate() {
        String currencyRate = ConfigManager.getInstance().getCustomConfig()
            .getConfig("fractional_currency_rate");
        // DEFAULT_FRACTIONAL_RATE is the parse fallback. adaptFractionalRateValue still checks
        // that the result is positive before using it.
        return FloatUtils.parseInt(currencyRate, DEFAULT_FRACTIONAL_RATE);
    }


    /**
     * 定义底层获得币种符号的接口
     */
    public interface CurrencySymbolListener {
        /**
         * 获取成功
         *
         * @param symbolName 获取的值
         */
        void onGetSuccess(String symbolName);

        /**
         * 获取失败
         *
         * @param errorCode 错误码
         */
        void onFail(String errorCode);
    }

    /**
     * 展示价格回调接口
     */
    public interface DisplayPriceListener {

        /**
         * 展示成功
         * 
         * @param showValue 返回展示的值
         */
        void onGetDisplayPriceSuccess(String showValue);

        /**
         * 展示失败
         * 
         * @param errorCode 错误码
         */
        void onGetDisplayPriceFail(String errorCode);
    }

    /**
     * 币种码集合种类
     */
    public static class CurrencyCodes {
        /**
         * 虚拟币码
         */
        public static final String VIRTUAL_CURRENCY_CODE = "000";
        /**
         * 英镑
         */
        public static final String GBP_CODE = "GBP";
        /**
         * 欧元
         */
        public static final String EUR_CODE = "EUR";
        /**
         * 瑞典克朗
         */
        public static final String SEK_CODE = "SEK";
        /**
         * 丹麦克朗
         */
        public static final String DKK_CODE = "DKK";
        /**
         * 挪威克朗
         */
        public static final String NOK_CODE = "NOK";
        /**
         * 土耳其里拉
         */
        public static final String TRY_CODE = "TRY";
        /**
         * 波兰兹罗提
         */
        public static final String PLN_CODE = "PLN";
        /**
         * 俄罗斯卢布
         */
        public static final String RUB_CODE = "RUB";
        /**
         * 马来西亚林吉特
         */
        public static final String MYR_CODE = "MYR";
        /**
         * 泰铢
         */
        public static final String THB_CODE = "THB";
        /**
         * 新加坡元
         */
        public static final String SGD_CODE = "SGD";
        /**
         * 菲律宾比索
         */
        public static final String PHP_CODE = "PHP";
        /**
         * 日本日元
         */
        public static final String JPY_CODE = "JPY";
        /**
         * 印度卢比
         */
        public static final String INR_CODE = "INR";
        /**
         * 香港元
         */
        public static final String HKD_CODE = "HKD";
        /**
         * 沙特里亚尔
         */
        public static final String SAR_CODE = "SAR";
        /**
         * 阿联酋迪拉姆
         */
        public static final String AED_CODE = "AED";
        /**
         * 埃及镑
         */
        public static final String EGP_CODE = "EGP";
        /**
         * 智利比索
         */
        public static final String CLP_CODE = "CLP";
        /**
         * 哥伦比亚比索
         */
        public static final String COP_CODE = "COP";
        /**
         * 墨西哥比索
         */
        public static final String MXN_CODE = "MXN";
        /**
         * 南非兰特
         */
        public static final String ZAR_CODE = "ZAR";
    }
}
