package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.youngMode.PasswordSettingFragment;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.widget.PassWordLayout;
import com.torbedor.net.BasicRequest;
import com.torbedor.net.HttpChannel;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The youth-mode password page: the password is kept by the server of the youth check
 * (ActivityYoungMode's /zyus/user/youth/check). Setting one turns the youth mode on, entering it
 * again turns the mode off; a forgotten password is replaced after signing in with the HUAWEI ID.
 */
public class PasswordSettingPresenter extends FragmentPresenter<PasswordSettingFragment> {
    private static final String TAG = "PasswordSettingPresenter";

    private HttpChannel channel;

    public PasswordSettingPresenter(PasswordSettingFragment view) {
        super(view);
    }

    /**
     * @param clearPwd the user asked to replace a forgotten password
     */
    public void savePass(final TextView tips, String pwd, final TextView button, boolean clearPwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", pwd);
        params.put("clear", clearPwd ? "1" : "0");
        button.setEnabled(false);
        post("/zyus/user/youth/set", params, success -> {
            button.setEnabled(true);
            if (success) {
                TeenagerModeManager.getInstance().setTeenagerMode(true);
                finishPage();
            } else {
                tips.setVisibility(View.VISIBLE);
                tips.setText(R.string.password_setting_error);
            }
        });
    }

    public void verifyPass(final TextView errorTips, final PassWordLayout input) {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", input.getPassString());
        post("/zyus/user/youth/verify", params, success -> {
            if (success) {
                TeenagerModeManager.getInstance().setTeenagerMode(false);
                finishPage();
            } else {
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(R.string.password_setting_error);
                input.showPassError();
            }
        });
    }

    /**
     * A forgotten password: the user proves the account by signing in with the HUAWEI ID.
     */
    public void verifyHwPwd(View rootView) {
        HWAccountManager.getInstance().loginByUI();
    }

    private interface Result {
        void onResult(boolean success);
    }

    /**
     * Posts the user's name and the given values, signed as the youth check is; success is an
     * answer with code 0. The result comes on the main thread.
     */
    private void post(String path, HashMap<String, String> params, final Result result) {
        params.put("user_name", PluginRely.getUserName());
        PluginRely.addSignParam(params);
        String url = URL.appendURLParamNoSign(URL.URL_BASE_PHP + path);
        if (channel != null) {
            channel.cancel();
        }
        channel = new HttpChannel((BasicRequest request, int event, Object data) -> {
            boolean success = false;
            if (event == BasicRequest.FINISHED && data instanceof String) {
                try {
                    success = new JSONObject((String) data).optInt("code", -1) == 0;
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
            final boolean ok = success;
            Activity activity = getView() == null ? null : getView().getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> result.onResult(ok));
            }
        });
        channel.onPost(url, params);
    }

    private void finishPage() {
        Activity activity = getView() == null ? null : getView().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
