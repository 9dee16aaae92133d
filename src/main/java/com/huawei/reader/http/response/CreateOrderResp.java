/*
 * Models the reply to an order-creation call: the created Order and its PayInfo, a PayReq with the
 * parameters for the payment step, a WithholdRequest with the parameters for withholding, and the
 * sp return code and description. The nested PayReq and WithholdRequest share most of their fields
 * and differ only in that PayReq has expireTime and WithholdRequest has tradeType. OrderRightInfo
 * describes one granted right and, unlike the other two, implements Serializable. Every member is
 * a public field with a plain getter and setter, so values can be written either way, and no
 * method checks, copies or derives anything.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.PayInfo;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * These fields sit on top of whatever BaseCloudRESTfulResp carries, and because they are public a
 * JSON binder or a caller can fill them directly without going through the setters.
 */
public class CreateOrderResp extends BaseCloudRESTfulResp {

    /**
     * Null until set, since nothing in this class creates a default Order, PayInfo, PayReq or
     * WithholdRequest, so callers must check each one before use.
     */
    public Order order;

    public PayInfo payInfo;

    public PayReq payReq;

    /**
     * sp返回码
     */
    public String spRetCode;

    /**
     * 业务描述，调用失败的错误码详细描述
     */
    public String spRetDesc;

    /**
     * 内部免密相关信息
     */
    public WithholdRequest withholdRequest;

