/*
 * Formats and shows book detail header data: price text, promotion countdowns, scores and star
 * ratings, read or word counts, and cover sizing. showTargetDisplayPrice is the price entry point.
 * It asks onPreDisplayPrice whether to skip, builds the original price with formatPriceText and
 * adds promotion text from getPromotionDisplayText. It then appends extras chosen by the bookType
 * field and strikes through the original price when a promotion is shown. bookInfo and bookType
 * are instance state the caller sets before formatting, and the price helpers read them. The
 * duration, score, resource-list and cover helpers are static and use no instance state.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.TimeUtils3;
import unnamed.FloatCompareUtils;
import unnamed.MoneyFormatter;
import unnamed.NumberUtils;
import unnamed.PosterInfo;
import unnamed.ReadTimesFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.TimeSyncUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 书籍详情基类，提供显示书籍基本详情方法
 *
 */
public class BaseDetailTopView extends RelativeLayout {
    /**
     * BaseDetailTopView的日志
     */
    private static final String TAG = "Content_BDetail_BaseDetailTopView";

    /**
     * 书籍类型为电子书
     */
    private static final String TYPE_EBOOK = "1";

    /**
     * 分销书籍
     */
    private static final String TYPE_DISTRIBUTION = "4";

    /**
     * 漫画书籍
     */
    private static final String TYPE_CARTOON = "3";

    /**
     * 听书
     */
    private static final String TYPE_AUDIOBOOK = "2";

    /**
     * 存储bookInfo的Holder
     */
    public BookInfo bookInfo;

    /**
     * 存放书籍类型，数据源
     */
    public String bookType;

    /**
     * Both constructors only pass through to RelativeLayout; bookInfo and bookType stay null until
     * the caller assigns them.
     */
    public BaseDetailTopView(Context context) {
        this(context, null);
    }

    public BaseDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * set price
     *
     * @param promotion promotion
     * @param payType   payType
     * @param price     price
     * @param bookType  bookType
     */
    public void setPrice(Promotion promotion, int payType, String price, int bookType) {

    }

    /**
     * bindData
     *
     * @param info BookInfo
     */
    public void bindData(BookInfo info) {
    }

