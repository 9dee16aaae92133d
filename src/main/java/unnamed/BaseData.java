/*
 * Serializable payment request model that holds order, merchant, product, amount and callback
 * values as public strings plus one integer channel. Each field has a plain getter and setter, and
 * nothing here validates or derives a value.
 */
package unnamed;

import java.io.Serializable;

/**
 * 支付接口模型
 *
 */
public class BaseData implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable by Java
     * deserialization.
     */
    public static final long serialVersionUID = 933502189069722348L;

    /**
     * 业务请求发起方订单号<BR>
     */
    public String requestId;

    /**
     * 商户号<BR>
     *
     */
    public String merchantId;

    /**
     * 支付应用号<BR>
     *
     */
    public String applicationID;

    /**
     * 商户绑定的服务目录的编号<BR>
     */
    public String serviceCatalog;

    /**
     * 商户名称<BR>
     */
    public String merchantName;

    /**
     * 支付接口协商的value值<BR>
     *
     */
    public String sign;

    /**
     * Only non-string field, so it defaults to 0 until set, while every string field defaults to
     * null.
     */
    public int sdkChannel;

    /**
     * 商品名称<BR>
     */
    public String productName;

    /**
     * 商品描述 <BR>
     */
    public String productDesc;

    /**
     * 国家码<BR>
     *
     */
    public String country;

    /**
     * 回调地址 <BR>
     */
    public String url;

    /**
     * 回调接口版本号<BR>
     */
    public String urlVer;

    /**
     * 币种 <BR>
     */
    public String currency;

    /**
     * 支付金额 <BR>
     */
    public String amount;

    /**
     * 扩展保留字段 <BR>
     */
    public String extReserved;

    /**
     * Getters return the field directly and setters overwrite it; no accessor trims, copies or
     * rejects null.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Accessor pair is spelled applicationId while the backing public field is applicationID, so
     * anything reading fields directly sees the upper-case name.
     */
    public String getApplicationId() {
        return applicationID;
    }

    public void setApplicationId(String applicationId) {
        this.applicationID = applicationId;
    }

    public String getServiceCatalog() {
        return serviceCatalog;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSdkChannel() {
        return sdkChannel;
    }

    /**
     * Any int is accepted; no range is enforced.
     */
    public void setSdkChannel(int sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The callback address and its version are stored independently; nothing here checks that both
     * are set together.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlVer() {
        return urlVer;
    }

    public void setUrlVer(String urlVer) {
        this.urlVer = urlVer;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Amount is kept as text with no parsing or format check, so whatever string the caller sets
     * comes back unchanged.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtReserved() {
        return extReserved;
    }

    public void setExtReserved(String extReserved) {
        this.extReserved = extReserved;
    }

}
