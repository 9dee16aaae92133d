/*
 * Turns handler messages from web pages, payment channels, downloads and the JavaScript bridge
 * into UI actions. These actions are loading pages or evaluating script in a weakly held web view,
 * opening the fee screen, showing a photo-source list dialog, and attaching or removing a pop-up
 * window over the controller's content. Reorder state is shared across steps: the reorder callback
 * sets mReOrderUrl, mIsCallBack and mIsReOrder, onActivityResult reads them when the fee screen is
 * cancelled, and message 627 then reopens the fee screen with that URL. onResume registers both
 * bridge callbacks, and the window callback posts 10003/10004, which handleMessage turns into
 * showCityWindow or dismissCityWindow. mIsPause, kept by onPause/onResume, decides whether fee
 * messages open a screen or cancel the current fee download.
 */
package com.torbedor.iReader.online;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.HandlerMessageHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.uploadicon.ActivityUploadIcon;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeeRecord;
import unnamed.SoftUpdateHelper;
import unnamed.PermissionRequester;
import unnamed.ApkUtils;
import unnamed.DownloadManager2;
import unnamed.Sms5PayChannel;
import unnamed.CartoonUtil;
import unnamed.FeeManager;
import unnamed.PopupConfig;
import unnamed.PushManager2;
import unnamed.SmsFeeTask;
import unnamed.PushShelfData;
import unnamed.PageRouter;
import unnamed.AnimationListener;
import unnamed.StringUtil;
import unnamed.DialogDismissible;
import unnamed.JsCtCallback;
import unnamed.JsReorderCallback;
import unnamed.ShowDismissListener;
import unnamed.MineVipDataFetcher;
import unnamed.CartoonPageInfo;
import unnamed.JsBridge2;
import unnamed.JsBridgeWindowManager;
import unnamed.ImagePathHelper;

/**
 * mControler, inherited through the superclass and read via get(), may be an Activity, a
 * BaseFragment or a WebFragment; several methods here branch on which one it is, and do nothing
 * for it when it is absent.
 */
public class OnlineHelper<T> extends HandlerMessageHelper
{
    /**
     * 支付返回码，未处理，默认状态
     */
    public static final int PAY_RESULT_CODE_UNHANDLE = -8000;
    /**
     * 支付返回码，网络问题
     */
    public static final int PAY_RESULT_CODE_NET_ERROR = -9001;
    /**
     * 支付返回码，用户取消
     */
    public static final int PAY_RESULT_CODE_USER_CANCEL = -9000;

    /**
     * Same value as the platform's cancelled result; onActivityResult compares the fee screen's
     * result code against it.
     */
    public static final int RESULT_CANCELED = 0;
    /**
     * Replaced on every showPhotoDialog call; onConfigurationChanged uses the latest one to close
     * the list dialog.
     */
    public ListDialogHelper mListDialogHelper;
    /**
     * Holds the last photo dialog so showPhotoDialog can refuse to open a second one while it is
     * still showing.
     */
    public ZYDialog mDialog;
    /**
     * Held weakly so this helper does not keep the web view alive; loadUrl and message 12352 check
     * get() and silently skip once it has been cleared.
     */
    public WeakReference<CustomWebView> mWebView;

    /**
     * 是否是充值完成流程
     */
    public int mIsFullOrder;
    /**
     * 交易目的
     */
    public int mFeePurpose;
    /**
     * 是否回调余额付购预校验
     */
    public boolean mIsCallBack;
    /**
     * 余额付购重新下单
     */
    public boolean mIsReOrder = true;
    /**
     * 余额付购重新下单url
     */
    public String mReOrderUrl;
    /**
     * 是否首次安装
     */
    public boolean mIsApkFirstInstall = false;
    /**
     * True from onPause until onResume; while set, messages 600 and 627 cancel the current fee
     * download instead of starting the fee screen.
     */
    public boolean mIsPause;
    public static final String KEY_PAY_RESULT_JSON = "KEY_PAY_RESULT_JSON";
    /**
     * The pop-up currently attached, created by showCityWindow; the status listener's onDismiss
     * sets it to null once it has been removed from its parent.
     */
    public CommonWindow mCityWindow;
    /**
     * Web view inside the pop-up, taken from mCityWindow when it is built; back handling and
     * before_close scripts run in it.
     */
    public WindowWebView mWindowWebView;