    public Order getOrder() {
        return order;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public PayReq getPayReq() {
        return payReq;
    }

    /**
     * spRetCode and spRetDesc are plain strings with no code table here, so any test of spRetCode
     * for success is left to the caller.
     */
    public String getSpRetCode() {
        return spRetCode;
    }

    public String getSpRetDesc() {
        return spRetDesc;
    }

    public WithholdRequest getWithholdRequest() {
        return withholdRequest;
    }

    /**
     * Each setter stores the reference as given, with no copy and no null check, so later changes
     * to the passed object show through the matching getter.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayReq(PayReq payReq) {
        this.payReq = payReq;
    }

    public void setSpRetCode(String spRetCode) {
        this.spRetCode = spRetCode;
    }

    public void setSpRetDesc(String spRetDesc) {
        this.spRetDesc = spRetDesc;
    }

    public void setWithholdRequest(WithholdRequest withholdRequest) {
        this.withholdRequest = withholdRequest;
    }

    /**
     * Describes one right tied to an order; every time is kept as a string in the yyyy-MM-dd
     * HH:mm:ss form, and nothing in this class parses it.
     */
    public static class OrderRightInfo extends CustomFieldHolder implements Serializable {

        /**
         * Kept fixed so serialized instances stay readable after compatible edits; changing the
         * number makes Java reject older serialized data with InvalidClassException.
         */
        public static final long serialVersionUID = 2021886101706335333L;

        /**
         * 权益数量
         */
        public int amount;

        /**
         * 权益产生时间 yyyy-MM-dd HH:mm:ss
         */
        public String completeTime;

        /**
         * 权益对象创建时间 yyyy-MM-dd HH:mm:ss
         */
        public String createTime;

        /**
         * ISO 4217标准定义的货币类型 例如：CNY
         */
        public String currencyCode;

        /**
         * 下行消息队列 最终推送结果：1 成功，2 失败
         */
        public int notifyResult;

        /**
         * 通知消息队列：0 未入队列 1 已入队列 2 已发送 3 发送失败
         */
        public int notifyStatus;

        /**
         * 发起通知时间，yyyy-MM-dd HH:mm:ss
         */
        public String notifyTime;

        /**
         * 礼包编码
         */
        public String packageId;

        /**
         * 权益对象请求的唯一标示
         */
        public String requestId;

        /**
         * 权益所关联的资源编码 内容id、频道id、套餐id、书券id
         */
        public String resourceCode;

        /**
         * 权益名称, 内容名称、频道名称、套餐名称、书券名称等
         */
        public String resourceName;

        /**
         * 权益所属资源类型列表。此处新增体验课/听书帐号值：
         * freetrail体验包
         *
         * FreeTrail/FreeTrailComm
         * Content，内容
         * Col，合集
         * ColShelf，合集里的节点
         * GiftBook，赠书
         * Package，套餐
         * ServiceCatalog，服务
         * HwAccount，听书帐号
         * FreeTrail，体验包
         * FreeTrailComm，人群外主体/个人消费者继续试用
         */
        public String resourceType;

        /**
         * 权益所属分类 听书帐号：Company_Business/Dedicated_Company
         * Business/Department/Dedicated_Company/Group/Position
         * Company_Price
         * Individual_Business/Personal_Agency
         */
        public String rightCatalog;

        /**
         * 权益领取截止时间，yyyy-MM-dd HH:mm:ss
         */
        public String rightEndTime;

        /**
         * 头端权益id 码率类型：设备规格如phone、stb、da
         * TPday：三方包天订购关系
         * 码率：declevelstr如sd、hihd、4k、3h、13h、60d000、90d000
         */
        public String rightId;

        /**
         * 权益名称
         */
        public String rightName;

        /**
         * 权益生效开始时间，yyyy-MM-dd HH:mm:ss
         */
        public String rightStartTime;

        /**
         * 权益类型
         * BFlow：流量
         * Duration：时长
         * HBEBook：定制图书
         * Media：媒资类
         * UBFlow：免流量
         */
        public String rightType;

        /**
         * 权益领取单位
         *
         * TPDaily：包天
         * 听书帐号：HBEBook/UBFlow/UVolume/UCVolume
         */
        public String rightUnit;

        /**
         * 权益值
         * 码率：declevelstr如sd、hihd、4k、3h、13h、60d000、90d000
         */
        public String rightValue;

        /**
         * 供应方标识
         * 分包商领取权益：服务供应商标识，例如代销供应商标识spid=0
         * 对接第三方领取权益：供应商标识。最大长度为32。
         */
        public String spId;

        /**
         * 供应商推送的套餐编码（优惠套餐、畅读一包全、精选原著等） 最大长度64
         */
        public String spPackageId;

        /**
         * 供应商推送的商品编码（为营销去领取关系标识，sp自行平台录入订单验证及账单获取参考），最大长度64
         */
        public String spProductId;

        /**
         * 主体标识
         */
        public String spVodId;

        /**
         * 权益所属主体标识
         */
        public String vodId;

        /**
         * A count of rights held as an int, unlike the money amounts in PayReq and
         * WithholdRequest, which are strings in fen; an unset value reads as 0.
         */
        public int getAmount() {
            return amount;
        }

        /**
         * Every part of the yyyy-MM-dd HH:mm:ss form is zero-padded to a fixed width, so comparing
         * two such strings as text gives their time order, for example hour 09 sorts before hour
         * 10; this holds only if both use the same time zone, which the strings do not record.
         */
        public String getCompleteTime() {
            return completeTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * A three-letter ISO 4217 code such as CNY; the setter accepts any string and does not
         * check it against the standard.
         */
        public String getCurrencyCode() {
            return currencyCode;
        }

        /**
         * Only 1 and 2 carry meaning, and a right whose result was never set reads as 0, which
         * matches neither, so treat 0 as unknown.
         */
        public int getNotifyResult() {
            return notifyResult;
        }

        /**
         * Here 0 is a defined state (not queued), so a missing value cannot be told apart from a
         * right that really was never queued.
         */
        public int getNotifyStatus() {
            return notifyStatus;
        }

        public String getNotifyTime() {
            return notifyTime;
        }

        /**
         * packageId and spPackageId are separate fields, the second being the code pushed by the
         * supplier, and neither is derived from the other here.
         */
        public String getPackageId() {
            return packageId;
        }

        public String getRequestId() {
            return requestId;
        }

        /**
         * What the code names depends on resourceType, for example a content id for Content and a
         * package id for Package, so read the two together.
         */
        public String getResourceCode() {
            return resourceCode;
        }

        public String getResourceName() {
            return resourceName;
        }

        /**
         * A free string matched against names such as Content or Package; there is no enum here,
         * so a misspelt type passes unnoticed.
         */
        public String getResourceType() {
            return resourceType;
        }

        public String getRightCatalog() {
            return rightCatalog;
        }

        /**
         * rightEndTime and rightStartTime bound the period as strings, and nothing here checks
         * that the start is not after the end.
         */
        public String getRightEndTime() {
            return rightEndTime;
        }

        public String getRightId() {
            return rightId;
        }

        public String getRightName() {
            return rightName;
        }

        public String getRightStartTime() {
            return rightStartTime;
        }

        public String getRightType() {
            return rightType;
        }

        public String getRightUnit() {
            return rightUnit;
        }

        /**
         * Kept as text, so any numeric use needs parsing by the caller, which fails on non-numeric
         * values.
         */
        public String getRightValue() {
            return rightValue;
        }

        public String getSpId() {
            return spId;
        }

        public String getSpPackageId() {
            return spPackageId;
        }

        public String getSpProductId() {
            return spProductId;
        }

        /**
         * spVodId and vodId are independent strings; nothing here links or compares them.
         */
        public String getSpVodId() {
            return spVodId;
        }

        public String getVodId() {
            return vodId;
        }

        /**
         * Takes any int, including zero or negative counts.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setNotifyResult(int notifyResult) {
            this.notifyResult = notifyResult;
        }

        public void setNotifyStatus(int notifyStatus) {
            this.notifyStatus = notifyStatus;
        }

        public void setNotifyTime(String notifyTime) {
            this.notifyTime = notifyTime;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResourceCode(String resourceCode) {
            this.resourceCode = resourceCode;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public void setRightCatalog(String rightCatalog) {
            this.rightCatalog = rightCatalog;
        }

        public void setRightEndTime(String rightEndTime) {
            this.rightEndTime = rightEndTime;
        }

        public void setRightId(String rightId) {
            this.rightId = rightId;
        }

        public void setRightName(String rightName) {
            this.rightName = rightName;
        }

        public void setRightStartTime(String rightStartTime) {
            this.rightStartTime = rightStartTime;
        }

        public void setRightType(String rightType) {
            this.rightType = rightType;
        }

        public void setRightUnit(String rightUnit) {
            this.rightUnit = rightUnit;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }

        /**
         * Stores a string of any length; the 32-character limit for spId and the 64-character
         * limits for spPackageId and spProductId are not checked by these setters.
         */
        public void setSpId(String spId) {
            this.spId = spId;
        }

        public void setSpPackageId(String spPackageId) {
            this.spPackageId = spPackageId;
        }

        public void setSpProductId(String spProductId) {
            this.spProductId = spProductId;
        }

        public void setSpVodId(String spVodId) {
            this.spVodId = spVodId;
        }

        public void setVodId(String vodId) {
            this.vodId = vodId;
        }
    }

    /**
     * Code that builds one of these from a PayReq, or the reverse, must add or drop tradeType and
     * expireTime, since each of those fields exists in only one of the two classes.
     */
    public static class WithholdRequest extends CustomFieldHolder {

        /**
         * 金额(单位:分)
         */
        public String amount;

        /**
         * 应用在支付中心的唯一标识
         */
        @SerializedName("applicationID")
        public String applicationId;

        /**
         * 国家
         */
        public String country;

        /**
         * ISO 4217标准定义的货币类型	CNY
         */
        public String currency;

        /**
         * SP方定义的扩展字段	请参考商品实体中的extReserved说明
         */
        public String extReserved;

        /**
         * 向支付中心申请的id
         */
        public String merchantId;

        /**
         * 向支付申请的商户名
         */
        public String merchantName;

        /**
         * 商品描述	包月产品（10元/月）
         */
        public String productDesc;

        /**
         * 商品名称	包月产品（10元/月）
         */
        public String productName;

        /**
         * 包月产品订单号，SP用来唯一标识一笔订单;若订单重复提交，会返回首次提交的支付结果	9866785afgauby7
         */
        public String requestId;

        /**
         * 请填写0	0
         */
        public int sdkChannel;

        /**
         * 业务类别	package（书包），ticket（书券），order（图书订购每章），subscribe（图书按包月），package（听书套餐）
         */
        public String serviceCatalog;

        /**
         * 签名服务返回字段	SFEURU564EFDF55^DO6TU’EU5445YTR5EYVR5R^DO6TU’EU5445
         */
        public String sign;

        /**
         * 交易类型
         */
        public String tradeType;

        /**
         * CP调用支付中心时，支付成功后的跳转地址。域名和接口版本号组成	http://ServerIp:Port/notify
         */
        public String url;

        /**
         * CP调用接口的版本号	v1.0
         */
        public String urlVer;

        /**
         * Money in fen held as a string, so 10 yuan is "1000"; convert it with a parse, which can
         * fail on blank or non-numeric text, before doing arithmetic.
         */
        public String getAmount() {
            return amount;
        }

        /**
         * Bound to the JSON key applicationID through the Gson annotation on the field, while the
         * other fields use their own field names under Gson's default naming.
         */
        public String getApplicationId() {
            return applicationId;
        }

        public String getCountry() {
            return country;
        }

        public String getCurrency() {
            return currency;
        }

        public String getExtReserved() {
            return extReserved;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductName() {
            return productName;
        }

        /**
         * The value that lets a repeated submission be matched to the first one, so reuse it on a
         * retry of the same order rather than making a new one.
         */
        public String getRequestId() {
            return requestId;
        }

        /**
         * An int field starts at 0, the value the field comment asks for, so a new instance
         * already holds it unless the setter changes it.
         */
        public int getSdkChannel() {
            return sdkChannel;
        }

        public String getServiceCatalog() {
            return serviceCatalog;
        }

        /**
         * Returned exactly as stored; this class neither computes nor verifies the signature.
         */
        public String getSign() {
            return sign;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlVer() {
            return urlVer;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * A plain string such as CNY; the amount in fen only has meaning together with it.
         */
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExtReserved(String extReserved) {
            this.extReserved = extReserved;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setSdkChannel(int sdkChannel) {
            this.sdkChannel = sdkChannel;
        }

        public void setServiceCatalog(String serviceCatalog) {
            this.serviceCatalog = serviceCatalog;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlVer(String urlVer) {
            this.urlVer = urlVer;
        }
    }

    /**
     * Parameters for the payment step, read through the getters below; like WithholdRequest it
     * extends CustomFieldHolder, and it does not declare Serializable, unlike OrderRightInfo.
     */
    public static class PayReq extends CustomFieldHolder {

        /**
         * 金额(单位:分)
         */
        public String amount;

        /**
         * 应用在支付中心的唯一标识
         */
        @SerializedName("applicationID")
        public String applicationId;

        /**
         * 国家
         */
        public String country;

        /**
         * ISO 4217标准定义的货币类型	CNY
         */
        public String currency;

        /**
         * 订单交易过期的时间
         */
        public String expireTime;

        /**
         * SP方定义的扩展字段	请参考商品实体中的extReserved说明
         */
        public String extReserved;

        /**
         * 向支付中心申请的id
         */
        public String merchantId;

        /**
         * 向支付申请的商户名
         */
        public String merchantName;

        /**
         * 商品描述	包月产品（10元/月）
         */
        public String productDesc;

        /**
         * 商品名称	包月产品（10元/月）
         */
        public String productName;

        /**
         * 包月产品订单号，SP用来唯一标识一笔订单;若订单重复提交，会返回首次提交的支付结果	9866785afgauby7
         */
        public String requestId;

        /**
         * 请填写0	0
         */
        public int sdkChannel;

        /**
         * 业务类别	package（书包），ticket（书券），order（图书订购每章），subscribe（图书按包月），package（听书套餐）
         */
        public String serviceCatalog;

        /**
         * 签名服务返回字段	SFEURU564EFDF55^DO6TU’EU5445YTR5EYVR5R^DO6TU’EU5445
         */
        public String sign;

        /**
         * CP调用支付中心时，支付成功后的跳转地址。域名和接口版本号组成	http://ServerIp:Port/notify
         */
        public String url;

        /**
         * CP调用接口的版本号	v1.0
         */
        public String urlVer;

        /**
         * Uses the same fen-in-a-string form as WithholdRequest.amount, for example "1000" for 10
         * yuan.
         */
        public String getAmount() {
            return amount;
        }

        /**
         * Read from and written to the JSON key applicationID, not applicationId, because of the
         * Gson annotation.
         */
        public String getApplicationId() {
            return applicationId;
        }

        public String getCountry() {
            return country;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * No format is stated for expireTime and nothing here parses it; it is only stored and
         * returned as a raw string.
         */
        public String getExpireTime() {
            return expireTime;
        }

        public String getExtReserved() {
            return extReserved;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductName() {
            return productName;
        }

        public String getRequestId() {
            return requestId;
        }

        /**
         * Starts at 0, like WithholdRequest.sdkChannel.
         */
        public int getSdkChannel() {
            return sdkChannel;
        }

        public String getServiceCatalog() {
            return serviceCatalog;
        }

        public String getSign() {
            return sign;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlVer() {
            return urlVer;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setExtReserved(String extReserved) {
            this.extReserved = extReserved;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setSdkChannel(int sdkChannel) {
            this.sdkChannel = sdkChannel;
        }

        public void setServiceCatalog(String serviceCatalog) {
            this.serviceCatalog = serviceCatalog;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlVer(String urlVer) {
            this.urlVer = urlVer;
        }
    }
}
