/*
 * Routes Handler messages for one screen. mHandler passes each message to handleMessage, which
 * first offers it to the weakly held callback. It then handles shared UI codes: toasts, progress
 * and alert dialogs, opening a book, launching the fee screen and floating-view signals. Unless
 * isWebPage is set, a second switch handles payment-result codes. The owner is expected to call
 * onPause and onResume, which switch how code 600 behaves, onDestroy to drop pending dialog
 * messages, and onActivityResult to record a fee result.
 */
package com.torbedor.iReader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.PushForReadDefaltActivity;
import com.torbedor.iReader.globalDialog.GlobalDialogMgr;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.FloatViewGroup;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.ApkUtils;
import unnamed.BookOpener2;
import unnamed.LaunchTracker;
import unnamed.OpenBookReporter;
import unnamed.Sms5PayChannel;
import unnamed.FeeManager;
import unnamed.SmsSender;
import unnamed.ToastUtil;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.TimeLogger;

public class HandlerMessageHelper<T> implements Handler.Callback {
    /**
     * Stays -1 until onActivityResult sees a non-empty pay_result extra. It then becomes 0, or 1
     * when the value equals success ignoring case, so "SUCCESS" gives 1 and "fail" gives 0.
     */
    public int mFeeResult = -1;
    /**
     * Set from the channel in code 609, or forced to 2 by onActivityResult.
     */
    public int mFeePurpose;
    /**
     * True between onPause and onResume. While true, code 600 cancels the current download task
     * instead of opening the fee screen.
     */
    public boolean mIsPause;
    /**
     * 0 when the channel reports a large fee, 1 otherwise.
     */
    public int mIsFullOrder;

