/*
 * Draws the detail page's bottom bar: a bookshelf control, an optional left button, a center text,
 * and a right order button topped by a discount corner mark. The three-argument constructor, which
 * the other two chain to, inflates the layout and puts the bookshelf in its not-added state.
 * refreshData stores the book, the pay status and whether a special price applies. For a non-null
 * book it then runs updateLeftButton, the onDataRefreshed hook and updateOrderButton, in that
 * order. The left button is updated only in the wear guard app and the order button only outside
 * it, and onLayout places the corner mark against the order button after every layout.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppSignatureChecker;
import unnamed.AudioBookUtils;
import unnamed.FeatureToggles;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.RtlUtils;
import unnamed.UserVipUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseDetailBottomView extends FrameLayout {
    public LinearLayout bottomContentLayout;

    public HwTextView bookShelfTextView;

    public ImageView bookShelfIconView;

    public TextView centerTextView;

    public HwTextView leftTextView;

    public View loadingView;

    public BookInfo bookInfo;

    /**
     * Last pay status passed to refreshData; updateLeftButton and updateOrderButton switch on it,
     * so it must be non-null when they run.
     */
    public BookDetailPageWrapper.PayStatus payStatus;

    public TextView rightTextView;

    public TextView cornerMarkTextView;

    /**
     * True when the product has a promotion price, or a VIP promotion that the user's rights
     * cover; updateOrderButton clears it for states without an order button and then uses it to
     * show or hide the corner mark.
     */
    public boolean hasDiscount;

    /**
     * Set through setOffShelf before refreshData; when true the order button shows a disabled
     * not-available label and the left button is hidden.
     */
    public boolean offShelf;

    public RelativeLayout bookShelfLayout;

    /**
     * All constructors end here, so initView runs once per instance and the views are found before
     * any other method uses them.
     */
    public BaseDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDetailBottomView(Context context) {
        this(context, null);
    }

    /**
     * A null product is logged and counts as no special price. Otherwise a plain promotion price
     * qualifies on its own, while a VIP promotion price qualifies only when checkHasVipPromotion
     * matches it against the given rights.
     */
    private boolean hasSpecialPrice(Product product, List<UserVipRight> vipRights) {
        if (product == null) {
            Logger.e("Content_BDetail_BaseDetailBottomView", "setBookProducts product is is empty");
            return false;
        }
        boolean isPromotionPrice = UserVipUtils.checkPromotionSpecialPrice(product.getPromotion());
        boolean isVipPromotion = (UserVipUtils.checkPromotionSpecialPrice(product.getVipPromotion())
                && UserVipUtils.checkHasVipPromotion(product.getVipPromotion(), vipRights));

        return isPromotionPrice || isVipPromotion;
    }

    public void initView(Context context) {
        setMinimumHeight(ResUtils.getDimensionPixelSize(context, R.dimen.content_float_bar_height));
        setBackgroundColor(ResUtils.getColor(context, R.color.content_float_bar_bg));

        LayoutInflater.from(context).inflate(R.layout.content_book_detail_bottombar, this, true);
        leftTextView = findViewById(R.id.tv_left);
        bookShelfTextView = findViewById(R.id.tv_book_shelf);
        bookShelfIconView = findViewById(R.id.iv_ic_book_shelf);
        bookShelfLayout = findViewById(R.id.rl_book_shelf);

        centerTextView = findViewById(R.id.tv_center);
        FontUtils.setHwChineseMediumFonts(centerTextView);
        rightTextView = findViewById(R.id.tv_right);
        FontUtils.setHwChineseMediumFonts(rightTextView);
        loadingView = findViewById(R.id.v_loading);
        bottomContentLayout = findViewById(R.id.ll_bottom_content);
        cornerMarkTextView = findViewById(R.id.corner_mark_tv);
        // The bar starts in the not-added bookshelf state until updateBookshelfStatus is called
        // again.
        updateBookshelfStatus(false);
    }

    /**
     * Hook run by refreshData between the left and order button updates; it is empty here, and an
     * override can change views such as centerTextView before updateOrderButton reads its
     * visibility.
     */
    public void onDataRefreshed() {
    }

    public abstract String getLogTag();

    public void updateLeftButton() {
        // the left button is only handled in the wear guard app
        if (!AppSignatureChecker.isWearGuardApp()) {
            return;
        }
        // VIP-only or off-shelf books never show the left button; otherwise it appears only for
        // the three partly or not ordered states.
        if (offShelf || bookInfo.isVipOnly()) {
            ViewUtils.setVisibility(leftTextView, false);
            return;
        }
        switch (payStatus) {
            case ALL_NOT_CHAPTERS_ORDERED:
            case NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER:
            case NO_ALL_CHAPTERS_ORDERED:
                ViewUtils.setVisibility(leftTextView, true);
                break;
            default:
                ViewUtils.setVisibility(leftTextView, false);
                break;
        }
    }

    public void updateOrderButton() {
        if (AppSignatureChecker.isWearGuardApp()) {
            return;
        }
        // visibleView and visibility decide one view at the end. Normally that view is the corner
        // mark, shown only if hasDiscount is still true, but for an off-shelf book it is the right
        // button, which is always shown.
        boolean visibility = true;
        View visibleView = cornerMarkTextView;
        if (offShelf) {
            rightTextView.setText(R.string.overseas_content_detail_book_not_available);
            rightTextView.setBackgroundResource(R.drawable.content_float_bar_half_grey_bg);
            rightTextView.setEnabled(false);
            hasDiscount = false;
            ViewUtils.setVisibility(cornerMarkTextView, false);
            visibleView = rightTextView;
        } else {
            switch (payStatus) {
                case ALL_CHAPTERS_ORDERED:
                    rightTextView.setText(R.string.content_order_purchased);
                    rightTextView.setBackgroundResource(R.drawable.content_float_bar_half_grey_bg);
                    rightTextView.setEnabled(false);
                    hasDiscount = false;
                    ViewUtils.setVisibility(rightTextView, true);
                    break;
                case NO_ALL_CHAPTERS_ORDERED:
                case NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER:
                case ALL_NOT_CHAPTERS_ORDERED:
                    // VIP-only books hide the order button and its discount mark even when some
                    // chapters remain unbought.
                    if (bookInfo.isVipOnly()) {
                        hasDiscount = false;
                        ViewUtils.setVisibility(rightTextView, false);
                        break;
                    }
                    rightTextView.setText(R.string.content_order_now);
                    rightTextView.setEnabled(true);

                    // Example: with the center text visible the order button uses the half yellow
                    // background; when the button stands alone it uses the full red one.
                    rightTextView.setBackgroundResource(ViewUtils.isVisibility(centerTextView)
                            ? R.drawable.content_float_bar_half_yellow_bg : R.drawable.content_float_bar_all_red_bg);
                    ViewUtils.setVisibility(rightTextView, true);
                    break;
                case BOOK_FREE:
                case LIMIT_FREE:
                case GIVEN:
                case ALL_CHAPTERS_FREE:
                case VIP_FREE:
                case PASS_FLAG:
                    hasDiscount = false;
                    ViewUtils.setVisibility(rightTextView, false);
                    break;
                // This state re-enables and tags the button but keeps hasDiscount as refreshData
                // computed it, so the corner mark still follows the product's price.
                case ORDERED_ERROR:
                    rightTextView.setEnabled(true);
                    rightTextView.setTag(40020600);
                    Logger.w("Content_BDetail_BaseDetailBottomView", "showOrderView bookPayStatus : ORDERED_ERROR");
                    break;
                default:
                    Logger.w("Content_BDetail_BaseDetailBottomView", "showOrderView bookPayStatus :" + payStatus);
                    break;
            }
            // Example: NO_ALL_CHAPTERS_ORDERED with a promotion price leaves hasDiscount true, so
            // the corner mark shows; ALL_CHAPTERS_ORDERED clears it, so the mark hides.
            visibility = hasDiscount;
        }
        ViewUtils.setVisibility(visibleView, visibility);
    }

    /**
     * sizeType 0 uses the phone button width and any other value uses the pad width. Horizontal
     * padding comes from AudioBookUtils for the same size type, and the left button is resized
     * only while it is visible.
     */
    public void changeConfiguration(int sizeType) {
        int paddingHead = AudioBookUtils.getDetailDistances(sizeType);
        setPadding(paddingHead, getPaddingTop(), paddingHead, getPaddingBottom());

        if (leftTextView.getVisibility() == View.VISIBLE) {
            int sBtnWidthPhone = ResUtils.getDimensionPixelSize(getContext(),
                    R.dimen.content_float_bar_image_bookshelf_width);
            int sBtnWidthPad = ResUtils.getDimensionPixelSize(getContext(),
                    R.dimen.content_float_bar_image_bookshelf_pad_width);
            leftTextView.setWidth(sizeType == 0 ? sBtnWidthPhone : sBtnWidthPad);
        }
    }

    /**
     * Reverses showLoading: the bar stays visible, the content row returns and the loading view is
     * removed from layout.
     */
    public void hideLoading() {
        setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(bottomContentLayout, View.VISIBLE);
        ViewUtils.setVisibility(loadingView, View.GONE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The corner mark is repositioned after every layout pass so it follows the order button's
        // edge, always keeping its measured width. In RTL its left edge follows the button's left
        // edge plus the left padding. In LTR its right edge follows the button's right edge plus
        // the left padding and, when the bookshelf icon is visible, that icon's right coordinate.
        if (RtlUtils.isDirectionRTL()) {
            cornerMarkTextView.setLeft(rightTextView.getLeft() + getPaddingLeft());
            cornerMarkTextView.setRight(cornerMarkTextView.getLeft() + cornerMarkTextView.getMeasuredWidth());
        } else {
            cornerMarkTextView.setRight(rightTextView.getRight() + getPaddingLeft()
                    + (ViewUtils.isVisibility(bookShelfIconView) ? bookShelfIconView.getRight() : 0));
            cornerMarkTextView.setLeft(cornerMarkTextView.getRight() - cornerMarkTextView.getMeasuredWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void refreshData(BookInfo detail, BookDetailPageWrapper.PayStatus payStatus, Product product,
            List<UserVipRight> vipRights) {
        // hasDiscount is computed even for a null detail, but the buttons are only updated when
        // detail is non-null, so the previous display remains otherwise.
        hasDiscount = hasSpecialPrice(product, vipRights);
        bookInfo = detail;
        this.payStatus = payStatus;
        if (detail != null) {
            updateLeftButton();
            onDataRefreshed();
            updateOrderButton();
        }
    }

    public void setCenterIconOnClickListener(View.OnClickListener listener) {
        if (centerTextView == null) {
            Logger.w(getLogTag(), "setCenterIconOnClickListener mCenterImageView is null");
            return;
        }
        centerTextView.setOnClickListener(listener);
    }

    /**
     * set left icon onClick listener
     */
    public void setLeftIconOnClickListener(View.OnClickListener listener) {
        // The bookshelf area always gets the listener, but the left button gets it only if it is
        // visible at this moment. Calling this before updateLeftButton shows the button leaves the
        // button without a listener.
        bookShelfLayout.setOnClickListener(listener);
        if (leftTextView == null) {
            Logger.w(getLogTag(), "setLeftIconOnClickListener tvLeft is null");
            return;
        }
        if (ViewUtils.isVisibility(leftTextView)) {
            leftTextView.setOnClickListener(listener);
        }
    }

    public void setOffShelf(boolean offShelf) {
        this.offShelf = offShelf;
    }

    /**
     * set right icon onClick listener
     */
    public void setRightIconOnClickListener(View.OnClickListener listener) {
        if (rightTextView == null) {
            Logger.w(getLogTag(), "mRightImageView is null");
            return;
        }
        rightTextView.setOnClickListener(listener);
    }

    public void showError() {
        // INVISIBLE hides the bar but keeps its space in the layout.
        setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(bottomContentLayout, View.GONE);
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
    }

    public void updateBookshelfStatus(boolean shouldHideBookshelf) {
        Logger.i(getLogTag(), "update bookshelf status : " + shouldHideBookshelf);
        // Logs and returns if either bookshelf view is missing from the inflated layout.
        if (bookShelfTextView == null || bookShelfIconView == null) {
            Logger.e(getLogTag(), "BookShelfOrCollect is null when update book shelf status");
            return;
        }

        if (!FeatureToggles.enableBookShelf()) {
            // With the bookshelf feature off, both views are hidden but keep their space, and none
            // of the state below is applied.
            bookShelfTextView.setVisibility(INVISIBLE);
            bookShelfIconView.setVisibility(INVISIBLE);
            return;
        }

        if (FeatureToggles.enableBookShelfText()) {
            ViewUtils.setVisibility(bookShelfTextView, true);
            bookShelfTextView.setText(shouldHideBookshelf ? R.string.content_detail_already_in_bookshelf :
                    R.string.content_detail_add_to_bookshelf);
            bookShelfTextView.setTextColor(ResUtils.getColor(getContext(), R.color.content_float_bar_text_unable));
        } else {
            ViewUtils.setVisibility(bookShelfTextView, false);
            bookShelfTextView.setText("");
        }

        bookShelfIconView.setImageResource(shouldHideBookshelf ? R.drawable.content_ic_added_bookcase :
                R.drawable.content_ic_add_bookcase);
        bookShelfIconView.setContentDescription(ResUtils.getString(AppContext.getContext(),
                shouldHideBookshelf ? R.string.content_detail_already_in_bookshelf :
                        R.string.content_detail_add_to_bookshelf));

        // A book already on the shelf disables both views, and in dark mode also dims them to 0.8
        // alpha; every other case restores full opacity.
        ViewUtils.setViewEnabled(bookShelfTextView, !shouldHideBookshelf);
        ViewUtils.setViewEnabled(bookShelfIconView, !shouldHideBookshelf);
        if (ScreenUtils.isDarkMode() && shouldHideBookshelf) {
            bookShelfTextView.setAlpha(0.8f);
            bookShelfIconView.setAlpha(0.8f);
        } else {
            bookShelfTextView.setAlpha(1.0f);
            bookShelfIconView.setAlpha(1.0f);
        }
    }
}
