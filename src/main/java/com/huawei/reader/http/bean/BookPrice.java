/*
 * Carries price and purchase state for one book, keyed by bookId, with boxed Integer fields so a
 * missing value stays null. isSupportFreePurchase is the one method with logic, and the rest are
 * plain accessors.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class BookPrice extends CustomFieldHolder implements Serializable
{
    public static final int FREE_PURCHASE = 1;

    /**
     * 购买状态
     */
    public static final int PURCHASE_BUY_NO = 0;

    public static final int PURCHASE_BUY_YES = 1;

    public static final int PURCHASE_BUY_VIP_FREE = 2;

    public static final int PURCHASE_BUY_VIP = 3;

    public static final int PURCHASE_BUY_EXCHANGE = 4;

    public static final long serialVersionUID = -6922159765791122113L;

    public String bookId;

    public String promotionEndTime;

    public Integer originalPrice;

    public Integer salePrice;

    public Integer freePurchase;

    /**
     * Boxed like the price fields, so null, meaning no value was set, stays distinct from 0.
     */
    public Integer isPurchased;

    public String getBookId()
    {
        return bookId;
    }

    public Integer getFreePurchase()
    {
        return freePurchase;
    }

    public Integer getIsPurchased()
    {
        return isPurchased;
    }

    public Integer getOriginalPrice()
    {
        return originalPrice;
    }

    public String getPromotionEndTime()
    {
        return promotionEndTime;
    }

    public Integer getSalePrice()
    {
        return salePrice;
    }

    public boolean isSupportFreePurchase()
    {
        // 判断当前是否全免费购买书籍，是：true,否：false ，默认false
        if (freePurchase == null)
        {
            // Needed because freePurchase is an Integer. The comparison below unboxes it, and a
            // null would throw NullPointerException.
            return false;
        }
        // Only 1 (FREE_PURCHASE) gives true. For example, 0 or 2 gives false.
        return freePurchase == FREE_PURCHASE;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    public void setFreePurchase(Integer freePurchase)
    {
        this.freePurchase = freePurchase;
    }

    public void setIsPurchased(Integer isPurchased)
    {
        this.isPurchased = isPurchased;
    }

    public void setOriginalPrice(Integer originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public void setPromotionEndTime(String promotionEndTime)
    {
        this.promotionEndTime = promotionEndTime;
    }

    public void setSalePrice(Integer salePrice)
    {
        this.salePrice = salePrice;
    }
}