    /**
     * Builds the per-chapter e-book price text and returns an empty string when bookInfo is unset.
     * The per-thousand-words resource is chosen only when getByThousandWords is 1; otherwise the
     * per-chapter resource is used.
     */
    private String formatKWordPrice(String priceString) {
        if (bookInfo == null) {
            Logger.w(TAG, "getEBookPriceByKWord mBookInfo is null");
            return "";
        }

        if (bookInfo.getByThousandWords() == 1) {
            return StringUtils.formatByUSLocale(
                ResourceUtils.getString(R.string.content_detail_book_kword_price, priceString));
        } else {
            return StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.content_detail_chapter_per_price),
                priceString);
        }
    }

    /**
     * Returns an empty string when the promotion should not show or has no discount price. A
     * limit-free promotion yields the free label. Otherwise the discount price goes through
     * formatPriceText with the same pay type, so a per-chapter discount reads like a per-chapter
     * price.
     */
    private String getPromotionDisplayText(Promotion promotion, int payType) {
        if (!onPreDisplayPromotion(promotion, payType)) {
            Logger.i(TAG, "not need display promotion");
            return "";
        }

        // Checked before the price is read, so promotion type 1 shows the free label even when a
        // non-zero discount price is set.
        if (isShowLimitFree(promotion)) {
            return ResourceUtils.getString(R.string.content_detail_book_free_charge);
        }
        Integer targetPrice = getTargetPrice(promotion);
        if (targetPrice == null) {
            Logger.e(TAG, "targetPrice is null");
            return "";
        }
        return formatPriceText(payType, targetPrice);
    }

    /**
     * 格式化书籍的价格信息
     *
     * @param promotion    BookPromotion
     * @param payType      int
     * @param priceInCents int
     * @param mPrice       TextView
     */
    public void showTargetDisplayPrice(Promotion promotion, int payType, int priceInCents, TextView mPrice) {
        // A true result means the view was already hidden for a negative price or the error pay
        // type, so nothing else is done.
        if (onPreDisplayPrice(payType, priceInCents, mPrice)) {
            Logger.i(TAG, "no need show target price");
            return;
        }
        String resultText;
        String promotionText = getPromotionDisplayText(promotion, payType);
        String originPriceText = formatPriceText(payType, priceInCents);
        // Example: a priced book with a shown promotion gives the original price text, two spaces,
        // then the promotion text; without a promotion only the original text remains.
        if (StringUtils.isBlank(promotionText)) {
            resultText = originPriceText;
        } else {
            resultText = originPriceText + "  " + promotionText;
        }

        // E-books priced per thousand words also get the word count appended, formatted by
        // ReadTimesFormatter with the plural ids from getWordsIdsList.
        if (StringUtils.isEqual(getBookType(), TYPE_EBOOK)
            && bookInfo != null
            && 1 == bookInfo.getByThousandWords()) {
            resultText = resultText + "  " + ReadTimesFormatter.formatReadTimes(bookInfo.getWordage() * 1L,
                getWordsIdsList());
        }

        // 听书详情页
        if (StringUtils.isEqual(getBookType(), TYPE_AUDIOBOOK)) {
            // The audiobook prefix wraps the whole text before the strikethrough range is
            // searched, so indexOf below finds the original price at its shifted position.
            resultText = ResourceUtils.getString(R.string.content_detail_book_price_prefix_new, resultText);
        }

        // Only when promotion text exists is the original price struck through. The span covers
        // the first occurrence of originPriceText, from startPos to startPos plus its length,
        // exclusive at both ends.
        if (StringUtils.isNotBlank(promotionText)) {
            StrikethroughSpan span = new StrikethroughSpan();
            int startPos = resultText.indexOf(originPriceText);
            int endPos = startPos + originPriceText.length();
            SpannableString ss = new SpannableString(resultText);
            TextViewUtils.setStringSpan(ss, span, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextViewUtils.setText(mPrice, ss);
        } else {
            TextViewUtils.setText(mPrice, resultText);
        }
        // The view is made visible on both paths, reversing a hide done by onPreDisplayPrice on an
        // earlier call.
        ViewUtils.setVisibility(mPrice, View.VISIBLE);
    }

    /**
     * A zero price returns the free label before the pay type is checked, so a 0-cent whole-book
     * price also shows as free. Pay types other than whole book, free and per chapter give an
     * empty string.
     */
    private String formatPriceText(int payType, int priceInCents) {
        if (priceInCents == 0) {
            return ResourceUtils.getString(R.string.content_detail_book_free_charge);
        }
        // The amount in cents is turned into one price string that every branch below inserts into
        // its resource.
        String price = MoneyFormatter.changeFen2Yuan(priceInCents);
        if (payType == BookInfo.PayType.PAYTYPE_WHOLE_BOOK.getType()) {
            return StringUtils.formatByUSLocale(
                ResourceUtils.getString(R.string.content_detail_book_whole_price), price);
        } else if (payType == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            return ResourceUtils.getString(R.string.content_detail_book_free_charge);
        } else if (payType == BookInfo.PayType.PAYTYPE_PER_CHAPTER.getType()) {
            // Per-chapter wording depends on bookType. E-books go through formatKWordPrice and
            // cartoons use their own resource. Distribution, any other type and a null type use
            // the generic per-chapter resource.
            if (StringUtils.isEqual(getBookType(), TYPE_EBOOK)) {
                return formatKWordPrice(price);
            } else if (StringUtils.isEqual(getBookType(), TYPE_DISTRIBUTION)) {
                return StringUtils.formatByUSLocale(
                    ResourceUtils.getString(R.string.content_detail_book_per_price), price);
            } else if (StringUtils.isEqual(getBookType(), TYPE_CARTOON)) {
                return StringUtils.formatByUSLocale(
                    ResourceUtils.getString(R.string.content_detail_cartoon_per_price), price);
            } else {
                return StringUtils.formatByUSLocale(
                    ResourceUtils.getString(R.string.content_detail_book_per_price), price);
            }
        }
        Logger.i(TAG, "payType :" + payType);
        return "";
    }

    /***
     * 按不同的时间单位显示文本
     */
    public static String formatPromotionDuration(long milliseconds) {
        // Negative durations return null; showPromotionTime only passes positive remaining times.
        if (milliseconds < 0) {
            return null;
        }
        String hourText;
        String formatedTime;
        final long oneDay = 24 * 60 * 60 * 1000;
        // Splits the duration into whole days, remaining hours and remaining minutes; e.g.
        // 90,061,000 ms gives 1 day, 1 hour and 1 minute, shown as "01".
        int mDay = (int) (milliseconds / oneDay);
        int mHour = (int) ((milliseconds - mDay * oneDay) / (60 * 60 * 1000));
        int minuteTime = (int) ((milliseconds - mDay * oneDay - mHour * 60 * 60 * 1000) / (60 * 1000));
        // 分钟数不足两位时前面补0
        if (minuteTime >= 10) {
            hourText = "" + minuteTime;
        } else {
            hourText = "0" + minuteTime;
        }
        // 处理不足一分钟的和显示零分钟的问题
        if (milliseconds < 60 * 1000) {
            Logger.i(TAG, "milliseconds less than one minute");
            // Anything under one minute shows as one minute: 30,000 ms gives minute 0, padded to
            // "00", then replaced by "01".
            hourText = "01";
        }
        //大于一天的情况
        if (mDay >= 1) {
            // Day counts from 1 to 98 use the plural resource with days, hours and padded minutes.
            // Counts of 99 or more collapse to a fixed text with 99, and under one day shows only
            // hours and minutes.
            if (mDay < 99) {
                formatedTime =
                    ResourceUtils.getQuantityString(R.plurals.content_promotion_more_than_one_day, mDay,
                        mDay, mHour, hourText);
            } else {
                formatedTime =
                    ResourceUtils.getString(R.string.content_promotion_more_than_ninety_nine_day, 99);
            }
        } else {
            formatedTime = ResourceUtils.getString(R.string.content_promotion_less_than_one_day, mHour, hourText);
        }
        return formatedTime;
    }

    /**
     * 格式化评分,四舍五入保留一位小数
     */
    public static String formatScore(String score) {
        // Unparsable input falls back to 0, and the value is clamped to 0..10 before one-decimal
        // US-locale formatting. So "12" gives 10.0, "abc" gives 0.0 and "7.46" gives 7.5, each
        // placed into the score resource.
        float fScore = NumberUtils.parseFloat(score, 0);
        if (FloatCompareUtils.lessOrEqual(fScore, 0)) {
            fScore = 0;
        }
        if (FloatCompareUtils.greaterOrEqual(fScore, 10)) {
            fScore = 10;
        }
        return StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.content_detail_intro_book_score),
            StringUtils.formatByUSLocale("%.1f", fScore));
    }

    /**
     * 格式化评分,四舍五入保留一位小数
     */
    public static String formatScoreNotZero(String score) {
        // Same as formatScore, except that a score of 0 or less, including unparsable input,
        // returns null instead of a formatted 0.0.
        float fScore = NumberUtils.parseFloat(score, 0);
        if (FloatCompareUtils.lessOrEqual(fScore, 0)) {
            return null;
        }
        if (FloatCompareUtils.greaterOrEqual(fScore, 10)) {
            fScore = 10;
        }
        return StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.content_detail_intro_book_score),
            StringUtils.formatByUSLocale("%.1f", fScore));
    }

    /**
     * 显示书籍的阅读、听书等相关信息
     */
    public void displayIntroArea(Long num, HwTextView textView, ArrayList<Integer> keyList) {
        // Non-positive counts show a literal "0" instead of going through ReadTimesFormatter;
        // keyList supplies the plural ids, such as a list from getPlayTimesIdList or getIdList.
        if ((num > 0)) {
            TextViewUtils.setText(textView, ReadTimesFormatter.formatReadTimes(num, keyList));
        } else {
            TextViewUtils.setText(textView, "0");
        }
    }

    /**
     * 显示书籍的相关信息
     */
    public void displayScore(BookInfo mBookInfo, CommentRatingBarView commentRatingBarView,
        HwTextView scoreTextView) {
        // Adding 0.5 before the int cast rounds half up for non-negative scores, e.g. "7.6" gives
        // 8. After clamping to 0..10 the value is halved for the five-star bar, so 8 becomes 4.0
        // stars.
        int currentRate = (int) (NumberUtils.parseFloat(mBookInfo.getScore(), 0) + 0.5F);
        if (FloatCompareUtils.lessOrEqual(currentRate, 0)) {
            currentRate = 0;
        }
        if (FloatCompareUtils.greaterOrEqual(currentRate, 10)) {
            currentRate = 10;
        }
        commentRatingBarView.setStar(FloatCompareUtils.roundToIntegerOrHalf(currentRate / 2.0F));
        // The numeric score text is refreshed only when its view is already visible; hideLowScore
        // may then hide both views.
        if (ViewUtils.isVisibility(scoreTextView)) {
            scoreTextView.setText(BaseDetailTopView.formatScore(mBookInfo.getScore()));
        }
        hideLowScore(commentRatingBarView, scoreTextView, currentRate);
    }

    /**
     * Read by the price formatting paths; a null type matches none of the type constants.
     */
    public String getBookType() {
        return bookType;
    }

    /**
     * getExpireTime, getPromotionType and getTargetPrice each log and return null for a null
     * promotion instead of throwing.
     */
    public String getExpireTime(Promotion promotion) {
        if (promotion == null) {
            Logger.e(TAG, "promotion is null");
            return null;
        }
        return promotion.getExpireTime();
    }

    public Integer getPromotionType(Promotion promotion) {
        if (promotion == null) {
            Logger.e(TAG, "promotion is null");
            return null;
        }
        return promotion.getPromotionType();
    }

    /**
     * 获取抢购价（非限免） 若为 0 则为限免
     *
     * @param promotion BookPromotion
     * @return 抢购价
     */
    public Integer getTargetPrice(Promotion promotion) {
        // The discount price is used as a cent amount by formatPriceText, and a value of 0 is
        // treated as limit free by isShowLimitFree.
        if (promotion == null) {
            Logger.e(TAG, "promotion is null");
            return null;
        }
        return promotion.getDiscountPrice();
    }

    /**
     * Rounded scores of 0, 1 and 2 hide both the stars and the numeric score; higher scores leave
     * visibility unchanged.
     */
    public void hideLowScore(CommentRatingBarView commentRatingBarView, HwTextView scoreTextView, int currentRate) {

        // 评分低于3分时隐藏评分
        if (currentRate < 3) {
            commentRatingBarView.setVisibility(View.GONE);
            scoreTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 计算是否为限免书籍
     *
     * @return限免返回true,否则返回false
     */
    public boolean isShowLimitFree(@NonNull Promotion promotion) {
        // Limit free when the discount price is exactly 0 or the promotion type is 1; a null
        // discount price with any other type is not limit free.
        Integer targetPrice = getTargetPrice(promotion);

        // 限免：targetPrice为0 或者priceType为限免，则为限免，否则为非限免
        if ((targetPrice != null && targetPrice == 0)
            || (1 == promotion.getPromotionType())) {
            Logger.w(TAG, "targetPrice is zero or is limit free");
            return true;
        }

        // 非限免
        return false;
    }

    /**
     * on pre display price
     *
     * @param payType       int
     * @param priceInCents  int
     * @param displayedView TextView
     * @return true 不设置 false 设置价格
     */
    public boolean onPreDisplayPrice(int payType, int priceInCents, @NonNull TextView displayedView) {
        // Returns true after hiding the view for a negative price or the error pay type, and false
        // when the caller should display the price. A price of 0 passes and later shows the free
        // label.
        if (priceInCents < 0) {
            ViewUtils.setVisibility(displayedView, View.GONE);
            Logger.e(TAG, "price is error");
            return true;
        }
        if (payType == BookInfo.PayType.PAYTYPE_ERROR.getType()) {
            ViewUtils.setVisibility(displayedView, View.GONE);
            Logger.w(TAG, "get price error");
            return true;
        }
        return false;
    }

    /**
     * onPreDisplayPromotion
     *
     * @param promotion BookPromotion
     * @param payType   int
     * @return true 显示 false 不显示
     */
    public boolean onPreDisplayPromotion(Promotion promotion, int payType) {
        // A free pay type never shows a promotion, and a null promotion shows none; otherwise
        // isPromotionValid decides.
        if (payType == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            Logger.i(TAG, "book is free");
            return false;
        }

        if (promotion == null) {
            Logger.w(TAG, "promotion is null");
            return false;
        }

        return isPromotionValid(promotion);
    }

    /**
     * Must be set before price formatting, since formatPriceText and showTargetDisplayPrice
     * compare it with the type constants.
     */
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * 显示抢购倒计时
     *
     * @param promotion BookPromotion
     * @param mTime     TextView
     */
    public void showPromotionTime(Promotion promotion, @NonNull TextView mTime) {
        // A null promotion hides the view, but a blank expire time returns without touching
        // visibility, leaving the view as it was.
        if (promotion == null) {
            ViewUtils.setVisibility(mTime, View.GONE);
            return;
        }

        String expireTime = promotion.getExpireTime();

        if (StringUtils.isBlank(expireTime)) {
            Logger.i(TAG, "promotion expireTime is null");
            return;
        }

        // Remaining time is measured against TimeSyncUtils' UTC time, not the device clock.
        long expireTimeDouble = TimeUtils3.parseLongTime(expireTime) - TimeSyncUtils.getInstance().getCurrentUtcTime();
        // Only a positive remaining time is shown, formatted by formatPromotionDuration into the
        // countdown resource; a time at or past expiry hides the view.
        if (expireTimeDouble > 0) {
            ViewUtils.setVisibility(mTime, View.VISIBLE);
            TextViewUtils.setText(mTime, StringUtils.formatByUSLocale(
                ResourceUtils.getString(R.string.content_detail_book_promotion_time),
                formatPromotionDuration(expireTimeDouble)));
        } else {
            ViewUtils.setVisibility(mTime, View.GONE);
        }
    }

    /**
     * Promotion type 1 is valid regardless of expiry or price. Any other promotion fails if a
     * non-blank expire time has passed, if the discount price is null or not positive, or if the
     * type is 0; otherwise it is valid.
     */
    private boolean isPromotionValid(@NonNull Promotion promotion) {

        Integer priceType = getPromotionType(promotion);
        // 1 表示限免
        if (1 == priceType) {
            Logger.i(TAG, "promotion type is limit free");
            return true;
        }

        Integer targetPrice = getTargetPrice(promotion);
        String expireTime = getExpireTime(promotion);
        if (StringUtils.isNotBlank(expireTime) && !HRTimeUtils.isNotExpireUTC(expireTime)) {
            Logger.i(TAG, "is expire");
            return false;
        }

        if (targetPrice == null) {
            Logger.w(TAG, "targetPrice is null");
            return false;
        }

        if (targetPrice <= 0) {
            Logger.w(TAG, "targetPrice <= 0");
            return false;
        }

        if (promotion.getPromotionType() == 0) {
            Logger.w(TAG, "no promotion type");
            return false;
        }
        return true;
    }

    /**
     * Each call builds a new list of six plural resource ids for read-count formatting; the order
     * of additions is the order ReadTimesFormatter receives.
     */
    public static ArrayList<Integer> getPlayTimesIdList() {
        ArrayList<Integer> playTimesIdList = new ArrayList<>();
        playTimesIdList.add(R.plurals.content_detail_reading_times);
        playTimesIdList.add(R.plurals.content_detail_reading_times_thousand);
        playTimesIdList.add(R.plurals.content_detail_reading_times_ten_thousand);
        playTimesIdList.add(R.plurals.content_detail_reading_times_million);
        playTimesIdList.add(R.plurals.content_detail_reading_times_hundred_million);
        playTimesIdList.add(R.plurals.content_detail_reading_times_billion);
        return playTimesIdList;
    }

    /**
     * Another fresh six-entry list of plural ids, with the same shape as getPlayTimesIdList,
     * usable as displayIntroArea's keyList.
     */
    public static ArrayList<Integer> getIdList() {
        ArrayList<Integer> idsList = new ArrayList<>();
        idsList.add(R.plurals.intro_less_ten_thousand_times);
        idsList.add(R.plurals.intro_less_one_million);
        idsList.add(R.plurals.intro_ten_thousand_times);
        idsList.add(R.plurals.intro_less_one_billion);
        idsList.add(R.plurals.intro_hundred_million_times);
        idsList.add(R.plurals.intro_more_one_billion);
        return idsList;
    }

    /**
     * Word-count plural ids, used by showTargetDisplayPrice for e-books priced per thousand words.
     */
    private ArrayList<Integer> getWordsIdsList() {
        ArrayList<Integer> idsList = new ArrayList<>();
        idsList.add(R.plurals.content_detail_book_words_default);
        idsList.add(R.plurals.content_detail_book_words_thousand);
        idsList.add(R.plurals.content_detail_book_words_ten_thousand);
        idsList.add(R.plurals.content_detail_books_words_million);
        idsList.add(R.plurals.content_detail_book_words_hundred_million);
        idsList.add(R.plurals.content_detail_book_words_billion);
        return idsList;
    }

    /**
     * 根据封面类型调整CoverLayout的大小
     *
     * @param posterInfo        PosterInfo
     * @param coverView         BookCoverView
     * @param mDownTime         ImageView
     * @param squarePhotoWidth  int
     * @param rectPhotoWidth    int
     */
    public static void resetCoverLayout(PosterInfo posterInfo, BookCoverView coverView,
            ImageView mDownTime, int squarePhotoWidth, int rectPhotoWidth) {
        // Square posters get aspect ratio 1.0 and the square width; every other shape gets 0.75
        // and the rectangular width. When mDownTime has margin params, its top margin becomes
        // width divided by ratio plus 1, e.g. 120 / 0.75 + 1 = 161 for a rectangle.
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLp = mDownTime.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) mDownTime.getLayoutParams() : null;
        PosterInfo.PosterShape posterShape = posterInfo.getShapes();
        if (posterShape == PosterInfo.PosterShape.SQUARE) {
            coverView.setAspectRatio(1.0F);
            lp.width = squarePhotoWidth;
        } else {
            coverView.setAspectRatio(0.75F);
            lp.width = rectPhotoWidth;
        }
        coverView.setLayoutParams(lp);
        if (marginLp != null) {
            float aspectRatio = (posterShape == PosterInfo.PosterShape.SQUARE) ? 1.0F : 0.75F;
            marginLp.topMargin = (int) (lp.width / aspectRatio + 1);
        }
        mDownTime.setLayoutParams(marginLp);
    }
}
