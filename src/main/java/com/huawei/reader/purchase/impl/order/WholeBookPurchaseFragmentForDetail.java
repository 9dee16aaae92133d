/*
 * Fills the whole-book purchase sheet used on the detail page. initViews finds the title, name,
 * index and detail views, and refreshBookInfo writes the book name and content info into them and
 * into an accessibility description. newInstance validates the price response and parameters and
 * packs them into arguments for the base class to read in onCreate.
 */
package com.huawei.reader.purchase.impl.order;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.PurchaseUtil;
import unnamed.PurchaseInfo;
import unnamed.PurchaseContract5;

public class WholeBookPurchaseFragmentForDetail extends WholeBookPurchaseAbstractFragment implements PurchaseContract5.PurchaseView {
    public HwTextView contentView;
    public LinearLayout detailLayout;
    public HwTextView indexView;
    public HwTextView titleView;

    @Override // com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment
    public FragmentType getFragmentType() {
        return FragmentType.WHOLE_BOOK_FOR_DETAIL;
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // After a configuration change, the title text is set again and its content description
        // copies the new text.
        TextViewUtils.setText(this.titleView, ResUtils.getString(R.string.str_order_book_orders));
        HwTextView hwTextView = this.titleView;
        if (hwTextView == null) {
            return;
        }
        hwTextView.setContentDescription(hwTextView.getText().toString());
        // Event type 8 is an accessibility focus event, so screen readers move to the title.
        this.titleView.sendAccessibilityEvent(8);
    }

    @Override // com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment
    public void refreshBookInfo(PurchaseInfo purchaseInfo) {
        // purchaseInfo is used directly; refreshData only calls this after its own null check.
        TextViewUtils.setText(this.contentView, purchaseInfo.getBookInfo().getBookName());
        TextViewUtils.setText(this.indexView, PurchaseUtil.getBookContentInfo(purchaseInfo));
        LinearLayout linearLayout = this.detailLayout;
        if (linearLayout == null) {
            return;
        }
        // The container's description joins the name and the content info, so accessibility reads
        // them as one item.
        linearLayout.setContentDescription(purchaseInfo.getBookInfo().getBookName() + PurchaseUtil.getBookContentInfo(purchaseInfo));
    }

    @Override // com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment
    public void initViews(@androidx.annotation.NonNull View view) {
        this.detailLayout = (LinearLayout) view.findViewById(R.id.lin_detail);
        this.titleView = (HwTextView) view.findViewById(R.id.tv_single_purchase_title);
        this.contentView = (HwTextView) view.findViewById(R.id.order_content);
        this.indexView = (HwTextView) view.findViewById(R.id.order_index);
    }

    @Override // com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment
    public int getLayoutId() {
        return R.layout.purchase_dialog_fragment_purchase_whole_book_for_detail;
    }

    public static WholeBookPurchaseAbstractFragment newInstance(PurchaseInfo purchaseInfo, GetBookPriceResp getBookPriceResp) throws ParameterException {
        // Rejects a missing price response, or a promotion price of 0 while isPurchaseZero of the
        // free purchase value is false. A promotion price of 0 with isPurchaseZero true, or any
        // nonzero promotion price, passes this check.
        if (getBookPriceResp == null || (getBookPriceResp.getPromotionPrice().intValue() == 0 && !PurchaseUtil.isPurchaseZero(getBookPriceResp.getFreePurchase()))) {
            Logger.e("Purchase_WholeBookPurchaseFragmentForDetail", "newInstance ForDetail GetBookPriceResp error, exit!");
            throw new ParameterException("GetBookPriceResp error");
        } else if (purchaseInfo == null || purchaseInfo.getProduct() == null) {
            Logger.e("Purchase_WholeBookPurchaseFragmentForDetail", "newInstance ForDetail error params, exit!");
            throw new ParameterException("Params error");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PURCHASE_PARAMS", purchaseInfo);
            // The price response goes into ObjectContainer and only its id goes into the
            // arguments, under the key onCreate reads.
            bundle.putLong("GET_BOOK_PRICE_RESP_ID", ObjectContainer.push(getBookPriceResp));
            WholeBookPurchaseFragmentForDetail wholeBookPurchaseFragmentForDetail = new WholeBookPurchaseFragmentForDetail();
            wholeBookPurchaseFragmentForDetail.setArguments(bundle);
            return wholeBookPurchaseFragmentForDetail;
        }
    }
}
