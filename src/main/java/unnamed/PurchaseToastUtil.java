/*
 * Maps purchase-related error codes to string resources and shows them as short toasts. Three
 * static lookup tables, filled once in the static block, cover order creation, VIP order creation
 * and product lists. Pricing and recharge errors are resolved with switch statements instead. Each
 * show method falls back to a generic message for unknown codes, and the three order-creation
 * methods skip the toast entirely for code 60050503.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.reader.listen.R;

import java.util.HashMap;

/**
 * 这是个辅助工具类,用来展示购买出错时的Toast
 */
public class PurchaseToastUtil {

    /**
     * 存放购买时的错误码对应的提示字串
     */
    public static HashMap<String, Integer> purchaseErrorMap = new HashMap<>();

    /**
     * 存放vip购买时的错误码对应的提示字串
     */
    public static HashMap<String, Integer> vipErrorMap = new HashMap<>();

    /**
     * 存放获取商品列表时的错误码对应的提示字串
     */
    public static HashMap<String, Integer> productListErrorMap = new HashMap<>();

    static {
        // Keys are matched as exact strings, so a code with extra spaces or a different format
        // misses the table and falls back to the generic failure toast.
        purchaseErrorMap.put("305013", R.string.content_order_purchased);
        purchaseErrorMap.put("305029",
            R.string.hrwidget_system_busy);
        purchaseErrorMap.put("306103", R.string.overseas_hrwidget_book_is_offline);
        purchaseErrorMap.put("401027", R.string.overseas_hrwidget_book_is_offline);
        purchaseErrorMap.put("100014", R.string.overseas_purchase_copyright_error);
        purchaseErrorMap.put("305003", R.string.reader_common_time_exceeds_limit);
        purchaseErrorMap.put("305034", R.string.overseas_purchase_coupon_invalid_for_order_error);
        purchaseErrorMap.put("305033", R.string.overseas_purchase_coupon_unavailable_for_order_error);
        purchaseErrorMap.put("305016", R.string.overseas_purchase_error_toast_duplicate_order);

        // The VIP table repeats most order codes but maps 306103 to an expired-package message
        // instead of the offline message used in purchaseErrorMap, and adds 306101 and 306102 with
        // the same expired text.
        vipErrorMap.put("305013", R.string.content_order_purchased);
        vipErrorMap.put("401027", R.string.overseas_hrwidget_book_is_offline);
        vipErrorMap.put("305029",
            R.string.hrwidget_system_busy);
        vipErrorMap.put("100014", R.string.overseas_purchase_copyright_error);
        vipErrorMap.put("305003", R.string.reader_common_time_exceeds_limit);
        vipErrorMap.put("306103", R.string.purchase_vip_package_has_expired);
        vipErrorMap.put("306102", R.string.purchase_vip_package_has_expired);
        vipErrorMap.put("306101", R.string.purchase_vip_package_has_expired);
        vipErrorMap.put("305011", R.string.overseas_purchase_failed_try_again);
        vipErrorMap.put("305018", R.string.overseas_purchase_vip_package_error);
        vipErrorMap.put("305001", R.string.purchase_vip_package_purchase_error);
        vipErrorMap.put("305008", R.string.purchase_vip_product_no_exist);
        vipErrorMap.put("305015", R.string.purchase_vip_package_no_support);
        vipErrorMap.put("305032", R.string.purchase_vip_order_time_exceeds_limit);
        vipErrorMap.put("305020", R.string.purchase_vip_user_exceeds_limit);
        vipErrorMap.put("305034", R.string.overseas_purchase_coupon_invalid_for_order_error);
        vipErrorMap.put("305033", R.string.overseas_purchase_coupon_unavailable_for_order_error);
        vipErrorMap.put("305016", R.string.overseas_purchase_error_toast_duplicate_order);

        // This table is read only by showProductListErrorToast.
        productListErrorMap.put("306009", R.string.purchase_no_recharge_option);
        productListErrorMap.put("306010", R.string.purchase_only_supports_cash);
        productListErrorMap.put("306012", R.string.overseas_purchase_coupon_invalid_for_order_error);
        productListErrorMap.put("306014", R.string.overseas_purchase_coupon_unavailable_for_order_error);
        productListErrorMap.put("306015", R.string.reader_util_version_error_msg);
    }

    public static void showPricingErrorToastWhenPurchase(String errorCode) {
        // A null code yields null and an unmapped code yields an empty string; both count as
        // blank, so the generic payment failure text is shown.
        String errorMessage = getPricingErrorMessage(errorCode);
        if (StringUtils4.isBlank(errorMessage)) {
            errorMessage = ResUtils.getString(R.string.purchase_pay_fail_common_toast);
        }
        ToastUtils.toastShortMsg(errorMessage);
    }

    public static void showPricingErrorToastWhenShow(String errorCode) {
        // Uses the same lookup as the purchase variant; only the fallback differs, using the price
        // retrieval failure text.
        String errorMessage = getPricingErrorMessage(errorCode);
        if (StringUtils4.isBlank(errorMessage)) {
            errorMessage = ResUtils.getString(R.string.overseas_purchase_get_price_fail);
        }
        ToastUtils.toastShortMsg(errorMessage);
    }

