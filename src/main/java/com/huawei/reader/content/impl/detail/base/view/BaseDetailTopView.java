/*
 * Renders the top block of a book detail screen: the title, a star score, loading and error
 * states, and a price area with a per-minute countdown for time-limited offers. Callers supply
 * state through bindBookInfo, bindBookProductsData, setPrice, setUserBookRight,
 * refreshWithUserVipRights and setAllVipRight. refreshPriceInfo then resets the price views and
 * picks exactly one display branch. It needs priceParams, bookInfo and product, and for non-free
 * books it also needs setUserBookRight to have been called first. Once refreshPriceInfo passes
 * those checks, priceRefreshed makes later setPrice calls skip drawing. At most one
 * PromotionCountDownTimer is held at a time; it is replaced when a new countdown starts and
 * cancelled when the view detaches.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.AllVipRights;
import unnamed.BookColorUtils;
import unnamed.CancellationPriceInfo;
import unnamed.CurrencyUtils;
import unnamed.FloatUtils;
import unnamed.FontUtils;
import unnamed.MathUtils2;
import com.huawei.reader.common.utils.BookInfoUtils;
import unnamed.SafeClickListener;
import unnamed.PriceForBookUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import unnamed.TimeSyncUtils;
import unnamed.TimeUtils2;
import unnamed.UserRightHelper;
import unnamed.UserVipUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Subclasses build the layout in initSubViews, which runs inside this constructor before any view
 * lookup, and supply the log tag through getTagName. B is the cover layout type found under
 * R.id.bookCoverLayout. Because initSubViews runs from the superclass constructor, subclass field
 * initializers have not run yet when it is called.
 */
public abstract class BaseDetailTopView<B extends BookCoverLayout> extends FrameLayout {
    public TextView bookNameView;

    public CommentRatingBarView ratingBar;

    public HwTextView scoreView;

    public HwTextView vipFreeView;

    public HwTextView vipDiscountPriceView;

    public HwTextView limitFreeTimeView;

    public HwTextView orgPriceView;

    public HwTextView disPriceView;

    public View loadingView;

    public HwTextView loadingBookNameView;

    public B bookCoverLayout;

    public LinearLayout bookDetailLayout;

    public BookInfo bookInfo;

    public List<UserVipRight> userVipRights;

    public UserBookRight userBookRight;

    /**
     * Set to true only by setUserBookRight, even when the right passed in is null. canRefreshPrice
     * refuses non-free books until this is true.
     */
    public boolean hasRefreshUserBookRight = false;

    public AllVipRights allVipRight;

    public Product product;

    /**
     * Stored by setPrice once payType is positive, even when a later check in setPrice returns
     * early. It supplies the original price for every whole-book price line.
     */
    public CancellationPriceInfo priceParams;

    /**
     * The single live timer. startCountDown cancels and replaces it, and onDetachedFromWindow
     * cancels it.
     */
    public PromotionCountDownTimer countDownTimer;

    public OnTimerFinishListener timerFinishListener;

    /**
     * Becomes true once refreshPriceInfo passes canRefreshPrice, and nothing shown here resets it.
     * After that, setPrice stores the new params but leaves the original-price view alone.
     */
    public boolean priceRefreshed;

    public BaseDetailTopView(Context context) {
        this(context, null);
    }

