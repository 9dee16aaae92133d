package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.setting.ui.FragmentSettingContentRECO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The personal recommendation switch of the content settings page: reads the server's state (as
 * Util.checkPersonalRecommand does), sends the user's choice (as SettingPresenter.commitPersonalRecommand does)
 * and reports the change as a V021 setting event (type 2 is personal recommendation, position 2 the settings
 * page, as PersonalAdPresenter.doPoint reports the ad switches).
 */
public class PersonalRecommandPresenter extends FragmentPresenter<FragmentSettingContentRECO> {
    private static final String SP_STATUS = "sp_personal_recommand_status";

    private static final String SP_CHECKED = "personal_recommend_checked";

    public PersonalRecommandPresenter(FragmentSettingContentRECO view) {
        super(view);
    }

    /**
     * Asks the server for the switch state and hands it to the view's refresgStatus on the main thread. When
     * the server gives no state, the stored one is handed on, so the view still attaches its listener.
     */
    public void checkPersonalRecommand() {
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int tag, Object event, Object... objects) {
                if (tag == 5) {
                    if (event instanceof String) {
                        try {
                            JSONObject responseObject = new JSONObject((String) event);
                            JSONObject body = responseObject.optJSONObject("body");
                            if (responseObject.optInt("code") == 0 && body != null) {
                                boolean open = TextUtils.equals(body.optString("status"), "open");
                                SPHelperTemp.getInstance().setBoolean(SP_STATUS, open);
                                showStatus(open);
                                return;
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                    showStatus(SPHelperTemp.getInstance().getBoolean(SP_STATUS, true));
                } else if (tag == -1 || tag == 0) {
                    showStatus(SPHelperTemp.getInstance().getBoolean(SP_STATUS, true));
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("p2", Device.P2);
        AbstractAccountHandler.addSignParam(params);
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(params), listener, null);
    }

    private void showStatus(final boolean open) {
        Handler handler = IreaderApplication.getInstance().getHandler();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FragmentSettingContentRECO view = getView();
                if (view != null) {
                    view.refresgStatus(open);
                }
            }
        };
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    /**
     * Stores the user's choice and sends it to the server ("open" or "closed").
     */
    public void commitPersonalRecommand(boolean open) {
        SPHelper.getInstance().setBoolean(SP_CHECKED, open);
        SPHelperTemp.getInstance().setBoolean(SP_STATUS, open);
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object param, Object... objects) {
                if (event == -1 || event == 0) {
                    LOG.E("PersonalRecommandPresenter", "commitPersonalRecommand failed");
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("p2", Device.a);
        AbstractAccountHandler.addSignParam(params);
        params.put("act", "update");
        params.put("status", open ? "open" : "closed");
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(params), listener, null);
    }

    /**
     * Reports the switch change: actionType 1 for on and 2 for off, newValue 1 or 0.
     */
    public void eventHw(boolean open) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "2");
        param.put("setPos", "2");
        param.put("actionType", "" + (open ? 1 : 2));
        param.put("newValue", open ? "1" : "0");
        HuaweiEventReporter.onEvent(getView(), "V021", param, true, true);
    }
}
