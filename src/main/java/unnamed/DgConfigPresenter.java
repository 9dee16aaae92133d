/*
 * Holds the editable values of a configuration screen shown by DgConfigFragment. The constructor
 * seeds them from DgConfigStore, Device and URL. The values are written to the shared preferences
 * file "com.torbedor.iReader.dg.SP". After clearing or saving that file, it calls
 * DgConfigStore.configForManual.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.ui.fragment.DgConfigFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

public class DgConfigPresenter extends FragmentPresenter<DgConfigFragment> {
    /**
     * -1 means no topic chosen, and saveDGConfig then leaves any stored topic as it is.
     */
    public int topic;
    public String baseUrl;
    public String deviceId;
    public int configure;
    public int urlType;
    public String appVersion;
    /**
     * Built in onCreate, so it is null until then; keys 1 to 4 map to mode display names.
     */
    public SparseArray<String> modeNames;
    public boolean loginIgnore;
    public boolean adConfig;
    public boolean warmLaunch;

    public DgConfigPresenter(DgConfigFragment fragment) {
        super(fragment);
        urlType = DgConfigStore.urlType;
        configure = DgConfigStore.configure;
        loginIgnore = DgConfigStore.loginIgnore;
        deviceId = Device.deviceId;
        appVersion = Device.APP_UPDATE_VERSION;
        baseUrl = URL.URL_BASE_PHP;
        topic = -1;
        warmLaunch = DgConfigStore.ismWarmLaunchType();
        adConfig = DgConfigStore.isAdConfigType();
    }

    private void initModeNames() {
        modeNames = new SparseArray<>();
        modeNames.put(1, "灰度");
        modeNames.put(2, "仿真");
        modeNames.put(3, "正式");
        modeNames.put(4, "沙盒");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModeNames();
    }

    /**
     * Clears every key in the file, not only the keys that saveDGConfig writes.
     */
    public void resetDgConfig() {
        IreaderApplication.getInstance().getSharedPreferences("com.torbedor.iReader.dg.SP", APP.getPreferenceMode()).edit().clear().apply();
        DgConfigStore.configForManual();
    }

    /**
     * Resets notification reminder data first. urlType and the three booleans are always written.
     * configure is written, and copied into the field, only when urlType is 2 and custom_server is
     * non-empty; non-numeric text makes Integer.parseInt throw before anything is applied. Empty
     * string arguments leave the stored values unchanged.
     */
    public void saveDGConfig(String custom_server, String channel, String innerversion, String custom_host) {
        NotificationReminderUtil.resetAllData();
        SharedPreferences.Editor editor = IreaderApplication.getInstance().getSharedPreferences("com.torbedor.iReader.dg.SP", APP.getPreferenceMode()).edit();

        editor.putInt("com.torbedor.iReader.UrlType", urlType);
        if (urlType == 2 && !TextUtils.isEmpty(custom_server)) {
            configure = Integer.parseInt(custom_server);
            editor.putInt("com.torbedor.iReader.configure", configure);
        }
        if (!TextUtils.isEmpty(channel))
            editor.putString("com.torbedor.iReader.channel", channel);
        if (!TextUtils.isEmpty(innerversion))
            editor.putString("com.torbedor.iReader.innerversion", innerversion);
        if (!TextUtils.isEmpty(custom_host))
            editor.putString("com.torbedor.iReader.custom_host", custom_host);
        if (topic != -1)
            editor.putInt("com.torbedor.iReader.topic", topic);
        editor.putBoolean("com.torbedor.iReader.warm.launch", warmLaunch);
        editor.putBoolean("com.torbedor.iReader.ad_config", adConfig);
        editor.putBoolean("com.torbedor.iReader.login_ignore", loginIgnore);
        editor.apply();
        DgConfigStore.configForManual();
    }
}
