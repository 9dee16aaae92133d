/*
 * Runs one in-app payment through the Huawei Mobile Services pay API and reports how it ended.
 * pay() builds either a one-off PayReq or a WithholdRequest from the caller's JSON, registers this
 * object with HwApiClientManager and either connects the shared client or goes straight to
 * startPay(). startPay() sends the request, and payResultCallback opens the cashier screen with
 * request code 12292. onHandleActivityResult() then reads that screen's result, sends analytics
 * events and order reports, passes a result code to the HwPayResultCallback and removes itself as
 * an observer. The fields filled in pay() and by the builders are the state the later steps read,
 * so pay() must run before any of them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.OnlineHelper;
import com.torbedor.iReader.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HwApiClientManager calls this object back when the shared client connects or when an activity
 * result comes in; pay() registers it, and the result paths remove it again.
 */
public class HuaweiPayHandler implements HwApiConnectStatusObserver {
    /**
     * Receives the final outcome: 0 on success, 2 for the three cancel-style return codes, 3 for
     * local failures, and otherwise the code passed back by the SDK.
     */
    public HwPayResultCallback payCallback;

    public HuaweiApiClient mHwApiClient;
    /**
     * Chooses which builder pay() uses and which API call startPay() makes; it also picks the
     * "vip" or "CZ" event type in every reportPayEvent call.
     */
    public boolean isWithhold;                 // 是否为代扣签约支付

    /**
     * Only the request that matches isWithhold is built in a given pay() call; startPay() reads
     * the same one.
     */
    public PayReq payReq;
    public WithholdRequest withholdRequest;
    /**
     * amount, productName and requestId are copied as the builders read each key. A request that
     * fails partway can leave the earlier of them set while the request itself is null.
     */
    public String amount;
    public String productName;
    public String requestId;
    /**
     * Stamped at the start of pay() and sent as "startts" in every reportPayEvent call, with the
     * report time as "endts".
     */
    public Long startTime;
    /**
     * Kept so onHandleActivityResult can build the VIP or recharge order report from the same
     * parameters.
     */
    public JSONObject jsonPara;

    /**
     * Stores the inputs, builds the request, checks for failures and then starts or queues the
     * payment. The result is never returned directly. It arrives later through payCallback, from
     * payResultCallback or from onHandleActivityResult.
     */
    public void pay(boolean isWithhold, JSONObject jsonPara, HwPayResultCallback payResultCallback) {
        this.jsonPara = jsonPara;
        payCallback = payResultCallback;
        this.isWithhold = isWithhold;
        startTime = System.currentTimeMillis();
        // 参数构造
        if (this.isWithhold) {
            withholdRequest = buildWithholdRequest(jsonPara);
        } else {
            payReq = buildPayReq(jsonPara);
        }

        // The request is built before this check, so the report can still carry requestId, amount
        // and productName when there is no callback; after that report, the call throws.
        if (null == payCallback) {
            reportPayEvent(this.isWithhold ? "vip" : "CZ", requestId, amount, productName, -1, "null == mHwPayCallback");
            throw new NullPointerException("IHwApiPayResultCallback is null");
        }

        // Either builder returns null when a required key is missing or has the wrong type. The
        // caller then gets code 3 and the client is never touched.
        if (payReq == null && withholdRequest == null) {
            // 未创建相应的收银台请求参数
            reportPayEvent(this.isWithhold ? "vip" : "CZ", requestId, amount, productName, -1, " json err ");
            payCallback.payResult(3, " json err ");
            return;
        }

        mHwApiClient = HwApiClientManager.getInstance().getClient();
        HwApiClientManager.getInstance().isResolveError(true);
        // Registration happens before connectClient(), so the onConnected() that follows a new
        // connection reaches this handler and starts the payment.
        HwApiClientManager.getInstance().addHwApiConnectStatusObserver(this);
        // Three cases: a client that is idle is connected, and startPay() waits for onConnected();
        // a client already connected starts at once; a client still connecting is left alone,
        // since its onConnected() will start the payment.
        if (!mHwApiClient.isConnected() && !mHwApiClient.isConnecting()) {
            HwApiClientManager.getInstance().connectClient();
        } else if (!mHwApiClient.isConnecting()) {
            startPay();
        }
    }

