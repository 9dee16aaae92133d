/*
 * Fetches the current user's account data for the cancellation notice fragment and hands it to the
 * app as a message. fetchUserInfo checks connectivity, builds a signed parameter map with the user
 * name, shows a progress dialog and posts to the user center tab URL. The listener parses the
 * reply into an AccountProfile and sends it as a Message, or shows a failure toast.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.setting.ui.FragmentCancellationNotice;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销协议的Presenter
 */
public class CancellationNoticePresenter extends FragmentPresenter<FragmentCancellationNotice> {

    public static final String TAG = "CancellationNoticePresenter";

    public static final String USER_KEY = "usr";

    public CancellationNoticePresenter(FragmentCancellationNotice view){
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 请求用户资产的方法
     */
    public void fetchUserInfo() {
        // A net type of -1 is handled as no connection: a toast is shown, and neither the request
        // nor the progress dialog is started.
        if (DeviceInfor.getNetTypeImmediately(getView().getActivity()) == -1) {
            APP.showToast(APP.getString(R.string.tip_no_Net));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(USER_KEY, PluginRely.getUserName());
        // Logged-in users get a user-level signature on the parameters; otherwise only the general
        // signature is added.
        if (PluginRely.isLoginSuccess()) {
            PluginRely.addUserSignParam(params);
        } else {
            PluginRely.addSignParam(params);
        }
        String urledParam = Util.getUrledParamStr(params);

        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int event, Object obj, Object... objArgs) {
                String result = "";
                switch (event) {
                    // Event 0 is handled as a failed request: the dialog is hidden, a failure
                    // toast is shown and no message is sent.
                    case 0:
                        getView().hideProgressDialog();
                        APP.showToast(APP.getString(R.string.account_cancellation_asset_acquisition_failed));
                        return;
                    // Event 5 carries the reply in obj, and a parse failure in AccountProfile
                    // gives the same failure toast. Other event codes match no case and do
                    // nothing.
                    case 5:
                        result = String.valueOf(obj);
                        try {
                            AccountProfile accountProfile = new AccountProfile(result);
                            Message message = new Message();
                            message.obj = accountProfile;
                            // Receivers that handle what 20199 get the parsed profile in obj, so
                            // this number has to match on the receiving side.
                            message.what = 20199;
                            APP.sendMessage(message);
                            getView().hideProgressDialog();
                        } catch (Exception e) {
                            getView().hideProgressDialog();
                            APP.showToast(APP.getString(R.string.account_cancellation_asset_acquisition_failed));
                        }
                        break;
                }
            }
        };

        // The dialog is shown before posting; events 0 and 5 and the catch below each hide it
        // again.
        getView().showProgressDialog(APP.getString(R.string.account_cancellation_assets));
        try {
            // A failure thrown while posting is logged and then handled like a failed request.
            PluginRely.postUrlString(true,PluginRely.appendURLParam(UserCenterUrls.HUAWEI_MY_TAB_URL), listener, null, urledParam);
        } catch (Throwable throwable) {
            LOG.e(throwable);
            getView().hideProgressDialog();
            APP.showToast(APP.getString(R.string.account_cancellation_asset_acquisition_failed));
        }
    }


}