    public OnlineHelper(Activity activity, CustomWebView mWebView, Handler.Callback call, T controller)
    {
        super(activity, call, controller);

        // The web view parameter shadows the field name, so this.mWebView is needed to store it.
        this.mWebView = new WeakReference<>(mWebView);

        isWebPage = true;
    }

    /**
     * Only request code 4096, used by message 600, is handled; the 4097 launch from message 627 is
     * ignored here, so a cancelled reorder screen does not chain another reorder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 4096)
        {
            try
            {
                // A cancelled fee screen triggers a reorder only when the JS reorder callback
                // armed mIsCallBack with a non-empty URL and did not clear mIsReOrder; mIsCallBack
                // is then reset so one callback yields at most one reorder.
                if (resultCode == RESULT_CANCELED && mIsCallBack && mIsReOrder)
                {
                    Handler handler = ((ActivityBase) getActivity()).getHandler();
                    handler.sendEmptyMessage(627);
                    mIsCallBack = false;
                }
                // Restored to true after every handled result, so an empty-URL reorder callback
                // suppresses only the next cancellation.
                mIsReOrder = true;
            } catch (Exception e)
            {

            }
        }

    }

    /**
     * Returns true when the pop-up consumed the back press: first by going back in its own
     * history, then, with no history left, by having the window manager dismiss it; false leaves
     * the press to the caller.
     */
    public boolean onBackPress()
    {
        if (mCityWindow != null && mCityWindow.isShown() && mWindowWebView != null && mWindowWebView.canGoBack())
        {
            mWindowWebView.goBack();
            return true;
        }
        if (mCityWindow != null && mCityWindow.isShown())
        {
            JsBridgeWindowManager.getInstance().dismissWindow(2, mCityWindow);
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        // 配置变化时隐藏dialog
        if (mListDialogHelper != null)
        {
            // Closing the list dialog on a configuration change keeps it from staying open over a
            // rebuilt layout.
            mListDialogHelper.tryDimissAlertDialog();
        }
    }

    @Override
    public void onPause()
    {
        mIsPause = true;
    }

    @Override
    public void onResume()
    {
        mIsPause = false;
        // Registered again on each resume so the bridge manager reports window and reorder events
        // to this helper's callbacks once it is back in the foreground.
        JsBridgeWindowManager.getInstance().setIJSBkctCallBack(mIJSCallBack);
        JsBridgeWindowManager.getInstance().setIJSReOrderCallbk(mIJSReOrderCallbk);
    }

    @Override
    public void hideProgressDialog()
    {
        // Only hides the activity's own dialog when the activity is an ActivityBase; several cases
        // below call APP.hideProgressDialog instead.
        if (getActivity() != null && getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // The superclass gets the message first; returning true means handled, while the default
        // branch, 627's early exits and 910015/910016 return false so the caller may pass the
        // message on.
        if (super.handleMessage(msg))
        {
            return true;
        }

        switch (msg.what)
        {
            case 13:
                // Message 13 always navigates, even for a script URL, because jsUrl is false.
                loadUrl((String) msg.obj, false);
                break;
            case 100:
            {
                String url = (String) msg.obj;
                // Anything starting with "javascript" is evaluated through the bridge instead of
                // navigated; for example "javascript:init()" is evaluated and a plain page address
                // is loaded.
                loadUrl(url, !TextUtils.isEmpty(url) && url.startsWith("javascript"));
                break;
            }
            case 119:
                hideProgressDialog();
                APP.showToast(APP.getString(R.string.pack_accept_fail));
                break;
            case 112:
                hideProgressDialog();
                APP.showToast(APP.getString(R.string.chapter_accept_fail));
                break;
            case 173:
            {
                // A WebFragment controller loads the URL itself with msg.arg1; otherwise the URL
                // goes straight to the web view and arg1 is not used.
                if (mControler != null && mControler.get() != null
                    && mControler.get() instanceof WebFragment)
                {
                    ((WebFragment) mControler.get()).loadURL(String.valueOf(msg.obj), msg.arg1);
                } else
                {
                    loadUrl(String.valueOf(msg.obj), false);
                }
                break;
            }
            case 910028:
            {
                // Runs only after the identifying permissions are granted; the bundle's uploadUrl
                // and position go to showPhotoDialog, where position 2 adds the third option. A
                // refusal shows the storage permission alert instead.
                PermissionRequester.requestPermissionAsync((Activity) mActivity.get(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener() {
                    @Override
                    public void onRequested(boolean result) {
                        if (result) {
                            Bundle data = msg.getData();
                            if (data != null) {
                                String uploadUrl = data.getString("uploadUrl");
                                int position = data.getInt("position");
                                showPhotoDialog(uploadUrl, position);

                            }
                        } else {
                            PermissionUtils.alertStoragePermisson(getActivity(), null);
                        }
                    }
                });

                break;
            }
            case 600:
            {
                APP.hideProgressDialog();
                // The extra start_from is 1 when the current activity is the TXT reader and 2 for
                // any other activity, and it is omitted when there is no current activity; the
                // message bundle is copied in as extras, and the result returns to
                // onActivityResult with 4096.
                if (!mIsPause)
                {
                    // 跳转充值界面
                    Intent it = new SafeIntent(null);
                    it.setClass(getActivity(), ActivityFee.class);
                    if (APP.getCurrActivity() != null)
                    {
                        if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT)
                        {
                            it.putExtra("start_from", 1);
                        } else
                        {
                            it.putExtra("start_from", 2);
                        }
                    }
                    if (msg.getData() != null)
                    {
                        it.putExtras(msg.getData());
                    }
                    startActivityForResult(it, 4096);
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, 0);
                } else
                {
                    FeeManager.getInstance().cancelCurrDownloadTask();
                }
            }
                break;
            case 601:
            case 605:
                // 验证码发送成功
                loadUrl("javascript:smsSendConfirm(true)", true);
                hideProgressDialog();
                break;
            case 602:
            case 603:
                // 验证码发送失败
                loadUrl("javascript:smsSendConfirm(false)", true);
                hideProgressDialog();
                break;
            case 609:
            {
                APP.hideProgressDialog();
                Bundle data = msg.getData();
                // mIsFullOrder becomes 1 when the channel is not a large fee and 0 when it is;
                // mFeePurpose is copied before the channel opens.
                Sms5PayChannel channel = (Sms5PayChannel) data.getSerializable("feeHuaFuBao");
                mFeePurpose = channel.mFeePurpose;
                mIsFullOrder = !channel.isLargeFee() ? 1 : 0;
                channel.openHuaFuBao();
                break;
            }
            case 610:
                hideProgressDialog();
                // Asks before installing a helper APK bundled in assets; apkInstallConfirm handles
                // both the accept and the decline.
                apkInstallConfirm(APP.getString(R.string.huafubao_install_tip),
                    "huafubao.apk");
                break;
            case 615:
                // 充值失败
                loadUrl("javascript:alipay_status(false," + (msg.obj == null ? getPayResultDefaultJson() : String.valueOf(msg.obj)) + ")", true);
                hideProgressDialog();
                break;
            case 614:
                // 充值成功
                loadUrl("javascript:alipay_status(true)", true);
                hideProgressDialog();
                break;
            case 625:
            {
                // 充值失败
                String result = msg.obj == null ? getPayResultDefaultJson() : String.valueOf(msg.obj);
                hideProgressDialog();
                loadUrl("javascript:wx_status(false," + result + ")", true);
                break;
            }
            case 624:
                // 充值成功
                hideProgressDialog();
                loadUrl("javascript:wx_status(true)", true);
                break;
            case 630:
            {
                // Same failure payload rule as 615 and 625.
                String result = msg.obj == null ? getPayResultDefaultJson() : String.valueOf(msg.obj);
                hideProgressDialog();
                loadUrl("javascript:qq_wallet_status(false," + result + ")", true);
                break;
            }
            case 629:
                hideProgressDialog();
                loadUrl("javascript:qq_wallet_status(true)", true);
                break;
            case 12353:
            {
                String payResultJson = msg.obj == null ? getPayResultDefaultJson() : String.valueOf(msg.obj);
                // The one-argument form is used only when msg.obj is non-null and its text is
                // empty; a null obj still gets the default JSON.
                if (TextUtils.isEmpty(payResultJson)) {
                    loadUrl("javascript:huawei_wallet_status(false)", true);
                }
                else {
                    loadUrl("javascript:huawei_wallet_status(false," + payResultJson + ")", true);
                }
                hideProgressDialog();
                break;
            }
            case 12352:
                // A pending URL from WebFragment takes precedence: it is loaded and the case ends
                // without the success callback or any flag handling.
                if (!TextUtils.isEmpty(WebFragment.pendingLoadUrl)) {
                    if (mWebView != null && mWebView.get() != null) {
                        mWebView.get().loadUrl(WebFragment.pendingLoadUrl);
                    }
                    hideProgressDialog();
                    break;
                }
                loadUrl("javascript:huawei_wallet_status(true)", true);
                hideProgressDialog();

                // The flag is cleared as soon as it is read, so only one success sets result code
                // 2 on a WebFragment; without the flag the borrow list is fetched instead.
                if (SPHelperTemp.getInstance().getBoolean("pay_huawei_vip_success", false)) {
                    // 华为支付成功
                    SPHelperTemp.getInstance().setBoolean("pay_huawei_vip_success", false);
                    if (mControler != null && mControler.get() != null && mControler.get() instanceof WebFragment) {
                        ((WebFragment) mControler.get()).setResultCode(2);
                    }
                }
                else {
                    MineVipDataFetcher mineVipDataFetcher = new MineVipDataFetcher();
                    mineVipDataFetcher.getBookBorrowList(true);
                }
                break;
            case 634:
                hideProgressDialog();
                loadUrl("javascript:payeco_status(false)", true);
                break;
            case 633:
                hideProgressDialog();
                loadUrl("javascript:payeco_status(true)", true);
                break;
            case 626:
            case 631:
            case 632:
                // These codes only hide the global progress dialog, with no page callback.
                APP.hideProgressDialog();
                break;
            case 3005:
                try
                {
                    // Any failure, such as an obj of another type, is logged and the message still
                    // counts as handled.
                    if (msg.obj != null)
                    {
                        PushShelfData data = (PushShelfData) msg.obj;
                        PushManager2.getInstance().addBookDownload(data);
                    }
                } catch (Exception e)
                {
                    LOG.e(e);
                }
                break;
            case 3006:
                if (msg.obj != null){
                    // Sent again as 3005 after 500 ms through APP's handler, so the download is
                    // queued by the 3005 case.
                    APP.sendMessageDelay(3005, msg.obj, 500L);
                }
                break;
            case 622:
                // The find-book URL gets the app's parameters appended; a WebFragment loads it
                // itself, otherwise it is loaded directly.
                if (mControler != null && mControler.get() != null
                    && mControler.get() instanceof WebFragment)
                {
                    ((WebFragment) mControler.get()).loadURL(URL.appendURLParam(URL.URL_MY_FINDBOOK));
                } else
                {
                    loadUrl(URL.appendURLParam(URL.URL_MY_FINDBOOK), false);
                }
                break;
            case 621:
                // Configuration is reloaded before the theme reads its reader skin, so the theme
                // sees the newly loaded value.
                ConfigMgr.getInstance().load();
                APP.mITheme.initVersion(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
                break;
            case 1111113:
                SoftUpdateHelper.showUpdate(getActivity());
                break;
            case 628:
                // The token is placed inside single quotes as a string argument.
                loadUrl("javascript:getTokenResult('" + (String) msg.obj + "')", true);
                break;
            case 627:
                APP.hideProgressDialog();
                // Returns false, leaving the message unhandled, when no reorder URL is stored or
                // when Device.getNetType() reports -1.
                if (TextUtils.isEmpty(mReOrderUrl))
                {
                    return false;
                }
                if (Device.getNetType() == -1)
                {
                    return false;
                }
                if (!mIsPause)
                {
                    // 跳转充值界面
                    FeeManager.getInstance().cancelCurrDownloadTask();
                    Intent aIntent = new SafeIntent(null);
                    aIntent.setClass(getActivity(), ActivityFee.class);
                    aIntent.putExtra("url", mReOrderUrl);
                    // Uses 4097 rather than 4096, so onActivityResult does not act on this
                    // screen's result.
                    startActivityForResult(aIntent, 4097);
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, 0);
                } else
                {
                    FeeManager.getInstance().cancelCurrDownloadTask();
                }
                break;
            case 606:
            {
                Bundle data = msg.getData();
                // The serialized task in the message bundle sends the SMS itself.
                SmsFeeTask service = (SmsFeeTask) data.getSerializable("feeSMS");
                service.sendSMS();
                break;
            }
            case 8101:
                APP.hideProgressDialog();
                APP.showToast(APP.getString(R.string.upload_icon_msg_error));
                break;
            case 10003:
                // 10003 and 10004 are posted by mIJSCallBack for bridge positions 1 and 2.
                showCityWindow((String) msg.obj);
                break;
            case 10004:
                dismissCityWindow((String) msg.obj);
                break;
            case 910003:
                DownloadManager2.getInstance().onUIFinish((CartoonPageInfo) msg.obj);
                break;
            case 910004:
                DownloadManager2.getInstance().onUIError((CartoonPageInfo) msg.obj);
                break;
            case 910015:
                // Records the cartoon download result but returns false, so the message is still
                // treated as unhandled.
                CartoonHelper.addLstDownloadResult((CartoonPageInfo) msg.obj);
                return false;
            case 910016:
                CartoonHelper.addLstDownloadResult((CartoonPageInfo) msg.obj);
                return false;
            case 910017:
                CartoonUtil.openCartoon((FeeRecord) msg.obj);
                break;
            case 910018:
                // A toast appears only when the flag is already set; when it is not set, this
                // message sets it and shows nothing. The batch head result is recorded either way.
                if (ActivityCartoon.getIsShowToastMsgHeadFail())
                {
                    APP.showToast(APP.getString(R.string.reminder_update_fail));
                } else
                {
                    ActivityCartoon.setIsShowToastMsgHeadFail (true);
                }
                CartoonHelper.setHeadResultForBatch((FeeRecord) msg.obj);
                break;
            default:
                return false;
        }
        // Every case that breaks out of the switch counts as handled.
        return true;
    }

    /**
     * Script URLs are evaluated through JsBridge2 and others are navigated; nothing happens when
     * the weak web view is gone.
     */
    public void loadUrl(String url, boolean jsUrl)
    {
        if (mWebView != null && mWebView.get()!= null){
            if (jsUrl){
                JsBridge2.evaluateJavascript(mWebView.get(), url);
            }else{
                mWebView.get().loadUrl(url);
            }
        }

    }

    public static String getPayResultDefaultJson()
    {
        // -8000 has no case in getPayResultJson, so the default JSON always carries an empty msg.
        return getPayResultJson(PAY_RESULT_CODE_UNHANDLE);
    }

    /**
     * Builds {"code":n,"msg":text}; -9001 and -9000 get localized messages, and every other code
     * gets "". For example, -9000 gives the cancel text. A JSONException is logged and whatever
     * was put so far is returned.
     */
    public static String getPayResultJson(int code)
    {
        JSONObject jb = new JSONObject();
        String error = "";
        switch (code)
        {
            case PAY_RESULT_CODE_NET_ERROR:
                error = APP.getString(R.string.pay_result_fail_net_error);
                break;
            case PAY_RESULT_CODE_USER_CANCEL:
                error = APP.getString(R.string.pay_result_fail_user_cancel);
                break;
        }
        try
        {
            jb.put("code", code);
            jb.put("msg", error);
        } catch (JSONException e)
        {
            LOG.e(e);
        }
        return jb.toString();
    }

    private void apkInstall(String apkName)
    {
        // The flag is set before the asset is opened, so it stays true even when opening fails and
        // the method returns early.
        mIsApkFirstInstall = true;
        InputStream open;
        try
        {
            open = APP.getAppContext().getAssets().open(apkName);
        } catch (Exception e)
        {
            LOG.E("ireader2", "huaFuBaoInstall error");
            return;
        }
        // The asset is copied to the cache directory under the same file name, and that copy is
        // what gets installed.
        String desPath = PATH.getCacheDir() + apkName;
        FILE.copy(open, desPath);
        ApkUtils.install(getActivity().getApplicationContext(), desPath);
    }

    /**
     * The apkName passed as the dialog's last argument returns as eventObj; a null eventObj is
     * ignored, event 11 installs, and any other event reports a failure.
     */
    private void apkInstallConfirm(String title, final String apkName)
    {
        APP.showDialog(title, new IDefaultFooterListener()
        {
            @Override
            public void onEvent(int eventType, Object eventObj)
            {
                if (eventObj == null)
                {
                    return;
                }
                String apkName = (String) eventObj;
                if (eventType == 11)
                {
                    apkInstall(apkName);
                } else
                {
                    // Declining sends 615, a recharge failure, for this one asset name, and 603, a
                    // code-send failure, for any other.
                    if (apkName.equals("alipay.apk"))
                    {
                        APP.sendEmptyMessage(615);
                    }
                    else
                    {
                        APP.sendEmptyMessage(603);
                    }
                }
            }
        }, apkName);
    }

    /**
     * Offers photo-taking and local-picture options under keys 1 and 2, plus a frame option under
     * key 3 when type is 2; the clicked row's id is used as that key.
     */
    public void showPhotoDialog(final String uploadUrl, final int type)
    {
        if (mDialog != null && mDialog.isShowing()){
            return;
        }
        Map<Integer, String> commandlist = new HashMap<Integer, String>();
        commandlist.put(1, APP.getString(R.string.upload_icon_take_photo));
        commandlist.put(2, APP.getString(R.string.upload_icon_take_local));
        if (type == 2){
            commandlist.put(3, APP.getString(R.string.avart_frame_select));
        }

        mListDialogHelper = new ListDialogHelper(getActivity(), commandlist);
        OnZYItemClickListener listener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog zyDialog, AdapterView<?> adapterView, View view, int i, long l) {
                // The row is highlighted and the list dialog closed before its action starts.
                mListDialogHelper.updateView(i);
                mListDialogHelper.tryDimissAlertDialog();
                switch ((int) l) {
                    case 1:
                        // Scene value "7" for type 1, "6" for type 2 and "" otherwise goes to the
                        // camera permission check, which runs the capture only once permission is
                        // in place.
                        String SCENCE_HEADER = "";
                        if (type == 1){
                            SCENCE_HEADER = "7";
                        }else if (type == 2){
                            SCENCE_HEADER = "6";
                        }
                        PermissionUtils.checkCameraPermissionIfNotRequest(SCENCE_HEADER, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Request code 186 is used for the camera intent; a failure to
                                    // start it is logged.
                                    startActivityForResult(ImagePathHelper.getPhotoIntent(), 186);
                                } catch (Exception e) {
                                    LOG.e(e);
                                }
                            }
                        });
                        break;
                    case 2:
                        // Request code 187 opens the local icon upload screen.
                        Intent uploadIconIntent = new SafeIntent(null);
                        uploadIconIntent.setClass(getActivity(), ActivityUploadIcon.class);
                        startActivityForResult(uploadIconIntent, 187);
                        break;
                    case 3:{
                        Bundle bundle = new Bundle();
                        // Opens the frame page with hideRightIcon set, on an unsigned URL with an
                        // empty extra parameter.
                        bundle.putBoolean("hideRightIcon", true);
                        String url = URL.appendURLParamNoSign(URL.URL_AVATAR_FRAME_INDEX);
                        PageRouter.startActivityOrFragment(getActivity(), Util.pinUrlParam(url,""), bundle);
                        break;
                    }
                }
            }
        };

        // Stored in mDialog so the isShowing guard above can see it.
        mDialog = mListDialogHelper.buildDialogSys(getActivity(), listener);
        mDialog.show();
    }

    /**
     * Its argument is a JSON string, not a bare URL. For example {"url":""} clears both mIsReOrder
     * and mIsCallBack, so the next cancelled fee screen sends no 627. A non-empty url arms
     * mIsCallBack, and a parse error leaves both flags as they were.
     */
    public JsReorderCallback mIJSReOrderCallbk = new JsReorderCallback() {

        @Override
        public void onJSReOrderCallbk(String url) {
            try {
                JSONObject mJSONObject = new JSONObject(url);
                mReOrderUrl = mJSONObject.optString("url", "");
                if (TextUtils.isEmpty(mReOrderUrl)) {
                    mIsReOrder = false;
                    mIsCallBack = false;
                }
                else {
                    mIsCallBack = true;
                }
            }catch (Exception e) {
                LOG.e(e);
            }
        }
    };

    /**
     * Position 1 posts 10003 to show the pop-up and position 2 posts 10004 to dismiss it; any
     * queued 10003 is removed first, so a pending show cannot run after a later request. Other
     * positions leave the obtained message unsent.
     */
    public JsCtCallback mIJSCallBack = new JsCtCallback() {

        @Override
        public void onJSBkctCallBack(String url, int position) {
            ActivityBase activity = ((ActivityBase) getActivity());
            Handler msgHandler = activity.getHandler();
            Message msg = msgHandler.obtainMessage();
            switch (position) {
                case 1:
                    msgHandler.removeMessages(10003);
                    msg.obj = url;
                    msg.what = 10003;
                    msgHandler.sendMessage(msg);
                    break;
                case 2:
                    msgHandler.removeMessages(10003);
                    msg.obj = url;
                    msg.what = 10004;
                    msgHandler.sendMessage(msg);
                    break;
            }
        }
    };

    /**
     * onDismiss removes the pop-up and clears the field only if it is still attached to a parent.
     */
    public ShowDismissListener iStatusListener = new ShowDismissListener() {

        @Override
        public void onShow() {
            if (mCityWindow != null){
                mCityWindow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDismiss() {
            if (mCityWindow != null)
            {
                ViewGroup parent = (ViewGroup) mCityWindow.getParent();
                if (parent != null)
                {
                    parent.removeView(mCityWindow);
                    mCityWindow = null;
                }
            }
        }
    };

    /**
     * Status 1 shows the pop-up with its mask starting at the web view's top, status 2 dims the
     * masked background, and status 3 makes it transparent. Status 4 removes the view in a posted
     * runnable, so the removal happens after the current callback returns; it leaves the field
     * set.
     */
    public AnimationListener iAnimListener = new AnimationListener()
    {
        @Override
        public void onAnimation(int status)
        {
            if (mCityWindow == null)
            {
                return;
            }
            switch (status)
            {
                case 2:
                    if (mCityWindow.getIsShowMask())
                    {
                        mCityWindow.setBackgroundColor(APP.getResources().getColor(R.color.search_harf_transparent_bg));
                    }
                    break;
                case 3:
                    if (mCityWindow != null && mCityWindow.getIsShowMask())
                    {
                        mCityWindow.setBackgroundColor(APP.getResources().getColor(R.color.transparent));
                    }
                    break;
                case 4:
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCityWindow != null){
                                ViewGroup parent = (ViewGroup) mCityWindow.getParent();
                                if (parent != null)
                                {
                                    parent.removeView(mCityWindow);
                                }
                            }
                        }
                    });
                    break;
                case 1:
                    mCityWindow.setVisibility(View.VISIBLE);
                    mCityWindow.setMaskArea(mWindowWebView.getTop());
                    break;
            }

        }
    };

    private void showCityWindow(String url)
    {
        // The window manager can refuse a new window, in which case nothing is built.
        if (!JsBridgeWindowManager.getInstance().canShowWindow()) {
            return;
        }
        PopupConfig data = new PopupConfig();
        data.json2Obj(url);

        mCityWindow = new CommonWindow(APP.getAppContext());
        // The title bar is shown when there is a title, a close button, or both.
        boolean isShowTitle = !StringUtil.isEmpty(data.title);
        boolean isShowCloseBtn = data.close;
        mCityWindow.setShowMask(data.mask); // 是否显示遮罩层
        mCityWindow.setDismissByTouchMask(data.maskClose); // 点击遮罩区域关闭
        mCityWindow.setPenetrateMask(data.maskTransparent); // 遮罩穿透
        mCityWindow.setShowTitleBar(isShowTitle || isShowCloseBtn); // 是否显示标题栏
        mCityWindow.setShowCloseBtn(isShowCloseBtn); // 是否显示关闭按钮
        mCityWindow.setSize(data.size); // 尺寸
        mCityWindow.setShowTitle(isShowTitle,data.title); // 标题
        mCityWindow.setStatusListener(iStatusListener);
        mCityWindow.setAnimationListener(iAnimListener);
        mCityWindow.setIClickCloseIconListener(new DialogDismissible() {
            @Override
            public void doDimiss()
            {
                JsBridgeWindowManager.getInstance().dismissWindow(2, mCityWindow);
            }
        });
        mWindowWebView = mCityWindow.getWebView();
        // 加载
        if (!StringUtil.isEmpty(data.html))
        {
            mWindowWebView.loadDataWithBaseURL(null, data.html, "text/html", "utf-8", null);
        } else if (!StringUtil.isEmpty(data.url))
        {
            mWindowWebView.loadUrl(data.url);
        }

        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mParams.gravity = Gravity.BOTTOM;
        // Added hidden and full-size with bottom gravity; it becomes visible through
        // iStatusListener.onShow or animation status 1.
        mCityWindow.setVisibility(View.GONE);

        // The window is registered with the manager only when a controller exists; a controller
        // that is neither an Activity nor a BaseFragment gets it registered without it being
        // attached.
        if (mControler != null && mControler.get() != null)
        {
            if (mControler.get() instanceof Activity)
            {
                ((Activity) mControler.get()).addContentView(mCityWindow, mParams);
            } else if (mControler.get() instanceof BaseFragment)
            {
                ((ViewGroup)(((BaseFragment) mControler.get()).getView())).addView(mCityWindow, mParams);
            }
            JsBridgeWindowManager.getInstance().showWindow(2, mCityWindow);
        }
    }
    /**
     * Reads before_close, data, callback and location from the JSON. before_close runs in the
     * pop-up's web view before the dismissal, with data as its argument when present. After
     * dismissal, location navigates the main web view and takes precedence over callback, which
     * otherwise runs as script in the main page. For example
     * {"callback":"done","data":"{\"a\":1}"} runs javascript:done({"a":1}).
     */
    private void dismissCityWindow(String url) {
        try {
            JSONObject jsonObject = new JSONObject(url);
            String urlLocation = jsonObject.optString("callback", null);
            String callfuctionJsonData = jsonObject.optString("data", "");
            String beforeFunction = jsonObject.optString("before_close", "");
            String urlPage = jsonObject.optString("location", "");

            if (!StringUtil.isEmpty(beforeFunction) && !StringUtil.isEmpty(callfuctionJsonData)) {
                mWindowWebView.loadUrl("javascript:" + beforeFunction + "(" + callfuctionJsonData + ")");
            } else if (!StringUtil.isEmpty(beforeFunction)) {
                mWindowWebView.loadUrl("javascript:" + beforeFunction + "()");
            }

            JsBridgeWindowManager.getInstance().dismissWindow(2, mCityWindow);

            if (!StringUtil.isEmpty(urlPage)) {
                loadUrl(urlPage, false);
            } else if (!StringUtil.isEmpty(urlLocation) && !StringUtil.isEmpty(callfuctionJsonData)) {
                loadUrl("javascript:" + urlLocation + "(" + callfuctionJsonData + ")", true);
            } else if (!StringUtil.isEmpty(urlLocation)) {
                loadUrl("javascript:" + urlLocation + "()", true);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
    /**
     * Starts the activity from the controller so the result is delivered to that Activity's or
     * fragment's onActivityResult; with no usable controller nothing is started.
     */
    private void startActivityForResult(Intent it, int requestCode)
    {
        if (mControler != null && mControler.get() != null)
        {
            if (mControler.get() instanceof Activity)
            {
                ((Activity)mControler.get()).startActivityForResult(it, requestCode);
            }
            else if (mControler.get() instanceof BaseFragment)
            {
                ((BaseFragment)mControler.get()).startActivityForResult(it, requestCode);
            }
        }
    }
}
