package com.huawei.reader.purchase.api;

/**
 * Listener class for purchasing services provided to outside.
 *
 */
public interface IPurchaseListener {
    // The purchase completed successfully.
    int CODE_SUCCESS_PURCHASE_COMPLETE = 0;

    // Parameter error.
    int CODE_PARAMS_ERROR = 1;

    // The book is not purchased or subscribed to.
    int CODE_CANCEL = 2;

    // Unknown error.
    int CODE_UNKNOWN = 3;

    // Book information does not exist.
    int CODE_BOOK_NOT_EXIST = 4;

    // The product does not exist.
    int CODE_PRODUCT_NOT_EXIST = 5;

    // The hosting device does not support this function.
    int CODE_NOT_SUPPORT = 6;

    // General failure.
    int CODE_FAIL = 7;

    // The user has purchased or subscribed to the book.
    int CODE_HAVE_ALREADY_BOUGHT = 8;

    // Payment failed.
    int CODE_PAY_FAIL = 9;

    /**
     * Method for purchasing success callback
     */
    void onSuccess();

    /**
     * Method for purchasing failure callback
     *
     * @param errorCode error code
     */
    void onFail(int errorCode);
}
