package com.huawei.reader.content.ui.api.order;

import com.huawei.reader.content.model.DoBookOrderStatus;
import com.huawei.reader.hrwidget.base.BaseUI;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;

/**
 * A page that shows the order state of a book: DoBookOrderHelper hands it the user's right to the
 * book, the pay status and the purchase price as they arrive.
 */
public interface BookOrderView extends BaseUI {

    /**
     * @param userBookRight the user's right to the book, null when there is none
     * @param hasUserRight whether the user holds a right
     */
    void setUserBookRight(UserBookRight userBookRight, boolean hasUserRight);

    /**
     * @param bookPayStatus the pay status of the book
     */
    void showOrderView(DoBookOrderStatus.BookPayStatus bookPayStatus);

    /**
     * @param promotion the promotion, null when there is none
     * @param price the price (-1 for a book off shelf)
     * @param currencyCode the currency, may be null
     * @param payType the pay type of the book (BookInfo.PayType)
     */
    void setPurchasePrice(Promotion promotion, int price, String currencyCode, int payType);
}