    /**
     * Required keys are read with getString/getInt, which throw on a missing key; the catch turns
     * that into a null request. Optional keys use optString/optInt, which return "" or 0 when the
     * key is absent, so the SDK default is only replaced when a non-empty value is given.
     */
    private PayReq buildPayReq(JSONObject jsonPara) {
        PayReq payReq = null;
        try {
            payReq = new PayReq();
            amount = payReq.amount = jsonPara.getString("amount"); // 金额
            productName = payReq.productName = jsonPara.getString("productName"); // 商品名称
            requestId = payReq.requestId = jsonPara.getString("requestId"); // 请求号
            payReq.productDesc = jsonPara.getString("productDesc");// 商品描述
            payReq.merchantName = jsonPara.getString("merchantName");// 商户名称
            payReq.applicationID = jsonPara.getString("applicationID"); // 应用id
            payReq.merchantId = jsonPara.getString("merchantId");// 商户号
            payReq.sign = jsonPara.getString("sign"); // 签名
            payReq.serviceCatalog = jsonPara.getString("serviceCatalog"); // 业务类型
            payReq.sdkChannel = jsonPara.getInt("sdkChannel"); // 渠道号
            String url = jsonPara.optString("url");//回调地址url
            if (!TextUtils.isEmpty(url)) {
                payReq.url = url;
            }
            String currency = jsonPara.optString("currency");//币种
            if (!TextUtils.isEmpty(currency)) {
                payReq.currency = currency;
            }
            String country = jsonPara.optString("country");//国家码
            if (!TextUtils.isEmpty(country)) {
                payReq.country = country;
            }
            String urlVer = jsonPara.optString("urlver");//接口协议版本
            if (!TextUtils.isEmpty(urlVer)) {
                payReq.urlVer = urlVer;
            }
            String extReserved = jsonPara.optString("extReserved");//商户私有信息
            if (!TextUtils.isEmpty(extReserved)) {
                payReq.extReserved = extReserved;
            }
            String expireTime = jsonPara.optString("expireTime");//订单过期时间
            if (!TextUtils.isEmpty(expireTime)) {
                payReq.expireTime = expireTime;
            }
            String partnerIDs = jsonPara.optString("partnerIDs");//分账参与方ID
            if (!TextUtils.isEmpty(partnerIDs)) {
                payReq.partnerIDs = partnerIDs;
            }
            // optInt yields 0 for an absent key, so a validTime of 0 cannot be told apart from
            // "not given" and leaves the default.
            int validTime = jsonPara.optInt("validTime");//订单有效时间
            if (validTime != 0) {
                payReq.validTime = validTime;
            }
        } catch (Exception e) {
            payReq = null;
        }
        return payReq;
    }


