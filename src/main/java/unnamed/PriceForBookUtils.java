/*
 * Builds displayable price text for books, choosing between virtual-currency and cash formats from
 * the currency code and between whole-book and per-unit templates from the pay type. Most entry
 * points return an empty string for null books, blank currency codes or unsupported pay types.
 * Three resolvers map book type, template and pay type onto a per-words, per-hundred-words,
 * per-chapters, per-episodes or per-cartoon-pages resource; plural ids must go to
 * getQuantityString and string ids to getString. Virtual prices can also be returned as spans that
 * pair the number with a coin image.
 */
package unnamed;

import com.huawei.reader.hrcommon.R;
import unnamed.ImageSpan2.ImageSpanListener;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.BookInfo.PayType;
import com.huawei.reader.http.bean.Product;

public class PriceForBookUtils {

    /**
     * Virtual-currency books get the coin-image span from getVirtualPrice, where isShowVirtualUnit
     * picks the grey coin; all others get the plain spread string. differentialPrice is used as
     * the price in both paths.
     */
    public static CharSequence getPriceSpreadCharSequence(BookInfo bookInfo, int differentialPrice, boolean isShowVirtualUnit) {
        if (bookInfo == null) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "getPriceSpreadCharSequence, bookInfo is null!");
            return "";
        } else if (CurrencyUtils.isInVirtualCurrencyMode(bookInfo.getCurrencyCode())) {
            return getVirtualPrice(bookInfo, differentialPrice, isShowVirtualUnit);
        } else {
            return getSpreadString(bookInfo, differentialPrice);
        }
    }

    /**
     * Unlike getSpreadString, the currency code and roundingBit come from the arguments rather
     * than from the book, so the book supplies only its pay type, book type and template.
     */
    public static CharSequence getPriceWithVoice(BookBriefInfo bookBriefInfo, String currencyCode, int roundingBit, int bookPrice) {
        if (StringUtils4.isBlank(currencyCode) || bookBriefInfo == null) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "getPriceWithVoice, currencyCode is blank or bookInfo is null!");
            return "";
        } else if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            int payType = bookBriefInfo.getPayType();
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() == payType) {
                // bookPrice both picks the plural form and fills the format argument.
                return ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.user_huawei_point, bookPrice, new Object[]{Integer.valueOf(bookPrice)});
            } else if (isPerChapterOrWordPay(bookBriefInfo)) {
                // isHuaweiCurrency true makes getVoicePriceRes return a plurals id, matching
                // getQuantityString here; false, below, returns string ids for getString.
                return ResUtils.getQuantityString(AppContext2.getContext(), getVoicePriceRes(bookBriefInfo, true), bookPrice, new Object[]{Integer.valueOf(bookPrice)});
            } else {
                AppLog2.i("ReaderCommon_PriceForBookUtils", "payType :" + payType);
                return "";
            }
        } else {
            String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(currencyCode);
            String bookPriceShow = CurrencyUtils.getAccuracyPrice(bookPrice, roundingBit, null);
            int payType2 = bookBriefInfo.getPayType();
            // Cash path: whole-book uses reader_common_price with symbol then price; per-unit
            // types use the voice template; any other pay type falls through to the log and an
            // empty result.
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() != payType2) {
                if (isPerChapterOrWordPay(bookBriefInfo)) {
                    return ResUtils.getString(AppContext2.getContext(), getVoicePriceRes(bookBriefInfo, false), new Object[]{currencySymbol, bookPriceShow});
                }
            } else {
                return ResUtils.getString(AppContext2.getContext(), R.string.reader_common_price, new Object[]{currencySymbol, bookPriceShow});
            }
            AppLog2.i("ReaderCommon_PriceForBookUtils", "payType :" + payType2);
            return "";
        }
    }

    /**
     * Always uses the whole-book template, filling it with the price text and a coin image with
     * equal left and right margins; isConsume selects the grey coin, otherwise the e-ink build
     * gets its own drawable.
     */
    public static CharSequence formatVirtualPrice(String price, boolean isConsume) {
        if (StringUtils4.isBlank(price)) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "formatVirtualPrice, virtualPrice is blank");
            return "";
        }
        int priceStrRes = R.string.overseas_reader_common_price_without_vc_by_whole_book;
        // Both dimensions are pixel sizes read from resources on each call: reader_margin_s for
        // the gap around the coin and reader_margin_l for its width and height.
        int imageSpanMargin = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_s);
        int imageSpanSize = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_l);
        int resourceId = isConsume ? R.drawable.reader_common_rcoins_gray
                : AppSignatureChecker.isEinkVersion() ? R.drawable.reader_common_rcions_hemingway : R.drawable.reader_common_rcoins;
        // SpanFormatUtils.format receives the template and two PrintableText arguments whose
        // lambdas add the price as text and the coin as an image span.
        return SpanFormatUtils.format(ResUtils.getString(AppContext2.getContext(), priceStrRes), new PrintableText(oa -> oa.text(price)), new PrintableText(oa -> oa.image(resourceId, new ImageSpanListener().setLeftMargin(imageSpanMargin).setRightMargin(imageSpanMargin).setIconHeight(imageSpanSize).setIconWidth(imageSpanSize))));
    }

    /**
     * True for per-chapter, per-word and per-hundred-word pay; the book must not be null. Callers
     * use it to decide whether a per-unit template applies.
     */
    public static boolean isPerChapterOrWordPay(BookBriefInfo bookBriefInfo) {
        return PayType.PAYTYPE_PER_CHAPTER.getType() == bookBriefInfo.getPayType() || PayType.PAYTYPE_WORD.getType() == bookBriefInfo.getPayType() || PayType.PAYTYPE_HUNDRED_WORD.getType() == bookBriefInfo.getPayType();
    }

    /**
     * Resolution order: bookType "1" without the cartoon template picks words, hundred words or
     * chapters by pay type; otherwise bookType "4" picks episodes, then the cartoon template picks
     * cartoon pages, and anything else picks episodes. Example: bookType "1" with the cartoon
     * template skips the first branch and, not being "4", ends at cartoon pages.
     */
    public static int getVoicePriceRes(BookBriefInfo bookBriefInfo, boolean isHuaweiCurrency) {
        int priceStrRes;
        if (StringUtils4.isEqual(bookBriefInfo.getBookType(), "1") && !StringUtils4.isEqual(bookBriefInfo.getTemplate(), BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
            if (bookBriefInfo.getPayType() == PayType.PAYTYPE_WORD.getType()) {
                if (isHuaweiCurrency) {
                    priceStrRes = R.plurals.overseas_reader_common_price_vc_by_words_with_voice;
                } else {
                    priceStrRes = R.string.overseas_reader_common_price_cash_with_vc_by_words;
                }
            } else if (bookBriefInfo.getPayType() == PayType.PAYTYPE_HUNDRED_WORD.getType()) {
                if (isHuaweiCurrency) {
                    priceStrRes = R.plurals.overseas_reader_common_price_vc_by_hundred_words_with_voice;
                } else {
                    priceStrRes = R.string.overseas_reader_common_price_cash_with_vc_by_hundred_words;
                }
            } else if (isHuaweiCurrency) {
                priceStrRes = R.plurals.overseas_reader_common_price_vc_by_chapters_with_voice;
            } else {
                priceStrRes = R.string.overseas_reader_common_price_cash_with_vc_by_chapters;
            }
        } else if (StringUtils4.isEqual(bookBriefInfo.getBookType(), "4")) {
            if (isHuaweiCurrency) {
                priceStrRes = R.plurals.overseas_reader_common_price_vc_by_episodes_with_voice;
            } else {
                priceStrRes = R.string.overseas_reader_common_price_cash_with_vc_by_episodes;
            }
        } else if (StringUtils4.isEqual(bookBriefInfo.getTemplate(), BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
            if (isHuaweiCurrency) {
                priceStrRes = R.plurals.overseas_reader_common_price_vc_by_cartoonpages_with_voice;
            } else {
                priceStrRes = R.string.overseas_reader_common_price_cash_with_vc_by_cartoonpages;
            }
        } else if (isHuaweiCurrency) {
            priceStrRes = R.plurals.overseas_reader_common_price_vc_by_episodes_with_voice;
        } else {
            priceStrRes = R.string.overseas_reader_common_price_cash_with_vc_by_episodes;
        }
        return priceStrRes;
    }

    /**
     * Takes currency code and fractional rate from the book itself. In virtual mode whole-book
     * prices are the formatted number, with "阅币" appended in Chinese locales, and per-unit prices
     * use the without-vc string filled with the raw price and an empty second argument.
     */
    public static String getSpreadString(BookBriefInfo bookInfo, int bookPrice) {
        if (bookInfo == null || StringUtils4.isBlank(bookInfo.getCurrencyCode())) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "getSpreadString, currencyCode is blank or book is null!");
            return "";
        } else if (CurrencyUtils.isInVirtualCurrencyMode(bookInfo.getCurrencyCode())) {
            int payType = bookInfo.getPayType();
            int priceStrRes;
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() == payType) {
                // The suffix depends on the locale check, not on the currency code.
                if (LocaleUtils.isZh()) {
                    return CurrencyUtils.getNumberFormatString(bookPrice) + "阅币";
                }
                return CurrencyUtils.getNumberFormatString(bookPrice);
            } else if (isPerChapterOrWordPay(bookInfo)) {
                priceStrRes = getCashOrVcPriceRes(bookInfo, true);
                // The price goes in unformatted as an Integer here, unlike the whole-book branch
                // that uses getNumberFormatString.
                return ResUtils.getString(AppContext2.getContext(), priceStrRes, new Object[]{Integer.valueOf(bookPrice), ""});
            } else {
                AppLog2.i("ReaderCommon_PriceForBookUtils", "payType :" + bookInfo.getPayType());
                return "";
            }
        } else {
            String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(bookInfo.getCurrencyCode());
            // Cash prices are formatted with the book's fractional currency rate; the virtual
            // branch above uses no rate.
            String bookPriceShow = CurrencyUtils.getAccuracyPrice(bookPrice, bookInfo.getFractionalCurrencyRate(), null);
            int payType2 = bookInfo.getPayType();
            String priceStr;
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() == payType2) {
                // For China-zh currency the arguments are price then "元", the reverse of the
                // symbol-then-price order used with the same template below.
                if (CurrencyUtils.isChinaZh(bookInfo.getCurrencyCode())) {
                    return ResUtils.getString(AppContext2.getContext(), R.string.reader_common_price, new Object[]{bookPriceShow, "元"});
                }
                return ResUtils.getString(AppContext2.getContext(), R.string.reader_common_price, new Object[]{currencySymbol, bookPriceShow});
            } else if (isPerChapterOrWordPay(bookInfo)) {
                // The cash per-unit template is filled with symbol then formatted price before the
                // replacements below.
                priceStr = ResUtils.getString(AppContext2.getContext(), getCashOrVcPriceRes(bookInfo, false), new Object[]{currencySymbol, bookPriceShow});
                // A null result from ResUtils.getString is logged and returned as an empty string.
                if (priceStr == null) {
                    AppLog2.e("ReaderCommon_PriceForBookUtils", "getSpreadString, priceStr is null");
                    return "";
                } else if (CurrencyUtils.isChinaZh(bookInfo.getCurrencyCode())) {
                    return priceStr.replace(currencySymbol, "");
                } else {
                    return priceStr.replace("元", "");
                }
            } else {
                AppLog2.i("ReaderCommon_PriceForBookUtils", "payType :" + bookInfo.getPayType());
                return "";
            }
        }
    }

    /**
     * Returns an empty string outside virtual mode or for unsupported pay types; otherwise returns
     * the chosen template as a span holding the formatted number and a coin image.
     */
    public static CharSequence getVirtualPrice(BookBriefInfo bookBriefInfo, int bookPrice, boolean isActual) {
        if (bookBriefInfo == null || StringUtils4.isBlank(bookBriefInfo.getCurrencyCode())) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "getVirtualPrice, currencyCode is blank or book is null!");
            return "";
        } else if (!CurrencyUtils.isInVirtualCurrencyMode(bookBriefInfo.getCurrencyCode())) {
            return "";
        } else {
            // The number is formatted once with getNumberFormatString and may gain the "阅币" suffix
            // before it becomes the span text.
            StringBuilder bookPriceStr = new StringBuilder(CurrencyUtils.getNumberFormatString(bookPrice));
            int priceStrRes = 0;
            // "阅币" is appended only for whole-book pay in Chinese locales; per-unit templates get
            // the bare number.
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() == bookBriefInfo.getPayType()) {
                priceStrRes = R.string.overseas_reader_common_price_without_vc_by_whole_book;
                if (LocaleUtils.isZh()) {
                    bookPriceStr.append("阅币");
                }
            }
            if (isPerChapterOrWordPay(bookBriefInfo)) {
                priceStrRes = getCashOrVcPriceRes(bookBriefInfo, true);
            }
            // priceStrRes stays 0 for pay types that are neither whole-book nor per-unit, which
            // yields an empty string.
            if (priceStrRes == 0) {
                return "";
            }
            int imageLeftMargin = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_s);
            int imageSize = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_l);
            // isActual true selects the grey coin; otherwise the e-ink build uses its own coin
            // drawable.
            int imageResId = isActual ? R.drawable.reader_common_rcoins_gray
                    : AppSignatureChecker.isEinkVersion() ? R.drawable.reader_common_rcions_hemingway : R.drawable.reader_common_rcoins;
            // Unlike formatVirtualPrice, only a right margin is set on the coin, and the template
            // is the one chosen above.
            return SpanFormatUtils.format(ResUtils.getString(AppContext2.getContext(), priceStrRes), new PrintableText(oa -> oa.text(bookPriceStr.toString())), new PrintableText(oa -> oa.image(imageResId, new ImageSpanListener().setRightMargin(imageLeftMargin).setIconHeight(imageSize).setIconWidth(imageSize))));
        }
    }

    /**
     * Same book type, template and pay type tree as getVoicePriceRes, but returns the non-voice
     * resources; isVirtual true gives plurals ids for getQuantityString, false gives string ids
     * for getString.
     */
    public static int getPluralsPriceRes(BookBriefInfo bookBriefInfo, boolean isVirtual) {
        int priceStrRes;
        if (StringUtils4.isEqual(bookBriefInfo.getBookType(), "1") && !StringUtils4.isEqual(bookBriefInfo.getTemplate(), BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
            if (bookBriefInfo.getPayType() == PayType.PAYTYPE_WORD.getType()) {
                if (isVirtual) {
                    priceStrRes = R.plurals.reader_common_price_vc_by_words;
                } else {
                    priceStrRes = R.string.reader_common_price_cash_by_words;
                }
            } else if (bookBriefInfo.getPayType() == PayType.PAYTYPE_HUNDRED_WORD.getType()) {
                if (isVirtual) {
                    priceStrRes = R.plurals.overseas_reader_common_price_vc_by_hundred_words;
                } else {
                    priceStrRes = R.string.overseas_reader_common_price_cash_by_hundred_words;
                }
            } else if (isVirtual) {
                priceStrRes = R.plurals.reader_common_price_vc_by_chapters;
            } else {
                priceStrRes = R.string.reader_common_price_cash_by_chapters;
            }
        } else if (StringUtils4.isEqual(bookBriefInfo.getBookType(), "4")) {
            if (isVirtual) {
                priceStrRes = R.plurals.reader_common_price_vc_by_episodes;
            } else {
                priceStrRes = R.string.reader_common_price_cash_by_episodes;
            }
        } else if (StringUtils4.isEqual(bookBriefInfo.getTemplate(), BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
            if (isVirtual) {
                priceStrRes = R.plurals.reader_common_price_vc_by_cartoonpages;
            } else {
                priceStrRes = R.string.reader_common_price_cash_by_cartoonpages;
            }
        } else if (isVirtual) {
            priceStrRes = R.plurals.reader_common_price_vc_by_episodes;
        } else {
            priceStrRes = R.string.reader_common_price_cash_by_episodes;
        }
        return priceStrRes;
    }

    /**
     * Same tree again, but both flags return plain string ids, since getSpreadString and
     * getVirtualPrice format them with getString or as span templates.
     */
    public static int getCashOrVcPriceRes(BookBriefInfo bookBriefInfo, boolean isHuaweiCurrency) {
        int priceStrRes;
        if (StringUtils4.isEqual(bookBriefInfo.getBookType(), "1") && !StringUtils4.isEqual(bookBriefInfo.getTemplate(), BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
            if (bookBriefInfo.getPayType() == PayType.PAYTYPE_WORD.getType()) {
                if (isHuaweiCurrency) {
                    priceStrRes = R.string.overseas_reader_common_price_without_vc_by_words;
                } else {
                    priceStrRes = R.string.reader_common_price_cash_by_words;
                }
            } else if (bookBriefInfo.getPayType() == PayType.PAYTYPE_HUNDRED_WORD.getType()) {
                if (isHuaweiCurrency) {
                    priceStrRes = R.string.overseas_reader_common_price_without_vc_by_hundred_words;
                } else {
                    priceStrRes = R.string.overseas_reader_common_price_cash_by_hundred_words;
                }
            } else if (isHuaweiCurrency) {
                priceStrRes = R.string.overseas_reader_common_price_without_vc_by_chapters;
            } else {
                priceStrRes = R.string.reader_common_price_cash_by_chapters;
            }
        } else if (StringUtils4.isEqual(bookBriefInfo.getBookType(), "4")) {
            if (isHuaweiCurrency) {
                priceStrRes = R.string.overseas_reader_common_price_without_vc_by_episodes;
            } else {
                priceStrRes = R.string.reader_common_price_cash_by_episodes;
            }
        } else if (StringUtils4.isEqual(bookBriefInfo.getTemplate(), BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
            if (isHuaweiCurrency) {
                priceStrRes = R.string.overseas_reader_common_price_without_vc_by_cartoonpages;
            } else {
                priceStrRes = R.string.reader_common_price_cash_by_cartoonpages;
            }
        } else if (isHuaweiCurrency) {
            priceStrRes = R.string.overseas_reader_common_price_without_vc_by_episodes;
        } else {
            priceStrRes = R.string.reader_common_price_cash_by_episodes;
        }
        return priceStrRes;
    }

    /**
     * Mirrors getPriceWithVoice step by step, but per-unit prices use getPluralsPriceRes instead
     * of the voice templates.
     */
    public static CharSequence getPriceWithCoinText(BookBriefInfo bookBriefInfo, String currencyCode, int roundingBit, int bookPrice) {
        if (StringUtils4.isBlank(currencyCode) || bookBriefInfo == null) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "getPriceWithVoice, currencyCode is blank or bookInfo is null!");
            return "";
        } else if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            int payType = bookBriefInfo.getPayType();
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() == payType) {
                return ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.user_huawei_point, bookPrice, new Object[]{Integer.valueOf(bookPrice)});
            } else if (isPerChapterOrWordPay(bookBriefInfo)) {
                // isVirtual true returns a plurals id, which getQuantityString needs, with
                // bookPrice choosing the form.
                return ResUtils.getQuantityString(AppContext2.getContext(), getPluralsPriceRes(bookBriefInfo, true), bookPrice, new Object[]{Integer.valueOf(bookPrice)});
            } else {
                AppLog2.i("ReaderCommon_PriceForBookUtils", "payType :" + payType);
                return "";
            }
        } else {
            // Cash formatting uses the given currencyCode and roundingBit, not the book's own
            // values.
            String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(currencyCode);
            String bookPriceShow = CurrencyUtils.getAccuracyPrice(bookPrice, roundingBit, null);
            int payType2 = bookBriefInfo.getPayType();
            if (PayType.PAYTYPE_WHOLE_BOOK.getType() == payType2) {
                return ResUtils.getString(AppContext2.getContext(), R.string.reader_common_price, new Object[]{currencySymbol, bookPriceShow});
            } else if (isPerChapterOrWordPay(bookBriefInfo)) {
                // Here isVirtual false makes getPluralsPriceRes return a string id, as getString
                // requires.
                return ResUtils.getString(AppContext2.getContext(), getPluralsPriceRes(bookBriefInfo, false), new Object[]{currencySymbol, bookPriceShow});
            } else {
                AppLog2.i("ReaderCommon_PriceForBookUtils", "payType :" + payType2);
                return "";
            }
        }
    }

    /**
     * product is only checked for null; quantity is passed on as the price, and currency details
     * come from the book.
     */
    public static String getSpreadString(BookInfo book, Product product, int quantity) {
        if (book == null || product == null) {
            AppLog2.w("ReaderCommon_PriceForBookUtils", "getSpreadString, bookInfo or product is null!");
            return "";
        }
        return getSpreadString(book, quantity);
    }
}
