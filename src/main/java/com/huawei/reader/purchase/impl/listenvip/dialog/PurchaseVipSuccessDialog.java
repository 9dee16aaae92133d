/*
 * Builds and fills the dialog shown after a listening VIP purchase succeeds. The Builder picks a
 * display tag type based on whether a catalog id is configured. createContentView inflates the
 * layout and wires the buttons, and setArguments then reads the purchase details from a Bundle and
 * renders the tip text. The text view is only assigned while the content view is created, so
 * setArguments has to be called after createContentView. Confirm opens the VIP catalog screen when
 * the configured catalog id is non-empty, and both buttons dismiss the dialog.
 */
package com.huawei.reader.purchase.impl.listenvip.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipCatalogService;

import unnamed.ComponentManager;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.ConfigManager;
import unnamed.CustomDialogBusiness;
import unnamed.StringUtils4;

/**
 * 开通vip成功弹窗
 */
public class PurchaseVipSuccessDialog extends CustomDialogBusiness {

    private static final String TAG = "Purchase_PurchaseVipSuccessDialog";

    /**
     * Text view for the tip. It stays null until initView runs, and updateDialogContent writes to
     * it directly.
     */
    private TextView contentView;

    /**
     * Chooses the tip wording: true pairs the benefits with the cancel-renewal path, and false
     * pairs them with the end time.
     */
    private boolean autoRenew;
    private String vipEndTime;
    private String cancelAutoRenewPath;
    private String vipBenefits;

    private PurchaseVipSuccessDialog(Context context, int showTagType) {
        super(context, showTagType);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.purchase_dialog_listen_vip_success, null);
        initView(contentView);
        return contentView;
    }

    /**
     * Sets both button labels, blocks dismissal by touching outside, and applies the mask color,
     * background alpha and dark-mode blur.
     */
    private void initView(View contentView) {
        this.contentView = contentView.findViewById(R.id.tv_content);
        setConfirmTxt(ResUtils.getString(context, R.string.overseas_purchase_listen_vip_go_vip_channel));
        setCancelTxt(ResUtils.getString(context, R.string.overseas_purchase_listen_vip_ok));
        setCanceledOnTouchOutside(false);
        setCheckListener(new CheckListener() {
            @Override
            public void clickConfirm(Object object, boolean checkState) {
                // The id is read from the custom config at click time, so a config change made
                // after the dialog is built is still picked up.
                String listenVipCatalogId = getListenVipCatalogId();
                if (StringUtils4.isNotEmpty(listenVipCatalogId)) {
                    jumpToListenCatalogActivity(context, listenVipCatalogId);
                } else {
                    AppLog2.i(TAG, "onClick: catalogId is empty");
                }
                // Dismisses whether or not the jump happened, so an empty id only leaves a log
                // line.
                dismiss();
            }

            @Override
            public void clickCancel() {
                dismiss();
            }
        });
        setMaskColor(ResUtils.getColor(context, R.color.purchase_vip_product_bg_color));
        setBackgroundBitmapAlpha(38);
        setNeedBlurInDarkMode(true);
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public void onCancelClicked() { }

    public void setArguments(@Nullable Bundle bundle) {
        if (bundle == null) {
            AppLog2.w(TAG, "setDialogContent: setArguments, args is null");
            return;
        }

        // A missing key reads as false, which gives the end-time wording. Only the field that
        // matches the chosen mode is read from the bundle.
        autoRenew = bundle.getBoolean("is_auto_renew");
        if (autoRenew) {
            AppLog2.i(TAG, "setDialogContent: auto renew vip");
            cancelAutoRenewPath = bundle.getString("cancel_auto_renew_path");
        } else {
            AppLog2.i(TAG, "setDialogContent: normal vip");
            vipEndTime = bundle.getString("vip_end_time", "");
        }
        vipBenefits = bundle.getString("vip_benefits", "");

        updateDialogContent();
    }

    private void updateDialogContent() {
        // An empty or missing path is replaced by a default string resource, so the auto-renew tip
        // always has its second format argument filled.
        cancelAutoRenewPath = StringUtils4.isEmpty(cancelAutoRenewPath) ? ResUtils.getString(context,
                R.string.overseas_purchase_listen_vip_dialog_default) : cancelAutoRenewPath;
        String content;
        if (autoRenew) {
            AppLog2.i(TAG, "setDialogContent: auto renew vip");
            content = ResUtils.getString(context, R.string.overseas_purchase_listen_vip_purchase_continuous_monthly_tip,
                    vipBenefits, cancelAutoRenewPath);
        } else {
            AppLog2.i(TAG, "setDialogContent: normal vip");
            content = ResUtils.getString(context, R.string.overseas_purchase_listen_vip_purchase_tip, vipBenefits,
                    vipEndTime);
        }

        // Colors the first occurrence of the benefits text inside the formatted tip, from its
        // index up to that index plus its length.
        if (vipBenefits != null) {
            SpannableString tipSpannable = new SpannableString(content);
            ForegroundColorSpan vipBenefitsSpan = new ForegroundColorSpan(
                    ResUtils.getColor(context, R.color.listen_purchase_vip_product_price_text_color));
            int startIndex = content.indexOf(vipBenefits);
            int endIndex = startIndex + vipBenefits.length();
            tipSpannable.setSpan(vipBenefitsSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.setText(tipSpannable);
        } else {
            AppLog2.e(TAG, "setDialogContent: vipBenefits is null");
            contentView.setText(content);
        }
    }

    private void jumpToListenCatalogActivity(Context context, String catalogId) {
        AppLog2.i(TAG, "jump2ListenCatalogActivity");
        IVipCatalogService service = ComponentManager.getService(IVipCatalogService.class);
        if (service != null) {
            service.launchVipCatalogActivity(context, catalogId);
        } else {
            AppLog2.w(TAG, "jump2ListenCatalogActivity: IVipCatalogService is null");
        }
    }

    /**
     * Static so the Builder can check the id before any dialog instance exists.
     */
    private static String getListenVipCatalogId() {
        return ConfigManager.getInstance().getCustomConfig().getConfig("listen_vip_catalog_id");
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PurchaseVipSuccessDialog build() {
            // With no catalog id configured, the dialog is created with tag type 3 instead of 1.
            if (StringUtils4.isEmpty(getListenVipCatalogId())) {
                AppLog2.w(TAG, "catalog id is null");
                return new PurchaseVipSuccessDialog(context, 3);
            }
            return new PurchaseVipSuccessDialog(context, 1);
        }
    }
}
