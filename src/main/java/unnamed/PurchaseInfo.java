/*
 * Holds the inputs of one purchase as a Serializable bean: book, product or package, coupons,
 * voucher, chapter selection, balance and recharge amounts, price, currency, recharge info and
 * shopping grade. Callers fill it through the setters and read it back through the getters. The
 * getters return the stored objects themselves, except getBookInfo, which substitutes an empty
 * BookInfo for null. Boxed fields such as voucherAmount and finalPrice stay null until set, while
 * category and currentChapterSerial default to 0.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ProductPackage;
import com.huawei.reader.http.bean.RechargeInfo;
import com.huawei.reader.http.bean.ShoppingGrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseInfo implements Serializable {

    /**
     * 支付并订阅 1-是
     */
    public static final int IS_RECHARGE_AND_ORDER = 1;

    /**
     * Fixed explicitly so the serialization version check does not change with every edit to the
     * class; change it only when old serialized forms must be rejected.
     */
    public static final long serialVersionUID = 2940123683602178593L;

    public BookInfo bookInfo;

    public Product product;

    public ProductPackage productPackage;

    public int category;

    /**
     * Starts as an empty list, so getCouponIdList is non-null unless setCouponIdList is given
     * null. The getter hands out this same list, so callers can add to it.
     */
    public List<Long> couponIdList = new ArrayList<>();

    public Long voucherAmount;

    /** 书籍购买模式    作用于，购买第一章生成的共享书籍 */
    public Integer shoppingMode;

    /** 共享书籍购买结束时章节的序号(包括)    作用于，购买第一章时的选章购买  */
    public List<Integer> chapterSerials;

    /** 单章购买时章节的序号    作用于，通用的单章购买  */
    public int currentChapterSerial;

    /**    余额扣款方式    */
    public Integer isRechargeAndOrder;

    /**   充值并订阅使用余额金额     */
    public Integer rechargeAndOrderAmount;

    /**   充值并订阅使用余额,货币代码(currencyCode=156时,表示人民币)     */
    public String rechargeAndOrderCurrencyCode;

    /**   充值的金额     */
    public Long rechargeAmount;

    /**   选章购买:多笔支付频控（书籍+章节粒度）需要对应选中的章节信息     */
    public List<ChapterInfo2> purchaseChapters;

    /** 购买所需金额 */
    public Integer finalPrice;

    /** 货币 */
    public String currencyCode;

    /*******************充值信息****************************/
    public RechargeInfo rechargeInfo;
    /** 分类支付等级信息 */
    public ShoppingGrade shoppingGrade;

    @NonNull
    public BookInfo getBookInfo() {
        // The fallback BookInfo is new on every call and never stored, so changes made to it are
        // lost and bookInfo stays null.
        if (bookInfo == null) {
            return new BookInfo();
        }
        return bookInfo;
    }

    public int getCategory() {
        return category;
    }

    public List<Integer> getChapterSerials() {
        return chapterSerials;
    }

    public List<Long> getCouponIdList() {
        return couponIdList;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getCurrentChapterSerial() {
        return currentChapterSerial;
    }

    public Integer getFinalPrice() {
        return finalPrice;
    }

    public Integer getIsRechargeAndOrder() {
        return isRechargeAndOrder;
    }

    public Product getProduct() {
        return product;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    public List<ChapterInfo2> getPurchaseChapters() {
        return purchaseChapters;
    }

    public Long getRechargeAmount() {
        return rechargeAmount;
    }

    public Integer getRechargeAndOrderAmount() {
        return rechargeAndOrderAmount;
    }

    public String getRechargeAndOrderCurrencyCode() {
        return rechargeAndOrderCurrencyCode;
    }

    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    public ShoppingGrade getShoppingGrade() {
        return shoppingGrade;
    }

    public Integer getShoppingMode() {
        return shoppingMode;
    }

    public Long getVoucherAmount() {
        return voucherAmount;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public void setCouponIdList(List<Long> couponIdList) {
        this.couponIdList = couponIdList;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFinalPrice(Integer finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setIsRechargeAndOrder(Integer isRechargeAndOrder) {
        this.isRechargeAndOrder = isRechargeAndOrder;
    }

    /**
     * Sets only currentChapterSerial; chapterSerials and the other fields are untouched.
     */
    public void setParamsForGrade(int currentChapterSerial) {
        this.currentChapterSerial = currentChapterSerial;
    }

    public void setParamsForSelectChapters(List<Integer> nChapterSerials) {
        // Null is rejected with a NullPointerException here, while the other list setters accept
        // null.
        if (nChapterSerials == null) {
            throw new NullPointerException("nChapterSerials is null");
        }
        // Stores a copy, so later changes to the caller's list don't reach this object;
        // getChapterSerials still returns this internal copy.
        this.chapterSerials = new ArrayList<>(nChapterSerials);
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProductPackage(ProductPackage productPackage) {
        this.productPackage = productPackage;
    }

    public void setPurchaseChapters(List<ChapterInfo2> purchaseChapters) {
        // Like setCouponIdList, this keeps the caller's list reference.
        this.purchaseChapters = purchaseChapters;
    }

    public void setRechargeAmount(Long rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeAndOrderAmount(Integer rechargeAndOrderAmount) {
        this.rechargeAndOrderAmount = rechargeAndOrderAmount;
    }

    public void setRechargeAndOrderCurrencyCode(String rechargeAndOrderCurrencyCode) {
        this.rechargeAndOrderCurrencyCode = rechargeAndOrderCurrencyCode;
    }

    public void setRechargeInfo(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setShoppingGrade(ShoppingGrade shoppingGrade) {
        this.shoppingGrade = shoppingGrade;
    }

    public void setShoppingMode(Integer shoppingMode) {
        this.shoppingMode = shoppingMode;
    }

    public void setVoucherAmount(Long voucherAmount) {
        this.voucherAmount = voucherAmount;
    }
}
