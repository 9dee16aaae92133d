/*
 * Gathers what a book price query needs: book, category and SP identifiers, a shopping mode, the
 * chosen chapters or grade, an optional product package and the coupon ids to apply. The
 * SHOPPING_MODE constants name the values GRADE 1, SELECT 2, ALL 3 and WHOLE_BOOK 4 for the boxed
 * shoppingMode. Every field is independent and may stay null; nothing here decides which of them a
 * given mode needs.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.ProductPackage;

import java.util.List;

public class GetBookPriceEvent extends BaseInnerEvent {
    public static final int SHOPPING_MODE_ALL = 3;
    public static final int SHOPPING_MODE_GRADE = 1;
    public static final int SHOPPING_MODE_SELECT = 2;
    public static final int SHOPPING_MODE_WHOLE_BOOK = 4;
    public String bookCategory;
    public String bookId;
    /**
     * chapterSerials and gradeIndex stay null unless set; nothing in this class ties them to
     * shoppingMode.
     */
    public List<Integer> chapterSerials;
    public Integer gradeIndex;

    /**
     * Only the field carries the deprecation mark; getProductId and setProductId read and write it
     * without one.
     */
    @Deprecated
    public String productId;

    public ProductPackage productPackage;
    public Integer shoppingMode;
    public String spBookId;
    public String spId;
    /**
     * Stored by reference, so later changes to the caller's list show here.
     */
    public List<Long> userCardCouponIdList;

    public String getBookCategory() {
        return bookCategory;
    }

    public String getBookId() {
        return bookId;
    }

    public List<Integer> getChapterSerials() {
        return chapterSerials;
    }

    public Integer getGradeIndex() {
        return gradeIndex;
    }

    public String getProductId() {
        return productId;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    public Integer getShoppingMode() {
        return shoppingMode;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public String getSpId() {
        return spId;
    }

    public List<Long> getUserCardCouponIdList() {
        return userCardCouponIdList;
    }

    public void setBookCategory(String bookCategory) {
        this.bookCategory = bookCategory;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterSerials(List<Integer> chapterSerials) {
        this.chapterSerials = chapterSerials;
    }

    public void setGradeIndex(Integer gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPackage(ProductPackage productPackage) {
        this.productPackage = productPackage;
    }

    public void setShoppingMode(Integer shoppingMode) {
        this.shoppingMode = shoppingMode;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setUserCardCouponIdList(List<Long> userCardCouponIdList) {
        this.userCardCouponIdList = userCardCouponIdList;
    }
}