    /**
     * Same pattern as buildPayReq, but here country, currency and tradeType are required keys, and
     * there are no optional expireTime, partnerIDs or validTime fields.
     */
    private WithholdRequest buildWithholdRequest(JSONObject jsonPara) {
        WithholdRequest withholdRequest = null;
        try {
            withholdRequest = new WithholdRequest();
            amount = withholdRequest.amount = jsonPara.getString("amount");
            withholdRequest.country = jsonPara.getString("country");
            withholdRequest.sign = jsonPara.getString("sign"); // 签名
            String extReserved = jsonPara.optString("extReserved");//商户私有信息
            if (!TextUtils.isEmpty(extReserved)) {
                withholdRequest.extReserved = extReserved;
            }
            productName = withholdRequest.productName = jsonPara.getString("productName"); // 商品名称
            withholdRequest.merchantName = jsonPara.getString("merchantName");// 商户名称
            withholdRequest.productDesc = jsonPara.getString("productDesc");// 商品描述
            withholdRequest.sdkChannel = jsonPara.getInt("sdkChannel"); // 渠道号
            withholdRequest.merchantId = jsonPara.getString("merchantId");// 商户号
            requestId = withholdRequest.requestId = jsonPara.getString("requestId"); // 请求号
            withholdRequest.serviceCatalog = jsonPara.getString("serviceCatalog"); // 业务类型
            withholdRequest.applicationID = jsonPara.getString("applicationID"); // 应用id
            withholdRequest.tradeType = jsonPara.getString("tradeType"); // 交易类型
            withholdRequest.currency = jsonPara.getString("currency");//币种
            String url = jsonPara.optString("url");//回调地址url
            if (!TextUtils.isEmpty(url)) {
                withholdRequest.url = url;
            }
            String urlVer = jsonPara.optString("urlver");//接口协议版本
            if (!TextUtils.isEmpty(urlVer)) {
                withholdRequest.urlVer = urlVer;
            }
        } catch (
                Exception e) {
            withholdRequest = null;
        }
        return withholdRequest;
    }

    /**
     * Sends the built request through the API call that matches isWithhold and attaches
     * payResultCallback for the asynchronous answer. It also sets two flags on the current
     * activity when that activity is an ActivityBase.
     */
    private void startPay() {
        PendingResult<PayResult> payResult;
        if (isWithhold) {
            payResult = HuaweiPay.HuaweiPayApi.addWithholdingPlan(mHwApiClient, withholdRequest);
        } else {
            payResult = HuaweiPay.HuaweiPayApi.pay(mHwApiClient, payReq);
        }

        // The PendingResult delivers its answer later to payResultCallback; nothing is waited on
        // here.
        payResult.setResultCallback(payResultCallback);

        Activity activity = APP.getCurrActivity();
        // Activities that are not ActivityBase are skipped, so the two flags below are only set on
        // ActivityBase screens.
        if (activity != null && activity instanceof ActivityBase) {
            ActivityBase activityBase = (ActivityBase) activity;
            activityBase.setCanShowAdWhenOnstart(false);
            // 标记跳转到第三方页面支付
            ((ActivityBase) activity).setGotoThird(true);
        }
    }

    /**
     * A status code of 0 means the SDK has a screen to show, so it is launched with request code
     * 12292, the same value onHandleActivityResult checks. The observer stays registered because
     * the result comes back there. Any other status is reported and handed straight to
     * payCallback.
     */
    public ResultCallback<PayResult> payResultCallback = new ResultCallback<PayResult>() {
        @Override
        public void onResult(PayResult payResult) {
            Status status = payResult.getStatus();
            int statusCodeNew = status.getStatusCode();
            if (statusCodeNew == 0) {   //打开华为支付收银台
                try {
                    Activity activity = APP.getCurrActivity();
                    // With no current activity, nothing is launched, no callback is made and the
                    // observer stays registered.
                    if (null != activity) {
                        status.startResolutionForResult(activity, 12292);
                    }
                } catch (IntentSender.SendIntentException exception) {
                    // If the cashier screen could not be launched, the caller gets code 3 with an
                    // empty message and the observer is removed.
                    payCallback.payResult(3, "");
                    HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(HuaweiPayHandler.this);
                }
            } else {
                //打开华为支付收银台失败
                reportPayEvent(isWithhold ? "vip" : "CZ", requestId, amount, productName, payResult.getStatus().getStatusCode(), payResult.getStatus().getStatusMessage());

                // The SDK's own status code and message are passed through unchanged.
                payCallback.payResult(payResult.getStatus().getStatusCode(), payResult.getStatus().getStatusMessage());
                HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(HuaweiPayHandler.this);
            }
        }
    };

