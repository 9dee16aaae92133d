/*
 * Sets up the analytics tracker and sends log events through it, with every step gated on the user
 * having accepted the privacy dialog. initData reads the stored diagnosis settings, configures and
 * initialises the tracker, then registers the common properties. setConfig later persists new
 * settings to the same preference keys and applies them to the live tracker config, so the next
 * initData starts from them. The trackLog overloads tag each event with a page and a level before
 * passing it to the tracker.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LogTracker {
    public static final String TAG_CODE_LOG = "CodeLog";
    public static final String TAG_PAGE_LOG = "PageLog";
    public static final String TAG_EVENT_LOG = "EventLog";
    public static final String TAG_NET_LOG = "NetLog";
    public static final String TAG_OPTIONAL_LOG = "OptionalLog";

    /**
     * Registers two property sets: a fixed JSON object of version fields, and a provider that
     * builds account and device fields anew each time it is called.
     */
    public static void registerCommonProperties() {
        if (!PrivacyDialogHelper.isAgreePrivacyDialog()) return;

        try {
            //每个事件中都包含以下属性
            JSONObject properties = new JSONObject();
            properties.put("version_code", String.valueOf(133501307));
            properties.put("version_name", "13.35.1.307");
            AnalyticsTracker.getInstance().registerSuperProperties(properties);

        } catch (JSONException e) {
            LOG.e(e);
        }

        // Any failure while building the dynamic properties is logged, and the provider returns
        // null instead of a partial object.
        AnalyticsTracker.getInstance().registerDynamicSuperProperties(new SuperPropertiesProvider() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                try {
                    JSONObject properties = new JSONObject();
                    if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
                        if (!TextUtils.isEmpty(Account.getInstance().getUserNameNonNull())) {
                            properties.put("user_name", Account.getInstance().getUserName());
                        }
                    } else {
                        properties.put("user_name", Account.getInstance().getUserName());
                    }
                    properties.put("oaid", DeviceInfor.getOaid());
                    // The Android ID is passed through DigitCipher.encryptP7 before it is stored.
                    properties.put("android_id", DigitCipher.encryptP7(DeviceInfor.getAndroidId()));
                    properties.put("trace_id", SensorsTracker.getSessionId());
                    properties.put("user_id", Account.getInstance().getUserID());
                    properties.put("is_login", PluginRely.isLoginSuccess());
                    properties.put("channel_id", Device.a);
                    properties.put("app_platform", Device.c);
                    properties.put("inner_version", Device.APP_UPDATE_VERSION);
                    return properties;
                } catch (Throwable e) {
                    LOG.e(e);
                }
                return null;
            }
        });
    }

    /**
     * The three keys read here are the ones setConfig writes. Until setConfig has run, the
     * defaults are level switch 0 and an upload delay range of 250 to 350.
     */
    public static void initData(Application application) {
        if (!PrivacyDialogHelper.isAgreePrivacyDialog()) return;

        int levelSwitch = SPHelper.getInstance().getInt("diagnosis_level_switch", 0);
        int minDelay = SPHelper.getInstance().getInt("diagnosis_min_delay_time", 250);
        int maxDelay = SPHelper.getInstance().getInt("diagnosis_max_delay_time", 350);


        AnalyticsConfig configOptions = new AnalyticsConfig(APP.getString(R.string
                .url_sa_server));
        configOptions.setIsDebug(false)
                .setFlushBulkSize(100)
                .setMaxCacheSize(16 * 1024 * 1024)
                .setLevelSwitch(levelSwitch).setUploadDelayTime(minDelay, maxDelay);


        // The tracker must be initialised before registerCommonProperties, because that method
        // calls the same singleton to register properties.
        AnalyticsTracker.getInstance().init(application, configOptions);

        registerCommonProperties();
    }

    /**
     * When isGray is 1, fixed values override all three inputs. Otherwise the level switch is kept
     * only for a listed user; the inputs, possibly adjusted, are persisted and also pushed to the
     * running tracker's config.
     */
    public static void setConfig(int levelSwitch, int minDelay, int maxDelay, int isGray, String phones) {
        if (isGray != 1) {
            // An empty hash of the user name returns before anything is persisted, so the stored
            // and live settings stay as they were.
            String encrypt = Sha256Util.getSha256(Account.getInstance().getUserName());
            if (TextUtils.isEmpty(encrypt)) return;

            //true：当前用户命中调试名单
            boolean hit = false;

            // phones is a "|"-separated list of hash suffixes, and empty entries are skipped. With
            // "ab12|cd34", a hash ending in "cd34" is a hit.
            for (String tel : phones.split("\\|")) {
                if (!TextUtils.isEmpty(tel) && encrypt.endsWith(tel)) {
                    hit = true;
                    break;
                }
            }

            if (!hit) {
                levelSwitch = 0;
            }
        } else {
            levelSwitch = 15;
            minDelay = 15000;
            maxDelay = 15000;
        }

        SPHelper.getInstance().setInt("diagnosis_level_switch", levelSwitch);
        SPHelper.getInstance().setInt("diagnosis_min_delay_time", minDelay);
        SPHelper.getInstance().setInt("diagnosis_max_delay_time", maxDelay);
        AnalyticsTracker.getInstance().getConfigOptions().setLevelSwitch(levelSwitch)
                .setUploadDelayTime(minDelay, maxDelay);
    }

    /**
     * Wraps the plain string under the key "extData" and delegates to the JSON overload.
     */
    public static void trackLog(String eventName, String extData, boolean isTrackErrorEvent) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("extData", extData);
            trackLog(eventName, properties, isTrackErrorEvent);
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        }
    }

    /**
     * Mutates the caller's JSONObject, adding "page" and "level" to it. Events with an empty name
     * or null properties are silently dropped.
     */
    public static void trackLog(String eventName, JSONObject properties, boolean isTrackErrorEvent) {
        if (!PrivacyDialogHelper.isAgreePrivacyDialog()) return;
        if (!TextUtils.isEmpty(eventName) && properties != null) {
            try {
                // A page the caller supplied is kept. Otherwise it is built as the class name of
                // the top cover fragment, then "/", then the activity's class name.
                if (!properties.has("page") && APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
                    ActivityBase activityBase = (ActivityBase) APP.getCurrActivity();
                    String page = activityBase.getCoverFragmentManager().getTopFragment().getClass().getName() + "/" +
                            activityBase.getClass().getName();
                    properties.put("page", page);
                }
                if (isTrackErrorEvent) {
                    properties.put("level", "Error");
                } else {
                    properties.put("level", "Info");
                }
                AnalyticsTracker.getInstance().track(eventName, properties);
            } catch (Exception e) {
                LOG.E("log", e.getMessage());
            }
        }
    }
}
