/*
 * Reads and writes a user's personalised ad switches on the server, and reports switch changes as
 * a V021 event. Both network calls build a signed parameter map from the user name and Device.p2,
 * add an act value (update or show) and fetch URL_PERSONAL_AD plus those parameters through
 * PluginRely.getUrlString. An anonymous listener maps the plugin's HTTP events onto the caller's
 * success or failure callback. checkPersonalAdRecommand also copies the server state into local
 * preferences, but only when the server copy is at least as new as the locally saved time.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.setting.ui.FragmentSettingPersonalAd;
import com.torbedor.iReader.setting.ui.PersonalAdBean;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAdPresenter extends FragmentPresenter<FragmentSettingPersonalAd> {
    public PersonalAdPresenter(FragmentSettingPersonalAd fragmentSettingPersonalAd) {
        super(fragmentSettingPersonalAd);
        mView = fragmentSettingPersonalAd;
    }

    /**
     * @描述: 修改开关策略
     */
    public void changePersonalAdRecommand(final HttpResultCallback callBack,
                                          PersonalAdBean personalAdBean) {
        // A null bean returns before any request is made, so the callback never fires in that
        // case.
        if (personalAdBean == null) {
            return;
        }
        PluginRely.IPluginHttpListener iPluginHttpListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object t, Object... args) {
                // Codes -1 and HTTP_EVENT_ON_ERROR both end in onFail, and HTTP_EVENT_ON_FINISH_STRING
                // carries the response string. Any other code is ignored, so the callback may not
                // fire for it.
                switch (event) {
                    case -1:
                    case PluginRely.HTTP_EVENT_ON_ERROR:
                        if (callBack != null) {
                            callBack.onFail("");
                        }

                        break;
                    case PluginRely.HTTP_EVENT_ON_FINISH_STRING:
                        if (t != null && t instanceof String) {
                            try {
                                JSONObject jo = new JSONObject((String) t);
                                // Success needs a JSON reply whose code is 0, and optInt returns 0
                                // when code is missing, so a reply without a code field also
                                // counts as success.
                                if (jo.optInt("code") == 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess("");
                                    }
                                    // This return skips the shared onFail below. Every other path
                                    // through this case, including non-string payloads, bad JSON
                                    // and nonzero codes, reaches onFail.
                                    return;
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                        }

                        if (callBack != null) {
                            callBack.onFail("");
                        }
                        break;

                    default:
                        break;
                }

            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("usr", Account.getInstance().getUserName());
        param.put("p2", Device.p2);
        // addSignParam runs before act and change are put, so at that point the map holds only usr
        // and p2.
        AbstractAccountHandler.addSignParam(param);

        param.put("act", "update");
        JSONObject jsonObject = new JSONObject();
        try {
            // Each switch becomes the string open or closed; for example, boss on, hw off and
            // third on gives smart_ads open, hw_ads closed, third_ads open.
            jsonObject.put("smart_ads", personalAdBean.isBossSwitch() ? "open" : "closed");
            jsonObject.put("hw_ads", personalAdBean.isHwAdSwitch() ? "open" : "closed");
            jsonObject.put("third_ads", personalAdBean.isThirdSwitch() ? "open" : "closed");

        } catch (JSONException e) {

        }
        // The whole switch JSON is sent as the single change entry of the parameter map appended
        // to URL_PERSONAL_AD.
        param.put("change", jsonObject.toString());
        PluginRely.getUrlString(false, URL.URL_PERSONAL_AD
                + Util.getUrledParamStr(param), iPluginHttpListener, null);
    }

    /**
     * Fetches the server's switch state. On success the parsed bean goes to netListener.onSuccess,
     * and every failure path calls onFail(0).
     */
    public void checkPersonalAdRecommand(final com.torbedor.iReader.ad.agd.api.NetListener netListener) {
        PluginRely.IPluginHttpListener iPluginHttpListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object t, Object... args) {
                switch (event) {
                    case -1:
                    case PluginRely.HTTP_EVENT_ON_ERROR:
                        if (netListener != null) {
                            netListener.onFail(0);
                        }
                        break;
                    case PluginRely.HTTP_EVENT_ON_FINISH_STRING:
                        if (t != null && t instanceof String) {
                            try {

                                JSONObject jo = new JSONObject((String) t);
                                // Success needs code 0 and a non-empty body that MessageParser
                                // turns into a PersonalAdBean; anything else falls through to
                                // onFail(0).
                                if (jo.optInt("code") == 0) {

                                    String body = jo.optString("body");
                                    if (!StringUtil.isEmptyNull(body)) {
                                        PersonalAdBean personalAdBean = MessageParser.stringToObject(body, PersonalAdBean.class);
                                        if (personalAdBean != null) {
                                            // Local preferences are overwritten only when the
                                            // server's updateTime is not older than the time
                                            // AdUtil saved for the local state. For example,
                                            // server 1000 against local 1200 keeps the local
                                            // values, yet still reports success with the server
                                            // bean.
                                            if (personalAdBean.getUpdateTime() >= AdUtil.getPersonalAdStateSaveTime()) {
                                                SPHelper.getInstance().setBoolean("personal_ad_checked", personalAdBean.isBossSwitch());
                                                // With the main switch off, both sub-switch flags
                                                // are stored as false whatever the server sends, so
                                                // a sub-switch never reads as on under a closed main
                                                // switch.
                                                if (!personalAdBean.isBossSwitch()) {
                                                    SPHelper.getInstance().setBoolean("personal_ad_huawei_checked", false);
                                                    SPHelper.getInstance().setBoolean("personal_ad_third_checked", false);
                                                } else {
                                                    SPHelper.getInstance().setBoolean("personal_ad_huawei_checked", personalAdBean.isHwAdSwitch());
                                                    SPHelper.getInstance().setBoolean("personal_ad_third_checked", personalAdBean.isThirdSwitch());

                                                }

                                            }
                                            if (netListener != null) {
                                                netListener.onSuccess(personalAdBean);
                                            }
                                            // Returning here keeps onSuccess and onFail mutually
                                            // exclusive.
                                            return;
                                        }

                                    }


                                }

                            } catch (JSONException e) {
                                LOG.e(e);
                            }

                        }

                        if (netListener != null) {
                            netListener.onFail(0);
                        }

                        break;

                    default:
                        break;
                }

            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("usr", Account.getInstance().getUserName());
        param.put("p2", Device.p2);
        AbstractAccountHandler.addSignParam(param);
        // Unlike the update call, no change entry is added.
        param.put("act", "show");

        PluginRely.getUrlString(false, URL.URL_PERSONAL_AD
                + Util.getUrledParamStr(param), iPluginHttpListener, null);
    }


    /**
     * Reports the three switch states as a V021 event with type 5 and setPos 2; actionType is 1
     * when open is true and 2 otherwise.
     */
    public void doPoint(boolean open, boolean huawei, boolean pangle) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "5");
        param.put("setPos", "2");
        param.put("actionType", "" + (open ? 1 : 2));
        // newValue is three digits in parameter order; for example, (true, false, true) gives 101.
        StringBuffer sb = new StringBuffer();
        sb.append(open ? "1" : "0");
        sb.append(huawei ? "1" : "0");
        sb.append(pangle ? "1" : "0");
        param.put("newValue", sb.toString());
        HuaweiEventReporter.onEvent(getView(), "V021", param, true, true);
    }
}