    /**
     * Reached after connectClient() in pay() completes; the request built in pay() is then sent.
     */
    @Override
    public void onConnected() {
        startPay();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Neither a suspended nor a failed connection sends anything to payCallback from this class.
     */
    @Override
    public void onConnectionFailed(int i) {
    }

    /**
     * Only request code 12292 is handled. RESULT_OK with parsed info branches on the return code:
     * 0 is success; 30000, 30005 and 30002 send code 2 with JSON from OnlineHelper; any other code
     * is passed through. If no info can be parsed, or the result is not RESULT_OK, the caller gets
     * code 3. Each of these branches removes the observer.
     */
    @Override
    public void onHandleActivityResult(final int requestCode, final int resultCode, Intent data) {
        final int CODE_HUAWEI_REQ_CODE_PAY = 12292;
        if (requestCode == CODE_HUAWEI_REQ_CODE_PAY) { // 华为支付
            APP.getCurrHandler().obtainMessage();
            if (resultCode == Activity.RESULT_OK) {  // 成功
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    final Map<String, Object> mapReqWithparam = new HashMap<String, Object>();
                    if (payResultInfo.getReturnCode() == 0) {
                        // On success, the order report uses payResult "1". It goes to
                        // reportVipOrder for a VIP-style product name and to reportRechargeOrder
                        // otherwise; a JSON error skips the report but not the callback.
                        if (jsonPara != null) {
                            try {
                                String aProductName = jsonPara.getString("productName");
                                if (aProductName != null && aProductName.contains("开通VIP")
                                        || aProductName.contains("VIP连续包月")
                                        || aProductName.contains("开通超V")
                                        || aProductName.contains("超V连续包月")) {// vip
                                    reportVipOrder(jsonPara, "1");
                                    // These two preference flags are only written on this success
                                    // path.
                                    SPHelperTemp.getInstance().setBoolean("is_vip_for_no_ad", true);
                                    SPHelperTemp.getInstance().setBoolean("pay_huawei_vip_success", true);
                                } else {
                                    // The page name sent in the recharge order report depends on
                                    // this static flag.
                                    if (WebFragment.fromMineAccount) {
                                        reportRechargeOrder(jsonPara, "1", "我的页面我的帐户");
                                    } else {
                                        reportRechargeOrder(jsonPara, "1", "我的页面");
                                    }

                                }
                            } catch (JSONException e1) {
                            }
                        }
                        //以下是支付成功信息
                        mapReqWithparam.put("returnCode", payResultInfo.getReturnCode());
                        mapReqWithparam.put("userName", payResultInfo.getUserName());
                        mapReqWithparam.put("orderID", payResultInfo.getOrderID());
                        mapReqWithparam.put("amount", payResultInfo.getAmount());
                        mapReqWithparam.put("errMsg", payResultInfo.getErrMsg());
                        mapReqWithparam.put("time", payResultInfo.getTime());
                        mapReqWithparam.put("requestId", payResultInfo.getRequestId());

                        if (isWithhold) {
                            mapReqWithparam.put("withholdID", payResultInfo.getWithholdID());
                        }

                        // The success event uses the order ID and amount returned by the SDK, not
                        // requestId and amount from the request.
                        reportPayEvent(isWithhold ? "vip" : "CZ", payResultInfo.getOrderID(), payResultInfo.getAmount(), productName, 0, "");

                        payCallback.payResult(0, "");
                        HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(this);
                    } else if (30000 == payResultInfo.getReturnCode()
                            || 30005 == payResultInfo.getReturnCode() || 30002 == payResultInfo.getReturnCode()) {
                        String responseJs = null;
                        // 30000 maps to a -9000 payload; 30005 and 30002 both map to -9001.
                        // Whatever OnlineHelper returns is sent as the message with code 2.
                        if (30000 == payResultInfo.getReturnCode()) {
                            responseJs = OnlineHelper.getPayResultJson(-9000);
                        } else {
                            responseJs = OnlineHelper.getPayResultJson(-9001);
                        }
                        reportPayEvent(isWithhold ? "vip" : "CZ", requestId, amount, productName, payResultInfo.getReturnCode(), payResultInfo.getErrMsg());
                        payCallback.payResult(2, responseJs);
                        HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(this);

                    } else {  // 其他支付异常
                        // Failure order reports use payResult "2". Recharge failures here always
                        // name the same page and do not check WebFragment.fromMineAccount.
                        if (jsonPara != null) {
                            try {
                                String aProductName = jsonPara.getString("productName");
                                if (isVipProductName(aProductName)) {// vip
                                    reportVipOrder(jsonPara, "2");
                                } else {
                                    reportRechargeOrder(jsonPara, "2", "我的页面");
                                }
                            } catch (JSONException e1) {
                            }
                        }
                        payCallback.payResult(payResultInfo.getReturnCode(), payResultInfo.getErrMsg());
                        HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(this);
                    }
                } else { // 未能从Intent中解析出支付结果
                    // The Intent gave no PayResultInfo, so the request code is reported as the
                    // error code and the caller gets 3.
                    reportPayEvent(isWithhold ? "vip" : "CZ", requestId, amount, productName, requestCode, " resultCode != Activity.RESULT_OK ");
                    payCallback.payResult(3, "");
                    HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(this);
                }
            } else { // 其他错误
                // A result other than RESULT_OK (for example when the screen is closed) is
                // reported as a failed order, then sent to the caller as code 3.
                if (jsonPara != null) {
                    try {
                        String aProductName = jsonPara.getString("productName");
                        if (isVipProductName(aProductName)) {// vip
                            reportVipOrder(jsonPara, "2");
                        } else {
                            reportRechargeOrder(jsonPara, "2", "我的页面");
                        }
                    } catch (JSONException e1) {
                    }
                }
                reportPayEvent(isWithhold ? "vip" : "CZ", requestId, amount, productName, requestCode, "requestCode != CODE.CODE_HUAWEI_REQ_CODE_PAY ");
                payCallback.payResult(3, "");
                HwApiClientManager.getInstance().removeHwApiConnectStatusObserver(this);
            }
        }
    }


