/*
 * Header of a book-series list that holds the stacked cover view and a buy button. The button is
 * hidden when PassFlagManager's flag passes. A click runs a login check and, once it completes,
 * asks the purchase-order service to buy the series held in bookSeriesInfo. No purchase is made
 * until setBookSeriesBriefInfo has stored a non-null value. fillData forwards the covers with the
 * big-cover load turned off, and detaching unregisters the login checker.
 */
package com.huawei.reader.content.impl.columnmore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ActivityWindowUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CheckLoginHelper;
import unnamed.ComponentManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PassFlagManager;
import unnamed.SafeClickListener;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SeriesBookListTopView extends FrameLayout {

    public SeriesBookCoverView seriesBookCoverLayout;

    public BookSeriesBriefInfo bookSeriesInfo;

    public CheckLoginHelper<BookSeriesBriefInfo> loginChecker;

    public SeriesBookListTopView(Context context) {
        this(context, null);
    }

    public SeriesBookListTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeriesBookListTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * init view
     *
     * @param context context
     */
    public void initView(Context context) {
        // The view inflates itself as its own parent, so the found children below live inside this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.content_view_series_book_list_top, this, true);
        seriesBookCoverLayout = ViewUtils.findViewById(this, R.id.seriesBookCoverLayout);

        loginChecker = new CheckLoginHelper<>();
        HwButton textView = ViewUtils.findViewById(this, R.id.tvBuy);
        ViewUtils.setVisibility(textView, !PassFlagManager.getInstance().isFlagPass());
        ViewUtils.setSafeClickListener(textView, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The activity is held through a WeakReference, so the checker does not keep it
                // alive. The purchase runs from the callback, not directly from the click.
                loginChecker.checkLogin(bookSeriesInfo, new WeakReference<>(ActivityWindowUtils
                    .findActivity(getContext())), (obs) -> purchaseSeries(obs));
            }

            private void purchaseSeries(BookSeriesBriefInfo subjectInfo) {
                IPurchaseOrderService purchaseService = ComponentManager.getService(IPurchaseOrderService.class);
                // Uses the field rather than the callback argument, and does nothing if the
                // service lookup fails or no series info has been set.
                if (purchaseService != null && bookSeriesInfo != null) {
                    purchaseService.seriesBookPurchase(AppContext.getContext(), bookSeriesInfo);
                }
            }
        });
    }

    /**
     * fill data
     *
     * @param coverPicList cover pic list
     */
    public void fillData(List<SimpleItem> coverPicList) {
        // Passing false means setImage does not load item 0 into the big cover.
        seriesBookCoverLayout.setImage(coverPicList, false);
    }

    @NonNull
    public SeriesBookCoverView getSeriesBookCoverLayout() {
        return seriesBookCoverLayout;
    }

    public String getTagName() {
        return "Content_BDetail_SeriesBookTopView";
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the login registration made by checkLogin, so a login that finishes after
        // detach does not reach this view.
        if (loginChecker != null){
            loginChecker.unregisterLogin();
        }
    }

    /**
     * 设置合集信息, 购买合集时使用
     *
     * @param bookSeriesBriefInfo 合集Info
     */
    public void setBookSeriesBriefInfo(BookSeriesBriefInfo bookSeriesBriefInfo) {
        // A null value is logged and ignored, so the previously stored series stays in place.
        if (bookSeriesBriefInfo == null) {
            Logger.e(getTagName(), "bindBookInfo bookInfo is null");
            return;
        }
        bookSeriesInfo = bookSeriesBriefInfo;
    }
}
