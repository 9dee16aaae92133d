/*
 * Bottom sheet that shows a single book order and lets the user pay for it or cancel it.
 * newInstance packs the product and purchase parameters into the fragment arguments. onCreateView
 * binds the views and wires the buy, cancel and rule listeners, then initData unpacks those
 * arguments into a new OrderPresenter. The presenter is the shared hub: the buy button asks it for
 * order data, activity results and configuration changes are forwarded to it, and it updates this
 * view through refreshData and refreshOrderButton. Cancel and the back key both report a purchase
 * failure with code 2 through PurchaseHelper. The rule link opens a second sheet sized to this
 * sheet's peek height.
 */
package com.huawei.reader.purchase.ui.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.purchase.impl.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.MoneyFormatter;
import unnamed.OrderPresenter;
import unnamed.OrderView;
import unnamed.NetworkUtils2;
import unnamed.NumberUtils;
import unnamed.PurchaseHelper;
import unnamed.PurchaseParams;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 购买图书弹出对话框
 */
public class SingleOrderBottomDialog extends CommonBottomSheetDialogFragment implements OrderView {

    private static final String TAG = "Purchase_SingleOrderBottomDialog";

    public HwTextView contentText;

    public HwTextView indexText;

    public HwTextView bookPriceText;

    public HwTextView preDiscountPriceText;

    public HwTextView voucherPriceText;

    public HwButton orderButton;

    public VSImageView cancelView;

    public HwTextView ruleText;

    public HwTextView titleText;

    public HwTextView priceTagText;

    public HwTextView needText;

    public HwTextView promptText;

    public Product product;

    public PurchaseParams purchaseParams;

    public OrderPresenter presenter;

    /**
     * Shared purchase helper; onCreate sets it to null and dismisses the sheet when the tag the
     * helper holds differs from this fragment's tag.
     */
    public PurchaseHelper helper = PurchaseHelper.getInstance();

    /**
     * Millisecond timestamp string taken when the fragment is constructed, used as the fragment
     * tag when the rule sheet is added.
     */
    public String uniqueTag = String.valueOf(System.currentTimeMillis());

    /**
     * Kept from onCreateDialog so the rule link can read its peek height.
     */
    public CommonBottomSheetDialog sheetDialog;

    /**
     * Both objects go in as Serializable arguments under the keys initData reads back, so they are
     * kept when the fragment is recreated.
     */
    public static SingleOrderBottomDialog newInstance(Product product, PurchaseParams purchaseParams) {
        Bundle bundle = new Bundle();
        SingleOrderBottomDialog instance = new SingleOrderBottomDialog();
        bundle.putSerializable("buy_product", product);
        bundle.putSerializable("purchaseParams", purchaseParams);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled; its result code is passed on to the presenter, which
        // exists only after onCreateView has run initData.
        if (requestCode == 1000) {
            OrderPresenter tempPresenter = presenter;
            if (tempPresenter != null) {
                tempPresenter.setCallBack(resultCode);
            } else {
                Logger.e(TAG, "onActivityResult mPresenter is null");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Order data is reloaded first, then every fixed label and the button text are read again
        // from resources so they match the new configuration.
        OrderPresenter tempPresenter = presenter;
        if (tempPresenter != null) {
            tempPresenter.refreshOrderData();
        } else {
            Logger.e(TAG, "onConfigurationChanged mPresenter is null");
        }
        TextViewUtils.setText(titleText, ResourceUtils.getString(R.string.str_order_book_orders));
        TextViewUtils.setText(ruleText, ResourceUtils.getString(R.string.purchase_single_order_purchase_rule));
        TextViewUtils.setText(priceTagText, ResourceUtils.getString(R.string.str_order_price));
        TextViewUtils.setText(needText, ResourceUtils.getString(R.string.str_order_need_pay));
        TextViewUtils.setText(promptText, ResourceUtils.getString(R.string.purchase_price_tips));
        TextView tempBtOrder = orderButton;
        if (tempBtOrder != null) {
            tempBtOrder.setText(ResourceUtils.getString(R.string.str_now_buy));
        } else {
            Logger.e(TAG, "onConfigurationChanged mBtOrder is null");
        }
        applyNavigationBarColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        // The sheet is valid only for the fragment tag the helper recorded; with no helper or a
        // different tag, the helper reference is dropped and the sheet closes, even if state has
        // already been saved.
        if (helper == null || !helper.getFragmentTag().equals(getTag())) {
            Logger.w(TAG, "helper is null or tag unequal");
            helper = null;
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key listener is attached when the dialog is built, so it is already in place
        // when the sheet is shown.
        sheetDialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
        sheetDialog.setOnKeyListener(new BackKeyListener());
        return sheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_recharge_single_order, container);

        // Views must be bound before the listeners below are set, because those listeners use the
        // bound fields.
        bindViews(view);

        ViewUtils.setSafeClickListener(orderButton, new RetryClickListener());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Code 2 is the same value the back key reports, so both ways of closing produce
                // the same failure report.
                PurchaseHelper.onPurchaseFail(2);
            }
        });