    /**
     * Joins the map's entries as key=value pairs in sorted key order, separated by "&", and leaves
     * out the "sign" key. Non-String values go through String.valueOf. For example, {b=2, a="x",
     * sign="s"} sorts to a, b, sign and gives "a=x&b=2".
     */
    private String buildSignString(Map<String, Object> param) {
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(param.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            Object obj = param.get(key);
            String value = null;
            if (obj instanceof String) {
                value = (String) obj;
            } else {
                value = String.valueOf(obj);
            }
            if (!"sign".equals(key) && value != null) {
                content.append((i == 0 ? "" : "&") + key + "=" + value);
            }
        }
        return content.toString();
    }

    /**
     * Sends one realtime event for a payment attempt. The user ID falls back to "guest" when there
     * is no stored account or its ID is empty. A non-zero error becomes "code:message" cut to 100
     * characters, e.g. 30000 with "x" gives "30000:x"; zero is sent as "0". The product field is
     * "money:detailName".
     */
    private void reportPayEvent(String productType, String orderId, String money, String detailName, int errorCode, String errorMsg) {
        HWAccountInfo hwAccountInfo = HWAccountInfo.deserializeAccountInfo();
        String userId = "guest";
        if (null != hwAccountInfo) {
            if (!TextUtils.isEmpty(hwAccountInfo.getUserID())) {
                userId = hwAccountInfo.getUserID();
            }
        }

        String nErrorCode;
        if (errorCode != 0) {
            nErrorCode = errorCode + ":" + errorMsg;
            if (nErrorCode.length() > 100) {
                nErrorCode = nErrorCode.substring(0, 100);
            }
        } else {
            nErrorCode = "0";
        }

        // A LinkedHashMap keeps the keys in the order they are put in below.
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();

        infoMap.put("model", "M4");
        infoMap.put("iftype", "IF3");
        infoMap.put("event", productType);
        infoMap.put("startts", "" + startTime);
        infoMap.put("endts", "" + System.currentTimeMillis());
        infoMap.put("userid", userId);
        infoMap.put("orderid", orderId);
        infoMap.put("errorcode", nErrorCode);
        infoMap.put("productname", money + ":" + detailName);

        HuaweiEventReporter.monitorEventRealtime(null, "OM103", infoMap);
    }

