/*
 * Fills the whole-book purchase sheet used inside the reader. initViews finds the book info view,
 * VIP text and title and sets the title's accessibility description. The VIP text is computed
 * through ProductUtils with a callback, posted to the main thread and applied to the VIP view,
 * after which the dialog height is refreshed. newInstance validates its inputs like the detail
 * variant and also turns on reader rules.
 */
package com.huawei.reader.purchase.impl.order;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.order.widget.BookInfoView;
import com.huawei.reader.purchase.impl.order.widget.VipTextView;

import unnamed.ProductUtils;
import unnamed.ThreadPoolUtil;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PurchaseUtil;
import unnamed.PurchaseInfo;
import unnamed.PurchaseContract5;

public class WholeBookPurchaseFragmentForReader extends WholeBookPurchaseAbstractFragment implements PurchaseContract5.PurchaseView {
    public BookInfoView bookInfoView;
    public VipTextView vipTextView;
    public LinearLayout titleLayout;

    @Override // com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment
    public FragmentType getFragmentType() {
        return FragmentType.WHOLE_BOOK_FOR_READER;
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Recomputes the VIP text with false, unlike the true passed on first setup.
        refreshVipText(false);
    }

    @Override // com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment
    public void refreshBookInfo(PurchaseInfo purchaseInfo) {
        BookInfoView bookInfoView = this.bookInfoView;
        // A missing view or missing parameters leave the book info untouched.
        if (bookInfoView == null || purchaseInfo == null) {
            return;
        }
        bookInfoView.refresh(purchaseInfo.getBookInfo());
    }

    @Override // com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment
    public void initViews(@androidx.annotation.NonNull View view) {
        this.bookInfoView = (BookInfoView) ViewUtils.findViewById(view, R.id.purchase_book_info_view);
        this.vipTextView = (VipTextView) ViewUtils.findViewById(view, R.id.purchase_tv_vip);
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findViewById(view, R.id.lin_title);
        this.titleLayout = linearLayout;
        // The description joins the two read-more strings, and event type 8 moves accessibility
        // focus to the title.
        linearLayout.setContentDescription(getString(R.string.overseas_purchase_read_more) + getString(R.string.overseas_purchase_read_more_tip_buy_whole_book));
        this.titleLayout.sendAccessibilityEvent(8);
        // Runs during onCreateView, so it relies on purchaseParams already being restored by
        // onCreate.
        refreshVipText(true);
    }

    @Override // com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment
    public int getLayoutId() {
        return R.layout.purchase_dialog_fragment_purchase_whole_book_for_reader;
    }

    private void refreshVipText(boolean z) {
        // The product arrives through the callback, which only schedules postVipRefresh.
        ProductUtils.refreshVipTextProduct(this.purchaseParams, this.purchaseParams.getBookInfo(), z, product -> postVipRefresh(product));
    }

    private void postVipRefresh(Product product) {
        // Posting to the main thread lets the view update run there, whichever thread delivers the
        // product.
        ThreadPoolUtil.postToMain(() -> doVipRefresh(product));
    }

    private void doVipRefresh(Product product) {
        VipTextView vipTextView = this.vipTextView;
        // Skipped when the VIP view was not found.
        if (vipTextView == null) {
            return;
        }
        // Once the VIP text is updated, the sheet height is refreshed so it fits the new content.
        vipTextView.doVipRefresh(product, () -> refreshHeight());
    }

    private void refreshHeight() {
        this.dialog.refreshHeight();
    }

    public static WholeBookPurchaseAbstractFragment newInstance(PurchaseInfo purchaseInfo, GetBookPriceResp getBookPriceResp) throws ParameterException {
        // Same checks as the detail variant: a missing response, or a promotion price of 0 with
        // isPurchaseZero false, throws.
        if (getBookPriceResp == null || (getBookPriceResp.getPromotionPrice().intValue() == 0 && !PurchaseUtil.isPurchaseZero(getBookPriceResp.getFreePurchase()))) {
            Logger.e("Purchase_WholeBookPurchaseFragmentForReader", "newInstance ForReader GetBookPriceResp error, exit!");
            throw new ParameterException("GetBookPriceResp error");
        } else if (purchaseInfo == null || purchaseInfo.getProduct() == null) {
            Logger.e("Purchase_WholeBookPurchaseFragmentForReader", "newInstance ForReader error params, exit!");
            throw new ParameterException("Params error");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PURCHASE_PARAMS", purchaseInfo);
            // Only the ObjectContainer id of the price response goes into the arguments.
            bundle.putLong("GET_BOOK_PRICE_RESP_ID", ObjectContainer.push(getBookPriceResp));
            WholeBookPurchaseFragmentForReader wholeBookPurchaseFragmentForReader = new WholeBookPurchaseFragmentForReader();
            // Reader rules are enabled here; the base class's rule button reads the flag through
            // isReaderRule and passes it to the rule sheet.
            wholeBookPurchaseFragmentForReader.setReaderRule(true);
            wholeBookPurchaseFragmentForReader.setArguments(bundle);
            return wholeBookPurchaseFragmentForReader;
        }
    }
}
