/*
 * Base for payment flows. start checks the callback and the parameters, then launches the
 * subclass's pay activity with the parameters as an intent extra. Results come back as messages to
 * a main-looper Handler, which the constructor registers with PayMessenger. Message what 1002
 * converts the HMS PayResultInfo and reports success. Message what 1003 reports a failure built
 * from arg1 and an optional reason string. Both the success and the error path unregister the
 * handler before calling the callback, so each instance expects a single outcome.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.reader.common.payment.impl.HwPayBaseActivity;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * 通用 支付相关实现基类
 * 约束支付相关操作
 */
public abstract class PaymentBase<T extends BaseData> {
	private static final String TAG = "ReaderCommon_Payment_PayImplBase";

	/**
	 * 支付参数
	 */
	public T payParam;

	/**
	 * 支付回调
	 */
	public PayCallback callback;

	/**
	 * 支付运行结果处理句柄
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 支付成功
				case 1002:
					AppLog.i(TAG, "MSG_HMS_PAY_SUCCESS");
					onPaySuccess(toHttpResult(CastUtils.cast(msg.obj, PayResultInfo.class)));
					break;

				// HMS SDK调用失败
				case 1003:
					// The failure code travels in arg1. obj carries an optional reason, which
					// becomes an empty string when it is not a String.
					int resultCode = msg.arg1;
					String errorMsg = msg.obj instanceof String ? (String) msg.obj : "";

					String replacedMsg = "hms_sdk_invoke_failed"
							+ " , errorCode: " + resultCode + ",reason" + errorMsg;

					onPayError(resultCode, replacedMsg);
					break;
				default:
					break;

			}
		}
	};

	public PaymentBase(T payParam, PayCallback callback) {
		this.payParam = payParam;
		this.callback = callback;
		PayMessenger.getInstance().register(handler);
	}

	/**
	 * Copies each field from the HMS result into the HTTP bean. A null input yields an empty bean
	 * rather than null, so onPaySuccess always receives an object.
	 */
	private com.huawei.reader.http.bean.PayResultInfo toHttpResult(PayResultInfo info) {
		com.huawei.reader.http.bean.PayResultInfo result = new com.huawei.reader.http.bean.PayResultInfo();
		if (null != info) {
			result.setAmount(info.getAmount());
			result.setCountry(info.getCountry());
			result.setCurrency(info.getCurrency());
			result.setErrMsg(info.getErrMsg());
			result.setOrderId(info.getOrderID());
			result.setRequestId(info.getRequestId());
			result.setReturnCode(info.getReturnCode());
			result.setSign(info.getSign());
			result.setTime(info.getTime());
			result.setUserName(info.getUserName());
		}
		return result;
	}

	private void onPayError(int code, String msg) {
		PayMessenger.getInstance().unregister(handler);
		AppLog.i(TAG, "callback error to invoker, error code is " + code + "; error msg is " + msg);
		callback.onPayFailed(code, msg);
	}

	private void onPaySuccess(com.huawei.reader.http.bean.PayResultInfo result) {
		PayMessenger.getInstance().unregister(handler);
		AppLog.i(TAG, "callback success to invoker");
		callback.onPaySuccess(result);
	}

	private boolean checkParams() {
		// With no callback there is nobody to notify, so the handler is only unregistered. Calling
		// onPayError here would dereference the null callback.
		if (null == callback) {
			AppLog.w(TAG, "pay callback is null.");
			PayMessenger.getInstance().unregister(handler);
			return false;
		}
		if (null == payParam) {
			AppLog.w(TAG, "pay param is null.");
			onPayError(-1, "invalid_input_param");
			return false;
		}
		return true;
	}

	private void launchPayActivity() {
		AppLog.d(TAG, "start pay.");
		Context ctx = AppContext.getContext();
		if (null == ctx) {
			// No intent can be built without a context, so the flow ends through onPayError with
			// code -1.
			onPayError(-1, "invalid_context");
			return;
		}
		Intent intent = new Intent(ctx, getPayActivityClass());
		intent.putExtra("intent_data_key_pay_param", payParam);
		// NEW_TASK is needed because the application context, not an Activity, starts the
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityUtils.safeStartActivity(ctx, intent);
	}

	/**
	 * get pay activity class
	 */
	public abstract Class<? extends HwPayBaseActivity> getPayActivityClass();

	/**
	 * 约定支付操作
	 */
	public void start() {
		if (!checkParams()) {
			return;
		}
		launchPayActivity();
	}
}
