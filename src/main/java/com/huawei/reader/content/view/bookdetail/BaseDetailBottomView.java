/*
 * Builds the bottom action bar of a book detail screen. It holds a left bookshelf or favorite
 * button, a center listen button, a right order button and a loading spinner, all inflated and
 * found in the constructor. The bar starts hidden behind the spinner; showOrderView styles the
 * order button from a pay status and then reveals the bar. update or onCollect style the left
 * button, chosen by whether the listen SDK lacks bookshelf support. The last pay status and the
 * shelf and favorite flags are kept in fields, so onConfigurationChanged can redraw all of them.
 * Subclasses supply content setup and refresh hooks that these paths call.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.reader.content.model.DoBookOrderStatus;
import unnamed.BookFavorHelper;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.BookshelfHelper;
import unnamed.FontUtils;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseDetailBottomView extends RelativeLayout {
    /**
     * BaseDetailBottomView的日志
     */
    private static final String TAG = "Content_BDetail_BaseDetailBottomView";
    /**
     * 底部图标区域的起始坐标
     */
    private static final int STATE_NORMAL = 0;

    /**
     * 书架View
     */
    public TextView mLeftImageView;

    /**
     * 播放View
     */
    public TextView mCenterImageView;

    /**
     * 立即订阅View
     */
    public HwTextView mRightImageView;

    /**
     * 进度条View
     */
    public HwProgressBar mProgressBar;

    /**
     * 最下面Bottom Layout
     */
    public LinearLayout mLayoutBottomBar;

    /**
     * 底部ImageView的设置
     */
    public Rect mRect;
    /**
     * Last non-null status given to showOrderView; it stays null until one arrives and is replayed
     * on a configuration change.
     */
    public DoBookOrderStatus.BookPayStatus bookPayStatus;
    /**
     * Favorite flag written by onCollect, replayed on a configuration change when running in the
     * listen SDK without bookshelf support.
     */
    public boolean isCollected;
    /**
     * Shelf flag written by update, replayed on a configuration change in every other mode.
     */
    public boolean mInBookshelf;

    public BaseDetailBottomView(Context context) {
        this(context, null);
    }

    /**
     * initView calls the abstract initContentViews here, so a subclass override runs before the
     * subclass's own field initializers and constructor body and must not rely on them.
     */
    public BaseDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The bar's height comes from a dimension resource and is set through LinearLayout params
        // on the bar itself.
        int float_bar_height = (int) ResourceUtils.getDimension(R.dimen.content_float_bar_height);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            float_bar_height);
        setLayoutParams(params);

        // attachToRoot true puts the inflated children directly under this RelativeLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.content_book_detail_bottombar, this, true);

        mLeftImageView = (TextView) findViewById(R.id.tv_book_shelf);
        FontUtils.setHwChineseMediumFonts(mLeftImageView);
        mCenterImageView = (TextView) findViewById(R.id.tv_listen);
        FontUtils.setHwChineseMediumFonts(mCenterImageView);
        mRightImageView = (HwTextView) findViewById(R.id.tv_order);
        // The order button stays disabled until showOrderView receives NO_ALL_CHAPTERS_ORDERED,
        // the only status that enables it.
        mRightImageView.setEnabled(false);
        mProgressBar = (HwProgressBar) findViewById(R.id.pb_loading);
        mLayoutBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_content);
        FontUtils.setHwChineseMediumFonts(mRightImageView);

        // Chooses the left button's role: favorite toggling inside the listen SDK without
        // bookshelf support, otherwise add-to-bookshelf. This class passes -1 as the toast type
        // whenever it only redraws.
        if (ListenSdkUtils.isListenSDK() && !ListenSdkUtils.isSupportAddShelf()) {
            onCollect(false, -1);
        } else {
            update(false, -1);
        }

        initContentViews();
        // Bar content stays hidden behind the spinner until showOrderView calls hideLoading.
        showLoading();
    }

    /**
     * Lazily creates one square Rect from (0,0) to the icon size dimension and reuses it for every
     * compound drawable, so all icons get identical bounds.
     */
    private Rect getRect() {
        if (mRect != null) {
            return mRect;
        }
        int imageWidth = ResourceUtils.getDimensionPixelSize(R.dimen.content_book_detail_bottom_img_size);
        int imageHeight = imageWidth;
        mRect = new Rect(STATE_NORMAL, STATE_NORMAL, imageWidth, imageHeight);
        return mRect;
    }

    /**
     * Opposite of showLoading; after either call the content row and the spinner are never both
     * visible.
     */
    public void hideLoading() {
        ViewUtils.setVisibility(mLayoutBottomBar, View.VISIBLE);
        ViewUtils.setVisibility(mProgressBar, View.GONE);
    }

    /**
     * Sets the left button to the favorite or not-favorite look, then passes toastType unchanged
     * to BookFavorHelper.
     */
    public void onCollect(boolean collect, int toastType) {
        isCollected = collect;
        if (collect) {
            mLeftImageView.setText(R.string.content_collection_cancel);
            mLeftImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.content_ic_collection_yes);
            // setCompoundDrawables draws with the drawable's existing bounds, so setBounds must
            // come first or the icon has no size.
            drawable.setBounds(getRect());
            mLeftImageView.setCompoundDrawables(null, drawable, null, null);
        } else {
            mLeftImageView.setText(R.string.content_collection);
            mLeftImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.content_ic_collection);
            drawable.setBounds(getRect());
            mLeftImageView.setCompoundDrawables(null, drawable, null, null);
        }
        BookFavorHelper.showFavoriteToast(toastType);
    }

    /**
     * Re-reads texts, colors and drawables so resources for the new configuration are applied,
     * replaying the stored state. If no pay status was stored yet, showOrderView only hides the
     * spinner.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showOrderView(bookPayStatus);
        if (ListenSdkUtils.isListenSDK() && !ListenSdkUtils.isSupportAddShelf()) {
            onCollect(isCollected, -1);
        } else {
            update(mInBookshelf, -1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the bar itself, so taps on its empty
        // area do not fall through to views behind it.
        return true;
    }

    public void setCenterIconOnClickListener(OnClickListener onClickListener) {
        // The guard logs with the subclass tag and leaves the listener unset; the same pattern is
        // used for the left and right buttons.
        if (mCenterImageView == null) {
            Logger.w(getLogTag(), "mCenterImageView is null");
            return;
        }
        mCenterImageView.setOnClickListener(onClickListener);
    }

    public void setLeftIconOnClickListener(OnClickListener onClickListener) {
        if (mLeftImageView == null) {
            Logger.w(getLogTag(), "mLeftImageView is null");
            return;
        }
        mLeftImageView.setOnClickListener(onClickListener);
    }

    public void setRightIconOnClickListener(OnClickListener onClickListener) {
        if (mRightImageView == null) {
            Logger.w(getLogTag(), "mRightImageView is null");
            return;
        }
        mRightImageView.setOnClickListener(onClickListener);
    }

    /**
     * Called at the end of construction; calling it again hides the bar until the next
     * showOrderView.
     */
    public void showLoading() {
        ViewUtils.setVisibility(mLayoutBottomBar, View.GONE);
        ViewUtils.setVisibility(mProgressBar, View.VISIBLE);
    }

    /**
     * 显示订购状态
     *
     * @param bookPayStatus book pay status
     */
    public void showOrderView(DoBookOrderStatus.BookPayStatus bookPayStatus) {
        // A null status hides the spinner but returns before storing, so the previously stored
        // status stays in place.
        if (bookPayStatus == null) {
            hideLoading();
            Logger.e(TAG, "bookPayStatus is null");
            return;
        }

        this.bookPayStatus = bookPayStatus;

        // The subclass hook runs before the switch, so the text, color, enabled state and icon set
        // below override whatever it sets on mRightImageView.
        refreshOrderView(bookPayStatus);

        Drawable drawable = null;
        // Free, limit-free and all-chapters-free statuses show a disabled free label. Fully
        // ordered shows a disabled purchased label, and partly ordered shows an enabled order-now
        // button. Off-shelf hides the button without a drawable, which reaches the error log
        // below.
        switch (bookPayStatus) {
            case BOOK_FREE:
            case LIMIT_FREE:
            case ALL_CHAPTERS_FREE:
                mRightImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text_unable));
                drawable = ResourceUtils.getDrawable(R.drawable.content_ic_order_free);
                mRightImageView.setText(R.string.content_order_free);
                mRightImageView.setEnabled(false);
                break;

            case ALL_CHAPTERS_ORDERED:
                mRightImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text_unable));
                drawable = ResourceUtils.getDrawable(R.drawable.content_ic_order_purchased);
                mRightImageView.setText(R.string.content_order_purchased);
                mRightImageView.setEnabled(false);
                break;

            case NO_ALL_CHAPTERS_ORDERED:
                mRightImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text));
                drawable = ResourceUtils.getDrawable(R.drawable.content_ic_order);
                mRightImageView.setText(R.string.content_need_order_now);
                mRightImageView.setEnabled(true);
                break;

            case BOOK_OFF_SHELF:
                // INVISIBLE keeps the button's space in the bar; no other case here changes its
                // visibility.
                ViewUtils.setVisibility(mRightImageView, View.INVISIBLE);
                break;

            default:
                Logger.w(TAG, "bookPayStatus :" + bookPayStatus);
                break;
        }

        // The same bounds rule applies as for the left icon: the shared rect is set before
        // setCompoundDrawables.
        if (drawable != null) {
            drawable.setBounds(getRect());
            mRightImageView.setCompoundDrawables(null, drawable, null, null);
        } else {
            Logger.e(TAG, "get order drawable error");
        }
        // Reached for every non-null status, including unmatched ones, so the bar is always
        // revealed here.
        hideLoading();
    }

    /**
     * 更新书籍的书架状态
     *
     * @param inSheetf  boolean,表示书籍是否已经加入到书架,依据此更新加入书架状态
     * @param toastType toast显示类型
     */
    public void update(boolean inSheetf, int toastType) {
        Logger.i(getLogTag(), "update bookshelf status : " + inSheetf);
        // Stored before refreshBookshelfView so the hook and any later configuration change see
        // the new value.
        mInBookshelf = inSheetf;
        refreshBookshelfView();
        Drawable drawable;
        if (inSheetf) {
            mLeftImageView.setText(R.string.content_detail_already_in_bookshelf);
            mLeftImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text_unable));
            // Once the book is in the shelf the button is disabled so it cannot add again; the
            // else branch re-enables it.
            mLeftImageView.setEnabled(false);
            drawable = ResourceUtils.getDrawable(R.drawable.content_ic_added_bookcase);
        } else {
            mLeftImageView.setText(R.string.content_detail_add_to_bookshelf);
            mLeftImageView.setTextColor(ResourceUtils.getColor(R.color.content_float_bar_text));
            drawable = ResourceUtils.getDrawable(R.drawable.content_ic_add_bookcase);
            mLeftImageView.setEnabled(true);
        }
        drawable.setBounds(getRect());
        mLeftImageView.setCompoundDrawables(null, drawable, null, null);
        // toastType is forwarded unchanged; redraw paths in this class pass -1.
        BookshelfHelper.showAddBookshelfToast(toastType);
    }

    /**
     * Called once from the constructor after the base views are found and styled, just before
     * showLoading.
     */
    public abstract void initContentViews();

    /**
     * Called at the start of every update, before the left button is restyled.
     */
    public abstract void refreshBookshelfView();

    /**
     * Called from showOrderView only with a non-null status, before the base order-button styling.
     */
    public abstract void refreshOrderView(DoBookOrderStatus.BookPayStatus bookPayStatus);

    /**
     * Tag used by the null-view warnings in the listener setters and by the update log.
     */
    public abstract String getLogTag();
}