        ruleText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Logger.w(TAG, "activity is null");
                    return;
                }
                // The rule sheet takes its height from this dialog, so it is not opened while the
                // dialog reference is missing.
                if (getSheetDialog() == null) {
                    Logger.w(TAG, "single order dialog is null!");
                    return;
                }
                SinglePurchaseRuleBottomDialog ruleBottomDialog = SinglePurchaseRuleBottomDialog.newInstance(getSheetDialog().getDialogPeekHeight());
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // The add uses the timestamp tag, and commitAllowingStateLoss lets the transaction
                // go through even after state has been saved.
                transaction.add(ruleBottomDialog, getUniqueTag());
                transaction.commitAllowingStateLoss();
            }
        });

        // initData runs last so the presenter is created only after all views are bound.
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrderPresenter tempPresenter = presenter;
        if (tempPresenter != null) {
            tempPresenter.onDestroy();
        }
    }

    /**
     * Returns without changes when orderIn is null or bookPrice is -1; otherwise both prices are
     * converted with changeFen2Yuan and the title, count text and price lines are filled.
     */
    public void refreshData(PurchaseParams orderIn, int bookPrice, int defaultPromotionPrice) {
        if (orderIn == null || -1 == bookPrice) {
            Logger.e(TAG, "order is error");
            return;
        }
        String changeBookPrice = MoneyFormatter.changeFen2Yuan(bookPrice);
        // 计划活动价
        String promotionFen2Yuan = MoneyFormatter.changeFen2Yuan(defaultPromotionPrice);
        // The chapter count selects the plural form, and parseInt falls back to 0 when the value
        // cannot be parsed.
        int chapter = NumberUtils.parseInt(Integer.valueOf(orderIn.getChapterSum()), 0);

        TextViewUtils.setText(contentText, orderIn.getBookName());

        // The book type selects the count wording: audio anchors get the episode count followed by
        // the update text, and any unrecognised type uses the general book wording.
        if ("audio_anchor".equals(orderIn.getBookType())) {
            TextViewUtils.setText(indexText, ResourceUtils.getQuantityString(R.plurals.purchase_Album_number, chapter, orderIn.getChapterSum())
                + ResourceUtils.getQuantityString(R.plurals.purchase_Album_update, chapter, orderIn.getChapterSum()));
        } else if ("ebook".equals(orderIn.getBookType())) {
            TextViewUtils.setText(indexText,
                ResourceUtils.getQuantityString(R.plurals.purchase_ebook_number, chapter, orderIn.getChapterSum()));
        } else if ("cartoon".equals(orderIn.getBookType())) {
            TextViewUtils.setText(indexText,
                ResourceUtils.getQuantityString(R.plurals.purchase_cartoon_number, chapter, orderIn.getChapterSum()));
        } else {
            TextViewUtils.setText(indexText,
                ResourceUtils.getQuantityString(R.plurals.purchase_book_number, chapter, orderIn.getChapterSum()));
        }
        // A discount applies when the given promotion price differs from the presenter's default.
        // With a default of 500 and a given value of 300, both price lines show the converted 300
        // and the struck line shows the converted bookPrice. When the two values are equal,
        // bookPrice is shown and the struck line is hidden.
        boolean isDiscount = defaultPromotionPrice != presenter.getDefaultPromotionPrice();
        TextViewUtils.setText(bookPriceText, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix),
            isDiscount ? promotionFen2Yuan : changeBookPrice));
        // 原价样式
        if (isDiscount) {
            TextViewUtils.setText(preDiscountPriceText, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix), changeBookPrice));
            applyStrikeThrough(preDiscountPriceText);
        }
        // Visibility is set on every call, so a struck price left over from an earlier discounted
        // refresh is hidden again.
        ViewUtils.setVisibility(preDiscountPriceText, isDiscount);
        TextViewUtils.setText(voucherPriceText, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix),
            isDiscount ? promotionFen2Yuan : changeBookPrice));
    }

    @Override
    public void refreshOrderButton(boolean isEnable) {
        TextView tempBtOrder = orderButton;
        if (tempBtOrder != null) {
            tempBtOrder.setClickable(!isEnable);
            tempBtOrder.setText(isEnable ? ResourceUtils.getString(R.string.purchase_paying)
                : ResourceUtils.getString(R.string.purchase_immediate_payment), null);
        } else {
            Logger.e(TAG, "refreshOrderButton mBtOrder is null");
        }
    }

    /**
     * Each argument is type-checked before the cast. A missing or wrong argument is only logged
     * and leaves its field unchanged, and the presenter is still created with whatever the fields
     * hold.
     */
    private void initData() {
        SafeBundle safeBundle = new SafeBundle(getArguments());
        if (safeBundle.getSerializable("buy_product") instanceof Product) {
            product = (Product) safeBundle.getSerializable("buy_product");
        } else {
            Logger.e(TAG, "initData buy_product is not instanceof Product");
        }
        if (safeBundle.getSerializable("purchaseParams") instanceof PurchaseParams) {
            purchaseParams = (PurchaseParams) safeBundle.getSerializable("purchaseParams");
        } else {
            Logger.e(TAG, "initData purchaseParams is not instanceof PurchaseParams");
        }
        presenter = new OrderPresenter(this, helper);
        presenter.setIntent(product, purchaseParams);
    }

    private void bindViews(@NonNull View view) {
        // Claims each touch gesture that starts on the root view, so touches on empty parts of the
        // sheet are not handled by views behind it.
        view.setOnTouchListener(new ActionDownTouchListener());
        contentText = view.findViewById(R.id.order_content);
        indexText = view.findViewById(R.id.order_index);
        bookPriceText = view.findViewById(R.id.order_bookprice);
        preDiscountPriceText = view.findViewById(R.id.order_pre_discount_price);
        voucherPriceText = view.findViewById(R.id.order_bookvouchprice);
        orderButton = view.findViewById(R.id.bt_order);
        cancelView = view.findViewById(R.id.cancel);
        titleText = view.findViewById(R.id.tv_single_purchase_title);
        priceTagText = view.findViewById(R.id.tv_single_purchase_price_tag);
        needText = view.findViewById(R.id.tv_need);
        promptText = view.findViewById(R.id.order_prompt);
        ruleText = view.findViewById(R.id.tv_single_purchase_rule);
        applyNavigationBarColor();
    }

    private CommonBottomSheetDialog getSheetDialog() {
        return sheetDialog;
    }

    private String getUniqueTag() {
        return uniqueTag;
    }

    private void applyStrikeThrough(TextView view) {
        if (view != null) {
            // Uses OR so that paint flags already set on the view are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            Logger.e(TAG, "setStrikeThrough textView is null");
        }
    }

    /**
     * Buy button handler: it requests order data from the presenter only while the network is
     * connected, and otherwise shows a long toast.
     */
    public class RetryClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            if (NetworkUtils2.isNetworkConn()) {
                presenter.requestOrderData();
            } else {
                ToastUtils.toastLongMsg(R.string.no_network_toast);
            }
        }
    }

    public static final class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                PurchaseHelper.onPurchaseFail(2);
            }
            // Returning false leaves the key unconsumed, so the dialog's default back handling
            // still runs; the failure is reported only on key-up, once per press.
            return false;
        }
    }

    public static final class ActionDownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns true only for ACTION_DOWN, which is enough for the root view to become the
            // target of the rest of the gesture.
            return motionEvent.getAction() == MotionEvent.ACTION_DOWN;
        }
    }
}