    /**
     * Whether a product name is one of the VIP products (open VIP, VIP monthly, open super VIP,
     * super VIP monthly); a null name is not.
     */
    static boolean isVipProductName(String productName) {
        return productName != null && (productName.contains("开通VIP") || productName.contains("VIP连续包月")
                || productName.contains("开通超V") || productName.contains("超V连续包月"));
    }

    /**
     * All three top-level keys are read in one try, so if one is missing, it and the keys after it
     * stay null. The report still goes out with those values as null.
     */
    private void reportVipOrder(JSONObject jsonPara, String result) {
        String productID = null;
        String money = null;
        String requestId = null;
        String days = null;
        String validDate = null;
        try {
            productID = jsonPara.getString("productName");
            money = jsonPara.getString("amount");
            requestId = jsonPara.getString("requestId");
        } catch (JSONException e) {
        }

        HashMap<String, String> params = new HashMap<>();
        try {
            // extReserved must be a nested JSON object here. If it is absent or a plain string,
            // getJSONObject throws and startDate and endDate stay null; validDate fills startDate
            // and days fills endDate.
            JSONObject extReserved = jsonPara.getJSONObject("extReserved");
            if (null != extReserved) {
                validDate = extReserved.getString("validDate");
                days = extReserved.getString("days");
            }
        } catch (JSONException e) {
        }

        params.put("iftype", "IF4"); //接口
        params.put("detailid", Device.detailId);
        params.put("name", productID); //  产品名称
        params.put("period", "");
        params.put("requestId", requestId);
        params.put("startDate", validDate);
        params.put("endDate", days);
        params.put("money", money); // 金额
        params.put("isAuto", "");
        params.put("payResult", result); // 支付结果
        JSONObject OrderFrom = new JSONObject();
        try {
            OrderFrom.put("incomeType", "VIP收入"); // 收入来源
            OrderFrom.put("pageName", "我的页面");
            OrderFrom.put("entranceName", "专属优惠套餐");
            OrderFrom.put("campaignID", "0");
            params.put("orderFrom", OrderFrom.toString());
        } catch (JSONException e) {
        }
        HuaweiEventReporter.onEvent(APP.getAppContext(), "V005", params);
    }

    /**
     * Builds the same kind of order report as reportVipOrder, but for a recharge, and sends it as
     * event "V006". The caller chooses the page name, and missing keys leave their values null.
     */
    private void reportRechargeOrder(JSONObject jsonPara, String result, String pageName) {
        String productID = null;
        String money = null;
        String requestId = null;
        try {
            productID = jsonPara.getString("productName");
            money = jsonPara.getString("amount");
            requestId = jsonPara.getString("requestId");
        } catch (JSONException e) {
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("iftype", "IF3");    //接口
        params.put("detailname", productID);    //产品名称
        params.put("requestId", requestId);
        params.put("detailid", Device.detailId);
        params.put("money", money);    //金额
        params.put("virtual", "");
        params.put("coupon", "");
        params.put("payResult", result); // 支付结果
        JSONObject OrderFrom = new JSONObject();
        try {
            OrderFrom.put("incomeType", "充值收入"); // 收入来源
            OrderFrom.put("pageName", pageName);
            OrderFrom.put("entranceName", "专属优惠套餐");
            OrderFrom.put("campaignID", "0");
            params.put("orderFrom", OrderFrom.toString());
        } catch (JSONException e) {
        }
        HuaweiEventReporter.onEvent(APP.getAppContext(), "V006", params);
    }
}