    public WeakReference<Activity> mActivity = null;
    public WeakReference<Handler.Callback> mCallback = null;
    public WeakReference<T> mControler = null;
    /**
     * When true, payment codes are not handled here, and the outcome of the first switch is
     * returned as is.
     */
    public boolean isWebPage = false;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the helper must
     * be built on a thread that has one.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HandlerMessageHelper.this.handleMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // A cleared callback or activity makes every message count as handled, so nothing below
        // runs against a screen that is gone.
        if (mCallback == null || mCallback.get() == null) {
            return true;
        }
        if (this.mActivity == null || this.mActivity.get() == null) {
            return true;
        }
        // The owner's callback gets first refusal; if it returns true, the shared handling is
        // skipped.
        if (mCallback != null && mCallback.get() != null && mCallback.get().handleMessage(msg)) {
            return true;
        }
        // Dialogs are anchored on the parent activity when this activity is hosted inside one.
        Activity activity = this.mActivity.get();
        if (this.mActivity.get().getParent() != null) {
            activity = this.mActivity.get().getParent();
        }
        // Starts as handled; cases that only observe a message set it to false so other handlers
        // can still act on it.
        boolean handled = true;
        switch (msg.what) {
            // msg.obj must be a String here, an Integer for code 9 and a Spanned for code 20, or
            // the cast throws.
            case 2:
                ToastUtil.Toast((String) msg.obj);
                break;
            // Codes 3, 5 and 4 show, cancel and hide the progress dialog, and only act on
            // ActivityBase screens.
            case 3:
                if (this.mActivity.get() instanceof ActivityBase) {
                    ((ActivityBase) this.mActivity.get()).showProgressDialog((String) msg.obj);
                }
                break;
            case 5:
                if (this.mActivity.get() instanceof ActivityBase) {
                    ((ActivityBase) this.mActivity.get()).cancelProgressDialog();
                }
                break;
            case 4:
                if (this.mActivity.get() instanceof ActivityBase) {
                    ((ActivityBase) this.mActivity.get()).hideProgressDialog();
                }
                break;
            case 6:
                SmsSender.onSmsTimeout();
                break;
            case 9:
                ToastUtil.Toast(((Integer) msg.obj).intValue());
                break;
            case 20:
                ToastUtil.Toast((Spanned) msg.obj);
                break;
            // msg.obj is a file path. The toast shows the name without its extension, followed by
            // the download-failure string.
            case 120:
                APP.hideProgressDialog();
                APP.showToast(FILE.getNameNoPostfix((String) msg.obj)
                        + this.mActivity.get().getResources().getString(R.string.download_fail));
                break;
            // Consumed with no action.
            case 123:
                break;
            // Codes 3100 to 3103 expect a String array and pass index 1 before index 0. 3101 adds
            // the OK button set and 3102 the cancel set. A missing dialog controller ends the case
            // silently.
            case 3100:
                if (this.mActivity.get() instanceof ActivityBase) {
                    String[] args1 = (String[]) msg.obj;
                    AlertDialogController alertDialog = ((ActivityBase) this.mActivity.get())
                            .getAlertDialogController();
                    if (alertDialog == null) {
                        break;
                    }
                    alertDialog.showDialog(activity, args1[1], args1[0]);
                }
                break;
            case 3101:
                if (this.mActivity.get() instanceof ActivityBase) {
                    String[] args2 = (String[]) msg.obj;
                    AlertDialogController alertDialog = ((ActivityBase) this.mActivity.get())
                            .getAlertDialogController();
                    if (alertDialog == null) {
                        break;
                    }
                    alertDialog.showDialog(activity, args2[1], args2[0], R.array.btn_ok);
                }
                break;
            case 3102:
                if (this.mActivity.get() instanceof ActivityBase) {
                    String[] args3 = (String[]) msg.obj;
                    AlertDialogController alertDialog = ((ActivityBase) this.mActivity.get())
                            .getAlertDialogController();
                    if (alertDialog == null) {
                        break;
                    }
                    alertDialog.showDialog(activity, args3[1], args3[0], R.array.btn_cancel);
                }
                break;
            case 3103:
                if (this.mActivity.get() instanceof ActivityBase) {
                    // arg2 of 0 or less selects the default cancel text, for example arg2 = 0
                    // gives true; arg1 goes to the dialog as is.
                    boolean useDefaultCancelText = msg.arg2 <= 0;
                    String[] args2 = (String[]) msg.obj;
                    AlertDialogController alertDialog = ((ActivityBase) this.mActivity.get())
                            .getAlertDialogController();
                    if (alertDialog == null) {
                        break;
                    }
                    // A four-entry array also passes entries 2 and 3; any other length uses the
                    // shorter overload.
                    if (args2.length == 4) {
                        alertDialog.showDialog(activity, args2[1], args2[0], msg.arg1, args2[2],
                                args2[3], useDefaultCancelText, true);
                    } else {
                        alertDialog.showDialog(activity, args2[1], args2[0], msg.arg1,
                                useDefaultCancelText);
                    }
                }
                break;
            // Opens a book from the message Bundle. It reports not handled when there is no
            // current activity, or when the reader is already in front, so the book is not opened
            // a second time.
            case 110: {
                OpenBookReporter.reportNode("打开书籍_openBookMsg_处理打开消息");
                TimeLogger.end("打开书籍消息", "处理消息");
                LOG.D("Ad_msg", "MSG_ONLINE_CHAP_OPEN  " + Util.getDatatime());
                if (this.mActivity.get() instanceof ActivityBase) {
                    ((ActivityBase) this.mActivity.get()).hideProgressDialog();
                }
                Activity currentActivity = APP.getCurrActivity();
                if (currentActivity == null) {
                    return false;
                }
                if (currentActivity instanceof Activity_BookBrowser_TXT) {
                    return false;
                }

                //start reader
                if (LaunchTracker.resetFlag && LaunchTracker.launchTime > 0) {
                    // Reported at most once per launch: launchTime must be positive, and the flag
                    // is cleared afterwards. Elapsed time is now minus launchTime, so a launch at
                    // 1000 ms handled at 3500 ms reports 2500.
                    SensorsTracker.trackEnterLandingPageEvent(LaunchTracker.performanceTag, "readBook", System.currentTimeMillis() - LaunchTracker.launchTime);
                    LaunchTracker.resetFlag = false;
                }
                // Both reader flags are set before openBook so the reader can see them. A push
                // entry activity is finished only after the open call.
                boolean isPush = currentActivity instanceof PushForReadDefaltActivity;
                Activity_BookBrowser_TXT.isFromPushForRead = isPush;
                Activity_BookBrowser_TXT.openedFromMessage = true;

                BookOpener2.openBook(msg.getData().getString("BookPathName"),
                        msg.getData().getInt("BookId"), msg.getData().getInt("ChapID"),
                        msg.getData().getBoolean("OnlineRead"), false,
                        msg.getData().getBoolean("FromWeb"),
                        msg.getData().getBoolean("startShelef"),
                        msg.getData().getString("url_params"));

                APP.clearBookStatus();
                if (isPush) {
                    currentActivity.finish();
                }
                break;
            }
            // While paused, only the pending download is cancelled. Otherwise the fee screen
            // opens, unless it is already this activity; canonical class names are compared
            // ignoring case, and a match returns true without opening a duplicate.
            case 600: {
                APP.hideProgressDialog();
                if (this.mIsPause) {
                    FeeManager.getInstance().cancelCurrDownloadTask();
                } else {
                    if (getActivity() != null) {
                        if (ActivityFee.class.getCanonicalName().equalsIgnoreCase(
                                getActivity().getClass().getCanonicalName())) {
                            return true;
                        }
                    }
                    Intent intent = new SafeIntent(null);
                    intent.setClass(getActivity(), ActivityFee.class);
                    // start_from is 1 when the reader is current, 2 for any other current
                    // activity, and absent when there is none.
                    if (APP.getCurrActivity() != null) {
                        if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                            intent.putExtra("start_from", 1);
                        } else {
                            intent.putExtra("start_from", 2);
                        }
                    }
                    if (msg.getData() != null) {
                        intent.putExtras(msg.getData());
                    }
                    // The result comes back under request code 4096, through whichever activity or
                    // fragment started it.
                    startActivityForResult(intent, 4096);
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, 0);
                }
                break;
            }
            // Codes 920010 to 920013 are observed and then reported as not handled, so other
            // handlers still receive them. The float check here is skipped in healthy mode.
            case 920010:
                if (mControler.get() != null && mControler.get() instanceof BaseFragment) {
                    if (!DBUtils.isHealthyMode()) {
                        GlobalDialogMgr.getInstance().checkToShowFloat(((BaseFragment) mControler.get()), mControler.get().getClass().getSimpleName(), ((BaseFragment) mControler.get()).getFragmentKey(), true);
                    }
                }
                handled = false;
                break;
            // 920011 turns floating-view scrolling off and 920012 turns it on. Fragments without a
            // float view are ignored.
            case 920011:
                if (mControler.get() != null && mControler.get() instanceof BaseFragment) {
                    FloatViewGroup floatView = ((BaseFragment) mControler.get()).mFloatView;
                    if (floatView != null) {
                        floatView.setScrolling(false);
                    }
                }
                handled = false;
                break;
            case 920012:
                if (mControler.get() != null && mControler.get() instanceof BaseFragment) {
                    FloatViewGroup floatView = ((BaseFragment) mControler.get()).mFloatView;
                    if (floatView != null) {
                        floatView.setScrolling(true);
                    }
                }
                handled = false;
                break;
            // Dialog checks are keyed by the controller's simple class name and its fragment key.
            case 920013:
                if (mControler.get() != null && mControler.get() instanceof BaseFragment) {
                    GlobalDialogMgr.getInstance().checkToShowDialog(mControler.get().getClass().getSimpleName(), ((BaseFragment) mControler.get()).getFragmentKey());
                }
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        // 非网页界面时处理支付相关消息
        if (isWebPage) {
            // Payment codes that reach a web page fall through to here. A payment-only code such
            // as 12352 then returns false, because the first switch's default cleared handled.
            return handled;
        }
        switch (msg.what) {
            // The Bundle must hold a Sms5PayChannel under feeHuaFuBao. The purpose and order flag
            // are recorded before the channel is opened.
            case 609: {
                APP.hideProgressDialog();
                Sms5PayChannel channel = (Sms5PayChannel) (msg.getData()
                        .getSerializable("feeHuaFuBao"));
                mFeePurpose = channel.mFeePurpose;
                mIsFullOrder = channel.isLargeFee() ? 0 : 1;
                channel.openHuaFuBao();
                return true;
            }
            // Every payment code below returns true, so the first switch's outcome is ignored for
            // them.
            case 12352:
                APP.showToast("支付成功");
                hideProgressDialog();
                return true;
            case 12353: {
                Object obj = msg.obj;
                // With a JSON payload, the toast shows its msg field, which may be empty. With no
                // payload, it shows the fixed failure text.
                String desp = obj != null ? getMsgFromPayResultJson(String.valueOf(obj)) : "支付失败";
                APP.showToast(desp);
                hideProgressDialog();
                return true;
            }
            // Codes 624, 629 and 633 report success through showPayResult; 625, 630 and 634 report
            // failure.
            case 624:
                unregisterWxReceiver();
                hideProgressDialog();
                showPayResult(true);
                return true;
            case 625: {
                Object obj = msg.obj;
                String payResult = null;
                if (obj != null) {
                    payResult = String.valueOf(obj);
                } else {
                    payResult = getPayResultDefaultJson();
                }
                unregisterWxReceiver();
                hideProgressDialog();
                showPayResult(false);
                return true;
            }
            // Codes 626, 631 and 632 only hide the progress dialog and call registerWxReceiver.
            case 626:
                APP.hideProgressDialog();
                registerWxReceiver();
                return true;
            case 629:
                unregisterWxReceiver();
                hideProgressDialog();
                showPayResult(true);
                return true;
            case 630: {
                Object obj = msg.obj;
                String payResult = null;
                if (obj != null) {
                    payResult = String.valueOf(obj);
                } else {
                    payResult = getPayResultDefaultJson();
                }
                unregisterWxReceiver();
                hideProgressDialog();
                LOG.I("GlobalPay", "qq fail : " + payResult);
                showPayResult(false);
                return true;
            }
            case 631:
                APP.hideProgressDialog();
                registerWxReceiver();
                return true;
            case 632:
                APP.hideProgressDialog();
                registerWxReceiver();
                return true;
            case 633:
                unregisterWxReceiver();
                hideProgressDialog();
                showPayResult(true);
                return true;
            case 634:
                unregisterWxReceiver();
                hideProgressDialog();
                showPayResult(false);
                return true;
        }
        // Codes in neither switch return whatever the first switch decided.
        return handled;
    }

    public HandlerMessageHelper(Activity activity, Handler.Callback cb, T controler) {
        // All three references are weak, so the caller must keep the activity, callback and
        // controller alive elsewhere.
        this.mActivity = new WeakReference<Activity>(activity);
        this.mCallback = new WeakReference<Handler.Callback>(cb);
        this.mControler = new WeakReference<T>(controler);
    }

    public Activity getActivity() {
        if (mActivity == null || mActivity.get() == null) {
            return null;
        }
        return this.mActivity.get();
    }

    public void hideProgressDialog() {
        // Goes through APP rather than mHandler, so the hide happens wherever APP dispatches code
        // 4.
        APP.sendEmptyMessage(4);
    }

    public void onPause() {
        mIsPause = true;

    }

    public void onStop() {

    }

    public void onResume() {
        mIsPause = false;
    }

    public void onDestroy() {
        // Only pending dialog and progress messages (3100 to 3103, 3 and 4) are dropped, so they
        // cannot run against a destroyed screen. Other queued codes are still delivered.
        mHandler.removeMessages(3102);
        mHandler.removeMessages(3101);
        mHandler.removeMessages(3100);
        mHandler.removeMessages(3103);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
    }

    public final static String KEY_PAY_RESULT_JSON = "KEY_PAY_RESULT_JSON";
    public final static int PAY_RESULT_CODE_USER_CANCEL = -9000;
    public final static int PAY_RESULT_CODE_NET_ERROR = -9001;
    public final static int PAY_RESULT_CODE_UNHANDLE = -8000; // 对外回调未处理处理

    /**
     * requestCode and the result code are ignored; only the pay_result extra matters. Any
     * exception is logged and the fields keep their earlier values.
     */
    public void onActivityResult(int requestCode, int RESULT_OK, Intent data) {
        try {
            if (data != null && data.getExtras() != null && !TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
                String payResult = data.getExtras().getString("pay_result");
                mFeeResult = 0;
                mFeePurpose = 2;
                if (payResult.equalsIgnoreCase("success")) {
                    mFeeResult = 1;

                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Builds a JSON object with code and msg. Only the network-error and user-cancel codes get
     * localized text; for example -8000 gives code -8000 and an empty msg.
     */
    public static String getPayResultJson(int payResultCode) {
        JSONObject mainObj = new JSONObject();
        String msg = "";
        switch (payResultCode) {
            case PAY_RESULT_CODE_NET_ERROR:
                msg = APP.getString(R.string.pay_result_fail_net_error);
                break;
            case PAY_RESULT_CODE_USER_CANCEL:
                msg = APP.getString(R.string.pay_result_fail_user_cancel);
                break;
        }
        try {
            mainObj.put("code", payResultCode);
            mainObj.put("msg", msg);
        } catch (JSONException e) {
            LOG.e(e);
        }
        return mainObj.toString();
    }

    public static String getPayResultDefaultJson() {
        return getPayResultJson(PAY_RESULT_CODE_UNHANDLE);
    }

    public static String getMsgFromPayResultJson(String json) {
        String msg = "";
        // Returns an empty string for null or empty input, for input that is not a JSON object, or
        // on any parse failure. For example {"code":-9000,"msg":"x"} gives x, while [1] fails the
        // cast and gives an empty string.
        if (!StringUtil.isEmptyNull(json)) {
            try {
                JSONTokener jsonTokener = new JSONTokener(json);
                JSONObject mainObj = (JSONObject) jsonTokener.nextValue();
                msg = mainObj.optString("msg", "");
            } catch (Throwable e) {
            }
        }
        return msg;
    }

    private void unregisterWxReceiver() {
    }

    private void registerWxReceiver() {
    }

    private void showPayResult(boolean result) {
        // The message is built as code 2 with success or failure text and sent through the
        // activity's own handler, so the activity's handling of code 2 shows it. getActivity must
        // be an ActivityBase.
        Message message = getHandler().obtainMessage();
        message.what = 2;
        message.obj = result ? "支付成功" : "充值失败";
        ((ActivityBase) getActivity()).getHandler().sendMessage(message);
    }

    // /Fragment的调用有点不同
    private void startActivityForResult(Intent intent, int RequestCode) {
        // A controller that has been collected starts nothing. Activities and BaseFragment
        // controllers each start the intent themselves; any other controller type does nothing.
        if (mControler == null || mControler.get() == null) {
            return;
        }
        if (mControler.get() instanceof Activity) {
            ((Activity) mControler.get()).startActivityForResult(intent, RequestCode);
        } else if (mControler.get() instanceof BaseFragment) {
            ((BaseFragment) mControler.get()).startActivityForResult(intent, RequestCode);
        }
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    private void apkInstallConfirm(String title, String extra) {
        APP.showDialog(title, new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object value) {
                // A null value is ignored. Button 11 installs the named asset; any other button
                // sends 615 for one particular asset name and 603 for all others.
                if (value == null) {
                    return;
                }
                String extraDetail = (String) value;
                if (which == 11) {
                    apkInstall(extraDetail);
                } else {
                    if (extraDetail.equals("alipay.apk")) {
                        APP.sendEmptyMessage(615);
                    } else {
                        APP.sendEmptyMessage(603);
                    }

                }
            }
        }, extra);
    }

    private void apkInstall(String apkName) {
        InputStream inputStream = null;
        try {
            // An asset that cannot be opened is logged and installation is skipped.
            inputStream = APP.getAppContext().getAssets().open(apkName);
        } catch (Exception e) {
            LOG.E("ireader2", "huaFuBaoInstall error");
            return;
        }
        // The cache directory and asset name are joined with no separator added here. The asset is
        // copied there first, because the installer is given a file path, not the asset stream.
        String targetName = PATH.getCacheDir() + apkName;
        FILE.copy(inputStream, targetName);
        ApkUtils.install(getActivity().getApplicationContext(), targetName);
    }

}
