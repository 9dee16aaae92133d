/*
 * Holds the price data for a cancellation: original price, promotion, currency code, fractional
 * currency rate and whether the network failed. The constructor sets all five fields. They are
 * public and also have getters and setters, so callers may read or change them either way.
 */
package unnamed;

import com.huawei.reader.http.bean.Promotion;

public class CancellationPriceInfo {


    /**
     * 原价
     */
    public int originPrice;
    /**
     * 促销信息
     */
    public Promotion promotion;
    /**
     * 币种对应的货币简写
     */
    public String currencyCode;
    /**
     * 货币小数单位汇率
     */
    public Integer fractionalCurrencyRate;
    /**
     * 是否断网
     */
    public boolean netError;


    /**
     * Takes the values in field order. fractionalCurrencyRate is boxed, so it may be null, and
     * each value is stored as given.
     */
    public CancellationPriceInfo(int originPrice,Promotion promotion1, String currencyCode1,Integer fractionalCurrencyRate1,boolean netError1) {
        this.originPrice=originPrice;
        promotion=promotion1;
        currencyCode = currencyCode1;
        fractionalCurrencyRate = fractionalCurrencyRate1;
        netError = netError1;
    }
    /**
     * 获取币种
     *
     * @return 获取币种
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * May return null, because the rate is an Integer that the constructor or setter can leave
     * unset.
     */
    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public boolean isNetError() {
        return netError;
    }

    /**
     * 设置币种
     *
     * @param currencyCode 币种
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setNetError(boolean netError) {
        this.netError = netError;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }
}