    public BaseDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // The title starts in the theme's primary color with its alpha forced to 255 by
        // setColorForCover.
        setColorForCover(ResUtils.getColor(getContext(), R.color.reader_color_a2_primary), 0);
    }

    /**
     * Only a countdownDisplay of 1 asks for a running timer. A null promotion gives a static label
     * or no label at all.
     */
    private boolean isCountdownPromotion(Promotion promotion) {
        if (promotion == null) {
            return false;
        }
        return promotion.getCountdownDisplay() == 1;
    }

    /**
     * Swaps each of the three promotion slots for its still-valid variant taken from the product,
     * so every later price branch reads only current offers.
     */
    private void filterExpirePromotion() {
        if (product == null) {
            AppLog2.w(getTagName(), "filterExpirePromotion, product == null return");
            return;
        }
        product.setPromotion(product.getValidPromotion());
        product.setVipSubedPromotion(product.getValidVipSubedPromotion());
        product.setVipRcmPromotion(product.getValidRcmPromotion());
    }

    /**
     * On phone/pad builds only whole-book pricing shows anything here. That is the original price,
     * struck through, with a spoken "current price: free" appended. The description is set before
     * showOriginalPriceStrikethrough because that call wraps the existing description as the
     * original cost. Other builds show the VIP-free label and hide the original price instead.
     */
    private void showVipFreePrice() {
        if (AppSignatureChecker.isPhonePadVersion()) {
            if (!isPaidWholeBook()) {
                return;
            }

            TextViewUtils.setText(orgPriceView, PriceForBookUtils.getSpreadString(bookInfo, product, priceParams.getOriginPrice()));

            String spreadPrice = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_price,
                    ResUtils.getString(AppContext2.getContext(), R.string.content_order_free));
            orgPriceView.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookInfo, bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), priceParams.getOriginPrice())
                    + "," + spreadPrice);
            ViewUtils.setVisibility(orgPriceView, true);
            showOriginalPriceStrikethrough();
        } else {
            ViewUtils.setVisibility(vipFreeView, true);
            ViewUtils.setVisibility(orgPriceView, false);
        }
    }

    /**
     * Clears the discount, VIP-price and VIP-free views and removes only the strike-through bit
     * from the original price paint, so each refresh starts from a plain state. The visibility of
     * orgPriceView and limitFreeTimeView is left as it was.
     */
    private void resetPriceViews() {
        ViewUtils.setVisibility(disPriceView, false);
        ViewUtils.setVisibility(vipDiscountPriceView, false);
        ViewUtils.setVisibility(vipFreeView, false);
        orgPriceView.getPaint().setFlags(orgPriceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    private boolean canRefreshPrice() {
        if (priceParams == null || bookInfo == null || product == null) {
            AppLog2.e(getTagName(), "refreshPriceInfo, refreshBaseInfoView , priceParams、bookInfo or product is null");
            return false;
        }
        // An onOffShelf value of 0 means the book is offline, and offline books show no price. Any
        // non-free book also waits until the user's book right has arrived, so that an owned book
        // is not briefly shown with an offer.
        if (bookInfo.getOnOffShelf() == 0) {
            AppLog2.i(getTagName(), "refreshPriceInfo, this book is offline, do not show price here");
            return false;
        } else if (bookInfo.getPayType() != BookInfo.PayType.PAYTYPE_FREE.getType() && !hasRefreshUserBookRight) {
            AppLog2.i(getTagName(), "refreshPriceInfo, this book is not free, hasRefreshUserBookRight is false");
            return false;
        }
        return true;
    }

    /**
     * Callers reach this only when product.getPromotion() is non-null with promotionType 1. For
     * whole-book pricing, "free" appears as the struck-through discount. For other pricing, "free"
     * becomes the timer label instead.
     */
    private void showFreePriceInfo() {
        if (isPaidWholeBook()) {
            showOriginalPriceStrikethrough();
            ViewUtils.setVisibility(disPriceView, View.VISIBLE);
            TextViewUtils.setText(disPriceView, R.string.content_order_free);
        }
        setTimeCountDown(isPaidWholeBook() ? "" : ResUtils.getString(getContext(), R.string.content_order_free),
                isCountdownPromotion(product.getPromotion()), product.getPromotion().getExpireTime(), false);
    }

    private void showOriginalPriceStrikethrough() {
        // In virtual-currency mode the text already shown is re-formatted as a virtual price
        // before it is struck through.
        if (CurrencyUtils.isInVirtualCurrencyMode(bookInfo.getCurrencyCode())) {
            String orgPrice = StringUtils4.trimAndToString(orgPriceView.getText());
            TextViewUtils.setText(orgPriceView, PriceForBookUtils.formatVirtualPrice(orgPrice, true));
        }
        // setFlags replaces the whole flag set with strike-through alone, which is why
        // anti-aliasing is switched back on right after.
        orgPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orgPriceView.getPaint().setAntiAlias(true);
        orgPriceView.invalidate();

        // Wraps whatever description is already on the view as the original cost, so callers must
        // set the plain price description before calling this.
        String originalCost = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_original_cost, orgPriceView.getContentDescription());
        orgPriceView.setContentDescription(originalCost);
    }

    /**
     * Checks run in this order: a free-type promotion, then a free purchase, then a VIP-free book,
     * then the general promotion path. Only the first match draws.
     */
    private void refreshPriceDisplay(boolean showFreeInfo) {
        if (isPaidWholeBook()) {
            TextViewUtils.setText(orgPriceView, PriceForBookUtils.getPriceSpreadCharSequence(bookInfo, priceParams.getOriginPrice(), false));
            orgPriceView.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookInfo, bookInfo.getCurrencyCode(),
                    bookInfo.getFractionalCurrencyRate(), priceParams.getOriginPrice()));
        }

        if (showFreeInfo) {
            showFreePriceInfo();
        } else if (product.getFreePurchase() == 1) {
            showOriginalPriceStrikethrough();
            ViewUtils.setVisibility(disPriceView, View.VISIBLE);
            String currencyCode = product.getCurrencyCode();
            // In virtual-currency mode the book's discount price is shown as a virtual price.
            // Otherwise a currency-specific free-purchase label is shown.
            TextViewUtils.setText(disPriceView, CurrencyUtils.isInVirtualCurrencyMode(currencyCode)
                    ? PriceForBookUtils.getVirtualPrice(bookInfo, bookInfo.getDiscountPrice(), false)
                    : CurrencyUtils.getFreePurchaseLabel(currencyCode));
            setTimeCountDown("", true, product.getPromotionEndTime(), false);

            String spreadPrice = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_price,
                    PriceForBookUtils.getPriceWithVoice(bookInfo, bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), bookInfo.getDiscountPrice()));
            disPriceView.setContentDescription(spreadPrice);
        } else if (bookInfo.isVipFreeBook()) {
            // The VIP-free label is shown only for whole-book pricing.
            ViewUtils.setVisibility(vipFreeView, isPaidWholeBook() ? View.VISIBLE : View.GONE);
            // The most favorable existing VIP promotion. When there is none, the VIP-free book
            // shows only the label and no timer.
            Promotion vipPromotion = UserVipUtils.getExistMoreFavorablePromotion(product);
            if (vipPromotion != null) {
                if (isPaidWholeBook()) {
                    showOriginalPriceStrikethrough();
                    ViewUtils.setVisibility(disPriceView, View.VISIBLE);
                    TextViewUtils.setText(disPriceView, PriceForBookUtils.getPriceSpreadCharSequence(
                            bookInfo, vipPromotion.getDiscountPrice(), false));
                }
                Promotion vipSubedPromotion = product.getVipSubedPromotion();
                // Passing true when the promotion's right id matches the subscribed VIP promotion
                // makes setTimeCountDown blank the label.
                setTimeCountDown(!isPaidWholeBook() ? ResUtils.getString(getContext(), R.string.label_offer) : "",
                        isCountdownPromotion(vipPromotion), vipPromotion.getExpireTime(),
                        vipSubedPromotion != null && StringUtils4.isEqual(vipPromotion.getRightId(), vipSubedPromotion.getRightId()));
            }
        } else {
            showPromotionPrice();
        }
    }

    /**
     * Cancels the previous timer, then counts down leftTime in 60,000 ms steps. For example,
     * 5,400,000 ms left gives about 90 updates. The "·" separator is added only when promotionText
     * is non-blank.
     */
    private void startCountDown(String promotionText, long leftTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        String promotionStr = promotionText + (StringUtils4.isBlank(promotionText) ? "" : "·");
        countDownTimer = new PromotionCountDownTimer(leftTime, 60 * 1000);

        PromotionCountDownTimer.setTimerListener(countDownTimer, new PromotionCountDownTimer.TimerListener() {
            @Override
            public void onTick(Long millisUntilFinished) {
                String leftTimeMsg = StringUtils4.formatByUSLocale(ResUtils.getString(getContext(), R.string.content_book_detail_timer_remain),
                        com.huawei.reader.content.view.bookdetail.BaseDetailTopView.formatPromotionDuration(millisUntilFinished));
                TextViewUtils.setText(limitFreeTimeView, promotionStr + leftTimeMsg);
                limitFreeTimeView.setContentDescription(limitFreeTimeView.getText());
            }

            @Override
            public void onFinish() {
                if (timerFinishListener != null) {
                    timerFinishListener.onFinish();
                }
                ViewUtils.setVisibility(limitFreeTimeView, View.GONE);
            }
        });
        countDownTimer.start();
    }

    /**
     * Owned books keep the timer hidden. When countDown is false, the label shows only if it is
     * non-blank. When countDown is true, the remaining time is the parsed expiry minus the current
     * UTC time from TimeSyncUtils. For example, an expiry 1,800,000 ms ahead shows 30 minutes
     * remaining and starts the timer. A zero or negative result hides the view.
     */
    private void setTimeCountDown(String promotionText, boolean countDown, String expireTime, boolean isVipSubed) {
        // An owned book hides the timer with INVISIBLE, keeping its space in the layout,
        // unlike GONE used elsewhere.
        if (isBookAllOrdered()) {
            AppLog2.i(getTagName(), "setTimeCountDown, the book is ordered.");
            ViewUtils.setVisibility(limitFreeTimeView, View.INVISIBLE);
            return;
        }
        if (!isVipSubed) {
            // The background is set only on the non-subscribed path; the subscribed path blanks
            // the label instead.
            limitFreeTimeView.setBackground(ResUtils.getDrawable(getContext(), R.drawable.content_book_detail_top_view_bg));
        } else {
            // 订阅VIP并且为会员专享后不展示
            promotionText = "";
        }
        if (!countDown) {
            ViewUtils.setVisibility(limitFreeTimeView, StringUtils4.isNotBlank(promotionText) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(limitFreeTimeView, promotionText);
            limitFreeTimeView.setContentDescription(limitFreeTimeView.getText());
            return;
        }

        long utcTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
        long leftTime = TimeUtils2.parseLongTime(expireTime) - utcTime;

        if (leftTime > 0) {
            ViewUtils.setVisibility(limitFreeTimeView, View.VISIBLE);
            // Shows the same text the timer will produce, so the view is filled before the first
            // tick arrives.
            String leftTimeMsg = promotionText + (StringUtils4.isBlank(promotionText) ? "" : "·") + StringUtils4.formatByUSLocale(ResUtils.getString(getContext(),
                    R.string.content_book_detail_timer_remain), com.huawei.reader.content.view.bookdetail.BaseDetailTopView.formatPromotionDuration(leftTime));
            TextViewUtils.setText(limitFreeTimeView, leftTimeMsg);
            limitFreeTimeView.setContentDescription(limitFreeTimeView.getText());
            startCountDown(promotionText, leftTime);
        } else {
            ViewUtils.setVisibility(limitFreeTimeView, View.GONE);
        }
    }

    /**
     * The existing VIP promotion drives the discount price, the timer and the subscribed check.
     * The recommended promotion drives only the "for VIP" price line. Without a VIP promotion,
     * dueTime stays empty and isCountdownPromotion(null) is false, so no timer starts.
     * Non-whole-book pricing gets at most an "offer" label.
     */
    private void showPromotionPrice() {
        boolean subed = false;
        String dueTime = "";
        Promotion vipPromotion = UserVipUtils.getExistMoreFavorablePromotion(product);
        Promotion rcmPromotion = UserVipUtils.getRcmMoreFavorablePromotion(product, allVipRight);
        if (vipPromotion != null) {
            Promotion vipSubedPromotion = product.getVipSubedPromotion();
            subed = vipSubedPromotion != null
                    && StringUtils4.isEqual(vipPromotion.getRightId(), vipSubedPromotion.getRightId());
            dueTime = vipPromotion.getExpireTime();
        }

        String promotionText = "";

        if (!isPaidWholeBook()) {
            if (vipPromotion != null) {
                promotionText = ResUtils.getString(getContext(), R.string.label_offer);
            }
        } else {
            if (vipPromotion != null) {
                showOriginalPriceStrikethrough();
                ViewUtils.setVisibility(disPriceView, true);
                TextViewUtils.setText(disPriceView, PriceForBookUtils.getPriceSpreadCharSequence(bookInfo,
                        vipPromotion.getDiscountPrice(), false));

                disPriceView.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookInfo, bookInfo.getCurrencyCode(),
                        bookInfo.getFractionalCurrencyRate(), vipPromotion.getDiscountPrice()));
            }
            // Hides the discount view again when there is no VIP promotion, since
            // showOriginalPriceStrikethrough ran only on the promotion path.
            ViewUtils.setVisibility(disPriceView, vipPromotion != null);

            // The VIP price line needs a recommended promotion that also carries a discount price.
            // Otherwise it stays hidden from resetPriceViews.
            if (rcmPromotion != null && rcmPromotion.getDiscountPrice() != null) {
                TextViewUtils.setText(vipDiscountPriceView, ResUtils.getString(AppContext2.getContext(),
                        R.string.content_detail_for_vip_price, PriceForBookUtils.getSpreadString(bookInfo, product,
                        rcmPromotion.getDiscountPrice())));

                vipDiscountPriceView.setContentDescription(ResUtils.getString(AppContext2.getContext(), R.string.content_detail_for_vip_price,
                        PriceForBookUtils.getPriceWithVoice(bookInfo, bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(),
                                rcmPromotion.getDiscountPrice())));

                ViewUtils.setVisibility(vipDiscountPriceView, true);
            }
        }

        setTimeCountDown(promotionText, isCountdownPromotion(vipPromotion), dueTime, subed);
    }

    /**
     * True for the whole-book pay type and for every non-ebook type. A null bookInfo gives false.
     */
    private boolean isPaidWholeBook() {
        if (bookInfo == null) {
            return false;
        }
        return (bookInfo.getPayType() == BookInfo.PayType.PAYTYPE_WHOLE_BOOK.getType()
                || !BookInfoUtils.isEBookType(bookInfo));
    }

    /**
     * An ownership type of -1 or a missing right means not owned. Type 1 counts only when it is
     * not overdue and not a gift. Type 2 counts when it is not overdue and the purchased chapter
     * count reaches the paid chapter count. For example, 12 purchased against 10 paid gives true.
     * Any other type gives false.
     */
    private boolean isBookAllOrdered() {
        if (bookInfo == null || userBookRight == null || -1 == userBookRight.getType()) {
            AppLog2.w(getTagName(), "isBookAllOrdered, user not ordered");
            return false;
        }

        AppLog2.i(getTagName(), "isBookAllOrdered, userBookRight.getType() " + userBookRight.getType());

        // type 1: whole book right
        if (1 == userBookRight.getType()) {
            return userBookRight.getIsOverdue() == 0 && !userBookRight.isGiftRight();
        }

        // type 2: chapter rights
        if (2 == userBookRight.getType()) {
            int orderedChapterCount =
                    UserRightHelper.getPurchasedChapterCountByChapterRights(userBookRight.getChapterRights());
            return userBookRight.getIsOverdue() == 0 && orderedChapterCount >= bookInfo.getPaidChapterCount();
        }
        return false;
    }

    /**
     * Mirrors showFreePriceInfo, but the timer follows the right's own countdownDisplay and end
     * time. A gift right fails isBookAllOrdered for type 1, so its timer can still show.
     */
    private void refreshOrderedPrice(@NonNull UserBookRight right) {
        if (isPaidWholeBook()) {
            showOriginalPriceStrikethrough();
            ViewUtils.setVisibility(disPriceView, View.VISIBLE);
            TextViewUtils.setText(disPriceView, R.string.content_order_free);
        }
        setTimeCountDown(isPaidWholeBook() ? "" : ResUtils.getString(getContext(), R.string.content_order_free),
                right.getCountdownDisplay() == 1, right.getEndTime(), false);
    }

    /**
     * A blank name hides the title view instead of leaving an empty line.
     */
    private void displayBookName() {
        if (!StringUtils4.isBlank(bookInfo.getBookName())) {
            bookNameView.setText(bookInfo.getBookName());
        } else {
            AppLog2.e(getTagName(), "displayBookName bookName is null");
            ViewUtils.setVisibility(bookNameView, HwTextView.GONE);
        }
    }

    /**
     * true shows the four placeholder views, and false makes them INVISIBLE.
     */
    private void setViewsVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps these views' space, so the layout does not shift
        // between loading and loaded states.
        ViewUtils.setVisibility(findViewById(R.id.v_1), visibility ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.v_2), visibility ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.v_3), visibility ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.v_4), visibility ? View.VISIBLE : View.INVISIBLE);
    }

    private void displayScore() {
        // An unparsable score falls back to 0, which hides the rating.
        float score = FloatUtils.parseFloat(bookInfo.getScore(), 0f);
        // Scores below 3 hide the rating block.
        setScoreVisible(MathUtils2.greaterOrEqual(score, 3f));
        if (MathUtils2.greaterOrEqual(score, 3f)) {
            // Scores are capped at 10 and halved onto a five-star scale, then rounded to a whole
            // or half star. For example, "7.3" gives 3.65 before rounding.
            score = MathUtils2.greaterOrEqual(score, 10f) ? 10f : score;
            float stars = score / 2f;
            stars = MathUtils2.roundToIntegerOrHalf(stars);
            ratingBar.setStar(stars);

            // The numeric score is written only when scoreView is visible.
            if (ViewUtils.isVisibility(scoreView)) {
                scoreView.setText(com.huawei.reader.content.view.bookdetail.BaseDetailTopView.formatScore(bookInfo.getScore()));
                scoreView.setContentDescription(scoreView.getText());
            }
        }
    }

    /**
     * initSubViews must inflate the layout before these lookups. The score stays hidden until
     * bindBookInfo shows a high enough score.
     */
    public void initViews(Context context) {
        initSubViews(context);

        bookNameView = ViewUtils.findViewById(this, R.id.tvBookName);
        ratingBar = ViewUtils.findViewById(this, R.id.ratingBar);
        scoreView = ViewUtils.findViewById(this, R.id.tvScore);
        vipFreeView = ViewUtils.findViewById(this, R.id.tvVipFree);
        vipDiscountPriceView = ViewUtils.findViewById(this, R.id.tvVipDisCountPrice);
        limitFreeTimeView = ViewUtils.findViewById(this, R.id.tvLimitFreeTime);
        orgPriceView = ViewUtils.findViewById(this, R.id.tvOrgPrice);
        disPriceView = ViewUtils.findViewById(this, R.id.tvDisPrice);
        loadingView = ViewUtils.findViewById(this, R.id.v_loading);
        loadingBookNameView = ViewUtils.findViewById(this, R.id.tv_book_name);

        bookCoverLayout = ViewUtils.findViewById(this, R.id.bookCoverLayout);
        bookDetailLayout = ViewUtils.findViewById(this, R.id.bookDetail);
        // Both title views get the same medium-weight font so the loading title matches the real
        // one.
        if (FontUtils.isUseVollkornTypeface()) {
            FontUtils.setVollkornTypeFace(bookNameView, FontUtils.FontWeight.MEDIUM);
            FontUtils.setVollkornTypeFace(loadingBookNameView, FontUtils.FontWeight.MEDIUM);
        } else {
            FontUtils.setHwChineseMediumFonts(bookNameView);
            FontUtils.setHwChineseMediumFonts(loadingBookNameView);
        }
        setScoreVisible(false);
    }

    public abstract void initSubViews(Context context);

    /**
     * A null book is ignored and keeps any earlier bookInfo. The VIP-free text differs by build
     * variant, and on other builds it also depends on whether the book is VIP-only.
     */
    public void bindBookInfo(BookInfo bookInfo) {
        if (bookInfo == null) {
            AppLog2.e(getTagName(), "bindBookInfo bookInfo is null");
            return;
        }
        this.bookInfo = bookInfo;
        if (AppSignatureChecker.isPhonePadVersion()) {
            vipFreeView.setText(R.string.content_detail_vip_free);
        } else {
            vipFreeView.setText(bookInfo.isVipOnly() ? R.string.content_buy_listen_price_vip_only
                    : R.string.content_buy_listen_price_vip_free);
        }
        displayBookName();
        displayScore();
        bookNameView.setContentDescription(bookInfo.getBookName());
    }

    /**
     * Filters out expired promotions right away, so a later refreshPriceInfo never shows a stale
     * offer. A null product is stored and logged.
     */
    public void bindBookProductsData(Product product) {
        this.product = product;
        filterExpirePromotion();
    }

    public B getBookCoverLayout() {
        return this.bookCoverLayout;
    }

    public BookCoverView getBookCoverView() {
        return this.bookCoverLayout.getBookCoverView();
    }

    public View getLoadingView() {
        return loadingView;
    }

    public abstract String getTagName();

    public void hideLoading() {
        ViewUtils.setVisibility(loadingView, false);
        ViewUtils.setVisibility(bookNameView, true);
    }


    /**
     * Cancelling stops ticks from updating a view that is no longer attached. The field keeps the
     * cancelled timer.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Branches are tried in this order: a free book, a valid gift right, a VIP book the user's VIP
     * rights make free, and then the general price display. A free book shows only a "free" label,
     * and only for ebooks.
     */
    public void refreshPriceInfo() {
        if (!canRefreshPrice()) {
            return;
        }

        resetPriceViews();
        priceRefreshed = true;

        // promotionType 1 marks a promotion that makes the book free, and it selects
        // showFreePriceInfo later on.
        boolean showFreeInfo = product.getPromotion() != null
                && 1 == product.getPromotion().getPromotionType();

        if (BookInfo.PayType.PAYTYPE_FREE.getType() == bookInfo.getPayType()) {
            AppLog2.i(getTagName(), "refreshBaseInfoView free book");
            if (BookInfoUtils.isEBookType(bookInfo)) {
                setTimeCountDown(ResUtils.getString(getContext(), R.string.label_free), false, "", false);
            }
        } else if (userBookRight != null && userBookRight.isGiftRightValid()) {
            AppLog2.i(getTagName(), "refreshPriceInfo, userBookRight.getRightCatalog() " + userBookRight.getRightCatalog()
                    + ", userBookRight.getEndTime() " + userBookRight.getEndTime());
            refreshOrderedPrice(userBookRight);
        } else if (1 == bookInfo.getIsVip() && UserVipUtils.checkVipFreeForBook(bookInfo, userVipRights)) {
            AppLog2.i(getTagName(), "refreshPriceInfo, vip book && user has vip right ");
            showVipFreePrice();
        } else {
            refreshPriceDisplay(showFreeInfo);
        }
    }

    public void refreshWithUserVipRights(List<UserVipRight> userVipRights) {
        this.userVipRights = userVipRights;
    }

    public void setAllVipRight(AllVipRights allVipRight) {
        this.allVipRight = allVipRight;
    }

    public void setBookCoverAndNameClick(OnClickListener onClickListener) {
        // The given listener runs behind the quick-click filter of SafeClickListener.
        SafeClickListener safeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onClickListener.onClick(v);
            }
        };
        ViewUtils.setSafeClickListener(bookNameView, safeClickListener);
        ViewUtils.setSafeClickListener(bookCoverLayout, safeClickListener);
    }

    /**
     * 设置封面儿童锁属性
     *
     * @param childrenLock 儿童锁信息
     */
    public void setChildrenLock(int childrenLock) {
        getBookCoverView().setChildrenLock(childrenLock);
    }

    /**
     * The title color is themeColor with its alpha forced to 255.
     */
    public void setColorForCover(int themeColor, int color2) {
        int color2WithAlpha1 = BookColorUtils.getAlphaColor(themeColor, 255);
        bookNameView.setTextColor(color2WithAlpha1);
    }

    /**
     * The detail and loading layers fade together, so a transition between them stays in step.
     */
    public void setDetailAlpha(float value) {
        bookDetailLayout.setAlpha(value);
        loadingView.setAlpha(value);
    }

    /**
     * Writes the same name into both the real and the loading title.
     */
    public void setLoadingViewBookName(String bookName) {
        TextViewUtils.setText(bookNameView, bookName);
        TextViewUtils.setText(loadingBookNameView, bookName);
    }

    public void setOnTimerFinishListener(OnTimerFinishListener timerFinishListener) {
        this.timerFinishListener = timerFinishListener;
    }

    /**
     * A payType of 0 or less returns without storing anything. A negative origin price is stored
     * but not drawn. Once refreshPriceInfo has run, the original price is left to it.
     */
    public void setPrice(@NonNull CancellationPriceInfo priceParams, int payType) {
        if (payType <= 0) {
            AppLog2.e(getTagName(), "setPrice payType < 0");
            return;
        }

        this.priceParams = priceParams;
        if (priceParams.getOriginPrice() < 0) {
            AppLog2.e(getTagName(), "setPrice OriginPrice < 0");
            return;
        }

        if (priceRefreshed) {
            AppLog2.i(getTagName(), "setPrice, userRightPrice has been set");
            return;
        }
        if (bookInfo == null) {
            AppLog2.e(getTagName(), "setPrice, bookInfo is null");
            return;
        }
        if (bookInfo.getOnOffShelf() == 0) {
            AppLog2.i(getTagName(), "this book is offline, do not show price here");
            return;
        }
        // A free ebook gets a static "free" label. Whole-book pricing fills in the original price.
        if (BookInfo.PayType.PAYTYPE_FREE.getType() == payType && BookInfoUtils.isEBookType(bookInfo)) {
            setTimeCountDown(ResUtils.getString(getContext(), R.string.label_free), false, "", false);
        } else if (isPaidWholeBook()) {
            // Whether a discount is already shown is passed to the price formatter, which can then
            // render the original price differently.
            boolean hasDisPrice = !StringUtils4.isBlank(disPriceView.getText().toString());
            TextViewUtils.setText(orgPriceView, PriceForBookUtils
                    .getPriceSpreadCharSequence(bookInfo, priceParams.getOriginPrice(), hasDisPrice));

            orgPriceView.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookInfo,
                    bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), priceParams.getOriginPrice()));

            // VIP-only books never show the original price here.
            ViewUtils.setVisibility(orgPriceView, !bookInfo.isVipOnly());
        }
    }

    public void setScoreVisible(boolean visible) {
        // The rating bar's parent is toggled too, so a hidden score leaves no empty container.
        ViewUtils.setVisibility(ViewUtils.getParent(ratingBar), visible);
        ViewUtils.setVisibility(ratingBar, visible);
        ViewUtils.setVisibility(scoreView, visible);
    }

    /**
     * Marks the right as received even when it is null, which lets refreshPriceInfo go on for paid
     * books.
     */
    public void setUserBookRight(UserBookRight right) {
        userBookRight = right;
        hasRefreshUserBookRight = true;
    }

    /**
     * The placeholders become invisible while the loading layer and title are shown.
     */
    public void showError() {
        setViewsVisibility(false);
        ViewUtils.setVisibility(loadingView, true);
        ViewUtils.setVisibility(bookNameView, true);
    }

    /**
     * The placeholders are shown over the loading layer and the real title is hidden until
     * hideLoading.
     */
    public void showLoading() {
        setViewsVisibility(true);
        ViewUtils.setVisibility(loadingView, true);
        ViewUtils.setVisibility(bookNameView, false);
    }

    public interface OnTimerFinishListener {
        /**
         * 计时完成
         */
        void onFinish();
    }

    /**
     * Forwards ticks and the finish event to an optional listener and ignores them when none is
     * set. Each tick's long value is boxed to Long for TimerListener.
     */
    public static class PromotionCountDownTimer extends CountDownTimer {
        public TimerListener listener;

        public PromotionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        private void setListener(TimerListener listener) {
            this.listener = listener;
        }

        /**
         * Static entry point for attaching a listener to a given timer, as startCountDown does.
         */
        public static void setTimerListener(PromotionCountDownTimer timer, TimerListener listener) {
            timer.setListener(listener);
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        public interface TimerListener {
            /**
             * 倒计时每一分钟更新数据
             *
             * @param millis 倒计时剩余时间
             */
            void onTick(Long millis);

            /**
             * 倒计时结束
             */
            void onFinish();
        }
    }
}