    /**
     * Returns null for a null code, an empty string for unmapped codes, and resolved text
     * otherwise; 306007 is delegated to PurchaseUtil, and its text is returned as is.
     */
    public static String getPricingErrorMessage(String errorCode) {
        if (errorCode == null) {
            return null;
        }
        int msg;
        switch (errorCode) {
            case "306004":
                msg = R.string.content_order_purchased;
                break;
            case "306003":
                msg = R.string.overseas_hrwidget_book_is_offline;
                break;
            case "100014":
                msg = R.string.overseas_purchase_copyright_error;
                break;
            case "306007":
                return PurchaseUtil.getPricingChaptersOverLimitTips();
            default:
                return "";
        }
        return ResUtils.getString(msg);
    }

    /**
     * 获取商品列表时,不同的错误码对应不同的提示
     *
     * @param errorCode 错误码
     */
    public static void showProductListErrorToast(String errorCode) {
        // HashMap accepts a null key, so a null code simply finds no entry and the generic retry
        // message is shown.
        Integer msg = productListErrorMap.get(errorCode);
        ToastUtils.toastShortMsg(msg == null ? R.string.hrwidget_operation_fail_try_again : msg);
    }

    /**
     * 获取商品时，不同的错误码对应不同的提示
     *
     * @param errorCode 错误码
     */
    public static void showGetProductErrorToast(String errorCode) {
        // Only 306001 gets a specific message; every other code, null included, shows the
        // no-result text.
        if ("306001".equals(errorCode)) {
            ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
            return;
        }
        ToastUtils.toastShortMsg(R.string.no_result_public);
    }

    /**
     * 生成订单时,不同的错误码对应不同的提示
     *
     * @param errorCode 错误码
     * @param fromNextChapter 是否来自下一章
     */
    public static void showCreatePurchaseOrderErrorToast(String errorCode, boolean fromNextChapter) {
        // 60050503 suppresses the toast and only logs; TextUtils.equals returns false for null, so
        // a null code goes on to the map lookup and the generic toast.
        if (TextUtils.equals(errorCode, String.valueOf(60050503))) {
            AppLog2.info3("Purchase_PurchaseToastUtil", "showCreatePurchaseOrderErrorToast is child mode");
            return;
        }
        Integer msg;
        // The next-chapter flag changes only 305013: ("305013", true) shows the next-chapter
        // purchased text, while ("305013", false) shows the order purchased text from the map.
        if (fromNextChapter && StringUtils4.isEqual("305013", errorCode)) {
            msg = R.string.purchase_order_next_chapter_purchased;
        } else {
            msg = purchaseErrorMap.get(errorCode);
        }
        ToastUtils.toastShortMsg(msg == null ? R.string.purchase_pay_fail_common_toast : msg);
    }

    /**
     * 生成VIP订单时,不同的错误码对应不同的提示
     *
     * @param errorCode 错误码
     */
    public static void showCreateVipOrderErrorToast(String errorCode) {
        if (TextUtils.equals(errorCode, String.valueOf(60050503))) {
            AppLog2.info3("Purchase_PurchaseToastUtil", "showCreateVipOrderErrorToast is child mode");
            return;
        }
        // Unlisted codes, and null, since the HashMap lookup then returns null, fall back to the
        // generic payment failure toast.
        Integer msg = vipErrorMap.get(errorCode);
        ToastUtils.toastShortMsg(msg == null ? R.string.purchase_pay_fail_common_toast : msg);
    }

    /**
     * 展示充值订单生成出错时的信息
     *
     * @param errorCode 错误码
     */
    public static void showCreateRechargeOrderErrorToast(String errorCode) {
        // Unlike the order and VIP variants, a null code here shows no toast at all; the check is
        // needed because a switch on a null String throws.
        if (errorCode == null) {
            return;
        }
        if (TextUtils.equals(errorCode, String.valueOf(60050503))) {
            AppLog2.info3("Purchase_PurchaseToastUtil", "showCreateRechargeOrderErrorToast is child mode");
            return;
        }
        int msg;
        // Matches the VIP table for most codes, but 306101 to 306103 map to a recharge-specific
        // expired message, and every unlisted code maps to the generic payment failure text.
        switch (errorCode) {
            case "305013":
                msg = R.string.content_order_purchased;
                break;
            case "401027":
                msg = R.string.overseas_hrwidget_book_is_offline;
                break;
            case "305029":
                msg = R.string.hrwidget_system_busy;
                break;
            case "305003":
                msg = R.string.reader_common_time_exceeds_limit;
                break;
            case "100014":
                msg = R.string.overseas_purchase_copyright_error;
                break;
            case "306103":
            case "306102":
            case "306101":
                msg = R.string.purchase_recharge_package_has_expired;
                break;
            case "305033":
                msg = R.string.overseas_purchase_coupon_unavailable_for_order_error;
                break;
            case "305034":
                msg = R.string.overseas_purchase_coupon_invalid_for_order_error;
                break;
            case "305016":
                msg = R.string.overseas_purchase_error_toast_duplicate_order;
                break;
            default:
                msg = R.string.purchase_pay_fail_common_toast;
                break;
        }
        // Resolves the text first and toasts the String, whereas the other methods pass the
        // resource id directly.
        ToastUtils.toastShortMsg(ResUtils.getString(msg));
    }
}
