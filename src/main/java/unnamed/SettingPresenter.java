/*
 * Presenter for the settings fragment: each public method carries out one settings action, such as
 * opening a screen, toggling a switch, clearing the cache, reporting privacy switches to a server
 * or logging out. Most of these actions end by recording a click event with page type "setting".
 * Handler messages come back through handleMessage, where message 900 clears cacheTask and shows
 * the cache-cleaned toast. The two report methods send saved switch values as URL query parameters
 * and map the server's JSON "code" field to the success or failure callback.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.setting.ui.ActivityRenewalManagement;
import com.torbedor.iReader.setting.ui.ActivitySettingAccountSafety;
import com.torbedor.iReader.setting.ui.ActivitySettingBackup;
import com.torbedor.iReader.setting.ui.ActivitySettingNotification;
import com.torbedor.iReader.setting.ui.FragmentSetting;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ActivityAbout;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPresenter extends FragmentPresenter<FragmentSetting> {

    /**
     * Created lazily by checkNightMode and onSettingNotification, then shared by both.
     */
    public ConfigChanger configChanger;
    /**
     * Non-null while a cache clean is pending, so clearCache will not start a second one until
     * message 900 resets this field to null.
     */
    public CacheCleanTask cacheTask;

    public SettingPresenter(FragmentSetting v) {
        super(v);
        mView = v;
    }

    /**
     * Returns true only for the two codes handled here; any other message falls through to the
     * superclass.
     */
    @Override
    public boolean handleMessage(Message m) {
        boolean isHandled = false;
        switch (m.what) {
            case 1111113:
                SoftUpdateHelper.showUpdate(getView().getActivity());
                isHandled = true;
                break;
            case 900:
                cacheTask = null;
                // Before the toast, an empty message 4 is also sent through APP.
                APP.sendEmptyMessage(4);
                APP.showToast(APP.getResources().getString(R.string.clean_cache_succ));
                isHandled = true;
                break;
        }
        // Thanks to short-circuiting, the superclass sees the message only when neither case above
        // matched.
        return isHandled || super.handleMessage(m);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Takes the fragment handler and the cache directory path; a new task is created only when
        // none is pending.
        if (cacheTask == null) {
            cacheTask = new CacheCleanTask(getView().getHandler(),
                    PATH.getCacheDir());
            cacheTask.startRun();
        }

        // The click is recorded even when a clean is already in progress and no new task starts.
        trackClick("clear_cache");
    }

    /**
     * 版本升级
     */
    public void checkUpdate() {
        SoftUpdateHelper.checkUpdate();

        trackClick("update");
    }

    /**
     * 个人定制的首页上报服务端
     */
    public void commitPersonalRecommand(HttpResultCallback callback) {
        // Events -1 and 0 report failure, and event 5 carries the response body; any other event
        // value calls neither callback. Success needs a JSON body whose optInt("code") is 0, so
        // "{}" also counts as success, while "{\"code\":3}" or non-JSON text falls through to
        // onFail.
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object Param, Object... objects) {
                switch (event) {
                    case -1:
                    case 0:
                        if (callback != null) {
                            callback.onFail("");
                        }
                        break;
                    case 5:
                        if (Param != null && Param instanceof String) {
                            try {
                                JSONObject jo = new JSONObject((String) Param);
                                int code = jo.optInt("code");
                                if (code == 0 && callback != null) {
                                    callback.onSuccess("");
                                    // The early return skips the onFail call below the try block.
                                    return;
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                        }

                        if (callback != null) {
                            callback.onFail("");
                        }
                        break;
                }
            }
        };
        // usr and p2 go in first, so addSignParam receives a map holding only those two; act and
        // status are added afterwards.
        Map<String, String> mPList = new HashMap();
        String loginId = Account.getInstance().getUserName();
        mPList.put("usr", loginId);
        mPList.put("p2", Device.a);
        AbstractAccountHandler.addSignParam(mPList);
        mPList.put("act", "update");
        // status is "open" when the saved flag is true, and the flag defaults to true when it was
        // never stored.
        mPList.put("status", SPHelper.getInstance()
                .getBoolean("personal_recommend_checked", true) ? "open"
                : "closed");
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(mPList), listener, null);
        String reportInfo = "我的页面上报服务端的数据====" + SPHelper.getInstance().getBoolean("personal_recommend_checked", true) + "----" + URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(mPList);
    }

    /**
     * 个人广告设置上报服务端
     */
    public void changePersonalAdRecommand(HttpResultCallback callback) {
        // Uses the same response contract as commitPersonalRecommand: only event 5 with a JSON
        // code of 0 succeeds.
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object Param, Object... objects) {
                switch (event) {
                    case -1:
                    case 0:
                        if (callback != null) {
                            callback.onFail("");
                        }
                        break;
                    case 5:
                        if (Param != null && Param instanceof String) {
                            try {
                                JSONObject jo = new JSONObject((String) Param);
                                int code = jo.optInt("code");
                                if (code == 0 && callback != null) {
                                    callback.onSuccess("");
                                    return;
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                        }

                        if (callback != null) {
                            callback.onFail("");
                        }
                        break;
                }
            }
        };
        Map<String, String> mPList = new HashMap();
        String loginId = Account.getInstance().getUserName();
        mPList.put("usr", loginId);
        mPList.put("p2", Device.a);
        AbstractAccountHandler.addSignParam(mPList);
        mPList.put("act", "update");
        // The three ad switches are packed into one JSON string sent as the "change" parameter,
        // each defaulting to open. For example, with only the vendor-ad switch off it is
        // {"smart_ads":"open","hw_ads":"closed","third_ads":"open"}.
        JSONObject jo = new JSONObject();
        try {
            jo.put("smart_ads", SPHelper.getInstance().getBoolean("personal_ad_checked", true) ? "open"
                    : "closed");
            jo.put("hw_ads", SPHelper.getInstance()
                    .getBoolean("personal_ad_huawei_checked", true) ? "open"
                    : "closed");
            jo.put("third_ads", SPHelper.getInstance()
                    .getBoolean("personal_ad_third_checked", true) ? "open"
                    : "closed");
        } catch (JSONException e) {
        }

        mPList.put("change", jo.toString());
        PluginRely.getUrlString(false, URL.URL_PERSONAL_AD + Util.getUrledParamStr(mPList), listener, null);
    }

    /**
     * 夜间模式
     */
    public void checkNightMode(boolean checked) {
        if (configChanger == null)
            configChanger = new ConfigChanger();

        //此处标志夜间模式为用户操作，不是系统操作。
        SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
        // The user-set flag is written both before and after the mode change.
        configChanger.enableNightMode(checked, false);
        SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);

        // The extra type records the new state as "open" or "close".
        trackClickWithExt("night_mode", checked ? "open" : "close");
    }

    public void startSkin() {
    }

    public void startFont() {
        // Opens the font screen with a null argument and 0.
        Plugin.startFont(getView().getActivity(), null, 0);

        trackClick("font");
    }

    /** Opens the plugin list (ActivityPluginMain). */
    public void startPluginList() {
        Plugin.startPlugin(getView().getActivity(), null);

        trackClick("plugin");
    }

    /**
     * 备份
     */
    public void jumpTobackUp() {
        // The slide-in transition is applied after startActivity so it affects the screen just
        // launched.
        APP.startActivity(new Intent(getView().getActivity(),
                ActivitySettingBackup.class));

        Util.overridePendingTransition(getView().getActivity(),
                R.anim.push_left_in, R.anim.push_left_out);

        trackClick("backup");
    }

    // 跳转到消息推送
    public void jumpToNotification() {
        // 先检查是否开通了基础服务
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        // When isBasicServiceOn returns true, the basic-service dialog is shown instead of the
        // screen; this path records no click.
        if (PluginRely.isBasicServiceOn()) {
            PluginRely.showBasicServiceDialog(getView().getActivity());
            return;
        }
        APP.startActivity(new Intent(getView().getActivity(), ActivitySettingNotification.class));
        Util.overridePendingTransition(getView().getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    // 跳转到自身插件
    public void jumpToPrefer() {
        // 先检查是否开通了基础服务
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        if (PluginRely.isBasicServiceOn()) {
            PluginRely.showBasicServiceDialog(getView().getActivity());
            return;
        }
        // Passes the stored personal-recommend status, which defaults to true, to the plugin
        // fragment. The fragment is launched from PluginRely.getCurrActivity rather than from the
        // fragment's own activity.
        Bundle bundle = new Bundle();
        boolean isOpen = SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", true);
        bundle.putBoolean("sp_personal_recommand_status", isOpen);
        PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), "plugin://pluginwebdiff_minehuawei/PreferSetFragment", bundle);

        trackClick("preference");
    }

    // 跳转到续订管理
    public void jumpToRenewalManagement() {
        // Returns quietly when the view or its activity is gone; this action records no click.
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        APP.startActivity(new Intent(getView().getActivity(), ActivityRenewalManagement.class));
        Util.overridePendingTransition(getView().getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    /***
     * 登出
     */
    public void logout() {
        // The dialog listener is installed on the host activity before message 3103 requests the
        // dialog, and the click is recorded whether or not the user confirms.
        BEvent.event("exit_login");
        ((ActivityBase) getView().getActivity())
                .setDialogEventListener(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int what, Object obj) {
                        // Only button code 11 triggers logout; any other value closes without
                        // effect.
                        boolean positive = what == 11;
                        if (positive) {
                            // Downloads are stopped before the account logs out, and the view and
                            // shelf data are refreshed afterwards.
                            BatchDownloaderManager.instance().stopAllDownloads();

                            Account.getInstance().logout();

                            mView.onRefreshLogOut();

                            ShelfDataManager.getInstance().onLoginOut();
                        }
                    }
                }, null);

        Message m = new Message();
        String[] strs = new String[]{
                APP.getString(R.string.logout_account),
                APP.getString(R.string.logout_account_tip)
        };
        // Dialog request: arg1 is the button-set array resource, arg2 is 0, and obj carries the
        // title and tip strings.
        m.what = 3103;
        m.arg1 = R.array.alert_btn_d;
        m.arg2 = 0;
        m.obj = strs;
        APP.getCurrHandler().sendMessage(m);

        trackClick("logoff");
    }

    /***
     * 关于
     */
    public void onSettingAbout() {
        APP.startActivity(new Intent(getView().getActivity(), ActivityAbout.class));
        Util.overridePendingTransition(getView().getActivity(), R.anim.push_left_in, R.anim.push_left_out);

        trackClick("about");
    }

    /***
     * 账号安全
     */
    public void onSettingAccountSafety() {
        APP.startActivity(new Intent(getView().getActivity(), ActivitySettingAccountSafety.class));
        Util.overridePendingTransition(getView().getActivity(), R.anim.push_left_in, R.anim.push_left_out);

        trackClick("safety");
    }

    /***
     * 阅读设置
     */
    public void onSettingReadSet() {
        // Opens reader settings with the source value "default".
        SettingNavigator.startReaderSetting(getView().getActivity(), "default");
        Util.overridePendingTransition(getView().getActivity(), R.anim.push_left_in, R.anim.push_left_out);

        trackClick("read_set");
    }

    /***
     * 消息通知
     *
     * @param isChecked 消息通知开关状态
     */
    public void onSettingNotification(boolean isChecked) {
        if (this.configChanger == null)
            this.configChanger = new ConfigChanger();

        this.configChanger.enablePushSwitch(isChecked);

        // Sends a separate mu0503 event with tg "1" or "0", in addition to the click event with
        // open or close.
        HashMap<String, String> map = new HashMap<>();
        map.put("tg", isChecked ? "1" : "0");
        BEvent.event("mu0503", map);

        trackClickWithExt("message", isChecked ? "open" : "close");
    }

    /***
     * 个人信息
     */
    public void jumpToUserInfo() {
        // When logged in, the action runs at once; otherwise it is handed to LoginManager4.login.
        // It rechecks the view and activity itself at run time.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }
                // The user info URL is built with an empty extra parameter.
                String url = Util.pinUrlParam(URL.URL_USER_INFO, "");
                PageRouter.startActivityOrFragment(getView().getActivity(), url, null);
            }
        };
        if (PluginRely.isLoginSuccess()) {
            action.run();
        } else {
            LoginManager4.login(getView().getActivity(), action, 0);
        }

        // Recorded whether or not a login was required.
        trackClick("data_edit");
    }

    private void trackClick(String clickType) {
        // A bare click event: only the page type and the clicked item are set.
        EventMapData data = new EventMapData();
        data.page_type = "setting";
        data.cli_res_type = clickType;
        Util.clickEvent(data);
    }

    private void trackClickWithExt(String clickType, String extType) {
        EventMapData data = new EventMapData();
        data.page_type = "setting";
        data.cli_res_type = clickType;
        // Same as trackClick, plus an ext map whose single "type" entry holds extType.
        HashMap<String, String> ext = new HashMap<>();
        ext.put("type", extType);
        data.ext = ext;
        Util.clickEvent(data);
    }

}
