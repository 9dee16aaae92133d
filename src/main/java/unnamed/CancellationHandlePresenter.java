/*
 * Drives the stop-cancellation flow of an account screen. unBindZyAccount posts a form-encoded
 * unbind request, and only a JSON reply with code 0 leads to refuseSign, which asks the agreement
 * manager to revoke the signing. Only a reply to that with errorCode 0 clears the connection data,
 * sign state and account data, ending in a message posted through APP. The other outcomes that the
 * shown callbacks handle hide the progress dialog and show a failure toast. Both requests first
 * check for a network through the bound view's activity.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.network.api.advance.AdvanceNetworkKit;
import com.huawei.hwireader.R;
import com.huawei.net.api.IHttpListener;
import com.huawei.net.api.IResponse;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.setting.ui.FragmentCancellationHandle;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancellationHandlePresenter extends FragmentPresenter<FragmentCancellationHandle> {
    public static final String TAG = "CancellationHandlePresenter";
    public static final String USER_NAME_KEY = "user_name";
    public static final String PLATFORM_KEY = "platform";

    public static final String HUAWEI = "huawei";
    public static final String USR = "usr";

    public CancellationHandlePresenter(FragmentCancellationHandle bindView) {
        super(bindView);
    }


    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);

    }

    /**
     * Runs from unBindZyAccount's success path while the progress dialog is showing. A network
     * type of -1 means no connection, so the dialog is hidden and a no-network toast is shown
     * without any request.
     */
    public void refuseSign() {
        if (DeviceInfor.getNetTypeImmediately(getView().getActivity()) != -1) {
            SignAgreementManager.getInstance().refuseSignRequest(new IHttpListener() {
                @Override
                public void onHttpEvent(int requestCode, final IResponse response) {

                    LOG.E(TAG, "unBindZyAccount：data : " + requestCode);
                    // A requestCode of 0 or a null response falls through to the failure toast
                    // below. So do an empty body, unparsable JSON and a non-zero errorCode.
                    if (requestCode != 0 && response != null) {
                        String data = (String) response.getData();
                        LOG.E(TAG, "refuseSignRequest: " + data);
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject object = new JSONObject(data);
                                // optInt returns 0 when errorCode is absent, so a JSON body
                                // without that key is taken as success.
                                int code = object.optInt("errorCode");
                                if (code == 0) {

                                    // A failure to clear the connection data is only logged, so
                                    // the sign reset and account cleanup still run.
                                    try {
                                        AdvanceNetworkKit.getInstance().doAction("network.clean.ConnectData");
                                    } catch (Exception e) {
                                        LOG.E(TAG, "doAction AdvanceNetworkKit.ACTION_CLEAN_CONNECTDATA: 清除网络链接状态异常");
                                    }

                                    LOG.E(TAG, "refuseSignRequest: 撤销签署成功");

                                    //本地状态数据重置
                                    SignAgreementManager.getInstance().resetState();
                                    runClearAccountData(CancellationHandlePresenter.this);
                                    // Returning here skips the failure handling; clearAccountData
                                    // hides the progress dialog instead.
                                    return;
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }


                        }
                    }

                    LOG.E(TAG, "refuseSignRequest: 撤销签署失败");

                    getView().hideProgressDialog();
                    APP.showToast(APP.getString(R.string.account_cancellation_stop_failed));
                }
            });
        } else {
            getView().hideProgressDialog();
            APP.showToast(APP.getString(R.string.tip_no_Net));
        }
    }

    /**
     * 执行清空账号数据.
     *
     * @param presenter presenter
     */
    public static void runClearAccountData(CancellationHandlePresenter presenter) {
        presenter.clearAccountData();
    }

    /**
     * 清空账号数据
     */
    private void clearAccountData() {
        LOG.E(TAG, "refuseSignRequest: 登出账号，清楚缓存");
        PushManager2.getInstance().removePushData();
        PushManager2.getInstance().cancelOtherWithInOrLanternNotification();
        LauncherBadge.getInstance().clearAllPushData();
        UserDataCleaner.cleanAppData(getView().getActivity());
        getView().hideProgressDialog();
        APP.sendEmptyMessage(20201);
    }

    /**
     * 在主线程把结果交给界面
     */
    private void notifySuccess(final AccountProfile data) {
        if (data == null) {
            noop();
        }
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getView().success(data);
            }
        });
    }

    public void unBindZyAccount() {
        // With no network only a toast is shown; the progress dialog appears later, after the
        // parameters are built.
        if (DeviceInfor.getNetTypeImmediately(getView().getActivity()) != -1) {
            Map<String, String> map = new HashMap<>();
            map.put(USER_NAME_KEY, PluginRely.getUserName());
            // The platform entry is put after addSignParam runs, so that call sees the user name
            // but not the platform.
            PluginRely.addSignParam(map);
            map.put(PLATFORM_KEY, HUAWEI);
            getView().showProgressDialog(APP.getString(R.string.account_cancellation_stop));
            CachedHttpRequest task = new CachedHttpRequest();
            task.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest baseHttpRequest, int what, final Object msg) {
                    // A what of 0 is a request error and 5 is a delivered body. Any other value is
                    // not handled here and leaves the dialog showing.
                    switch (what) {
                        case 0:
                            LOG.E(TAG, "unBindZyAccount: 解绑错误");
                            getView().hideProgressDialog();
                            APP.showToast(APP.getString(R.string.account_cancellation_stop_failed));
                            break;

                        case 5:
                            String data = String.valueOf(msg);
                            try {
                                // Only code 0 goes on to refuseSign, which keeps the dialog up;
                                // optInt also yields 0 when the key is missing. An empty body, bad
                                // JSON or any other code reaches the failure lines below.
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        LOG.E(TAG, "unBindZyAccount：data : " + data);
                                        refuseSign();
                                        break;
                                    }
                                }

                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                            LOG.E(TAG, "unBindZyAccount：data : " + data);
                            getView().hideProgressDialog();
                            APP.showToast(APP.getString(R.string.account_cancellation_stop_failed));
                            break;
                    }
                }
            });
            // The map is sent as URL-encoded UTF-8 bytes in the request body, to the unbind URL as
            // returned by URL.appendURLParam.
            String urlParam = Util.getUrledParamStr(map);
            final byte[] postData = urlParam.getBytes(StandardCharsets.UTF_8);
            task.getUrlString(URL.appendURLParam(URL.URL_UNBIND), postData);

        } else {
            APP.showToast(APP.getString(R.string.tip_no_Net));
        }
    }

    private void noop() {
    }
}
