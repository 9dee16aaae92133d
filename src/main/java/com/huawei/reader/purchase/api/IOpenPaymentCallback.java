package com.huawei.reader.purchase.api;

/**
 * Launch the purchase order process callback.
 *
 */
public interface IOpenPaymentCallback {
    // The purchase completed successfully.
    String SUCCESS_PURCHASE_COMPLETE = "0";

    // The book is not purchased or subscribed to.
    String ERROR_CANCEL = "1";

    // Order creation or payment failed.
    String ERROR_PAY_FAIL = "3";

    // Book information does not exist.
    String ERROR_BOOK_NOT_EXIST = "4";

    // The product does not exist.
    String ERROR_PRODUCT_NOT_EXIST = "5";

    // The hosting device does not support this function.
    String ERROR_NOT_SUPPORT = "6";

    // General failure.
    String ERROR_FAIL = "7";

    // The user has purchased or subscribed to the book.
    String ERROR_HAVE_ALREADY_BOUGHT = "8";

    // ContentPurchase to get book details
    String ERROR_GET_BOOK_DETAILS = "ERROR_GET_BOOK_DETAILS";

    // ContentPurchase to getting the localized price
    String ERROR_GET_PRODUCTS = "ERROR_GET_PRODUCTS";

    // ContentPurchase to create an order
    String ERROR_CREATE_ORDER = "ERROR_CREATE_ORDER";

    // ContentPurchase to start a payment manager.
    String ERROR_LAUBCH_PAY = "ERROR_LAUBCH_PAY";

    // IapLauncher.startPurchase back not PayEntity
    String ERROR_LAUBCH_PAY_RESULT = "ERROR_LAUBCH_PAY_RESULT";

    // ContentPurchase to start QtPayManager.
    String ERROR_LAUBCH_QT_RESULT = "ERROR_LAUBCH_QT_RESULT";

    // ContentPurchase to getting the full price
    String ERROR_GET_ALL_CHAPTERS = "ERROR_GET_ALL_CHAPTERS";

    // PaySdk Unexpected error getting userBookRight
    String ERROR_GET_USER_BOOK_RIGHT = "ERROR_GET_USER_BOOK_RIGHT";

    // Failure to open the payment
    String ERROR_OPEN = "ERROR_OPEN";

    /**
     * on success
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onSuccess(String errorCode, String errorMsg);

    /**
     * on fail
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onFail(String errorCode, String errorMsg);
}
