/*
 * Starts a WeChat payment from fields sent by the server. initFormJson fills the public fields
 * from a JSON object, then exec checks the WeChat client and sends a PayReq built from those
 * fields. exec hides the progress dialog on every path, including its two early returns.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

/**
 * 微信支付逻辑
 */
public class WeChatPayAction extends SmsPaymentTask {
    public String appId;
    public String appKey;
    public String nonceStr;
    public String packageValue;
    public String partnerId;
    public String prepayId;
    public String timeStamp;
    public String sign;

    @Override
    public void exec() {
        IWXAPI api = WeChatHelper.registerWx(APP.getAppContext());
        // 检测是否安装
        if (!api.isWXAppInstalled()) {
            // 微信未安装
            APP.showToast(R.string.can_not_support_wx_pay2);
            APP.hideProgressDialog();
            return;
        }
        // 检测版本是否支持支付
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            // 无法支持微信支付功能
            APP.showToast(R.string.can_not_support_wx_pay1);
            APP.hideProgressDialog();
            return;
        }
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = sign;
        api.sendReq(request);
        APP.hideProgressDialog();
    }

    @Override
    public boolean initFormJson(JSONObject json) {
        // Sent before any field is read, so it goes out even when parsing then fails.
        APP.sendEmptyMessage(626);
        try {
            // optString does not throw when payappid is absent, so the platform key registered for
            // "weixin" fills appId in that case.
            String openAppId = json.optString("payappid");
            if (TextUtils.isEmpty(openAppId)) {
                // 如果没拿到platfrom为weixin的申请的appId
                appId = PlatformKeyProvider.platformKey(APP.getAppContext(), "weixin");
            } else {
                appId = openAppId;
            }
            // These keys are required: getString throws when one is missing, the catch returns
            // false, and fields assigned before the failure keep their new values.
            appKey = json.getString("appkey");
            nonceStr = json.getString("noncestr");
            packageValue = json.getString("packageStr");
            partnerId = json.getString("partnerid");
            prepayId = json.getString("prepayid");
            timeStamp = json.getString("timestamp");
            sign = json.getString("sign");
            return true;
        } catch (Exception e) {
            // if you reach this, maybe your server response is err
            return false;
        }
    }
}
