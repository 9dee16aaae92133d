/*
 * Supplies the notification-permission reminder configuration to a callback, taking a config from
 * NotificationReminderUtil.loadConfig when one is returned and otherwise requesting it over HTTP.
 * A response with code "0" and a non-empty rule list is compared with the stored config. If it
 * differs, resetAllData runs, and then the new config is saved and handed to the callback. A
 * network failure, empty or unparsable data, an error code or an empty rule list all fall back to
 * a built-in default, which is also saved and delivered.
 */
package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.Date;

import org.json.JSONObject;

/**
 * Description     通知权限提醒配置获取器
 */

public class NotificationReminderFetcher {

    public static final String TAG = "NotificationReminderFetcher";

    /**
     * 获取配置
     */
    public static void fetch(final NotificationReminderCallback callback) {
        logInfo("========== 开始获取通知权限提醒配置 ==========");

        // 优先从本地缓存加载
        NotifReminderConfig config = NotificationReminderUtil.loadConfig(true);
        if (config != null) {
            logInfo("✓ 从本地缓存加载配置成功");

            // 打印缓存配置的详细信息
            if (config.ruleIds != null) {
                // Joins the ids with ", " for the log; for example {3, 7} becomes "3, 7".
                StringBuilder cachedDays = new StringBuilder();
                for (int i = 0; i < config.ruleIds.length; i++) {
                    cachedDays.append(config.ruleIds[i]);
                    if (i < config.ruleIds.length - 1) {
                        cachedDays.append(", ");
                    }
                }
                logInfo("  缓存的激活天数: [" + cachedDays.toString() + "]");
                logInfo("  缓存更新时间: " + config.updateTime + " (" + new Date(config.updateTime) + ")");
            }

            if (callback != null) {
                callback.onNotificationReminderFetched(config);
            }
            logInfo("========== 配置获取完成（使用缓存） ==========");
            return;
        }

        logInfo("✓ 本地缓存不存在或已过期，从服务端获取配置");

        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest sender, int what, Object param) {
                // Only event codes 0 and 5 are handled; any other code produces no callback.
                switch (what) {
                    case 0:
                        logFetchError(" 网络请求失败");
                        useDefaultConfig(callback);
                        break;

                    case 5:
                        if (param == null) {
                            logFetchError(" 服务端返回数据为空");
                            useDefaultConfig(callback);
                        } else {
                            handleResponse(param, callback);
                        }
                        break;
                }
            }
        });

        // The listener is attached before the request starts, so the events that the request
        // raises reach it.
        String url = URL.appendURLParam(URL.URL_NOTIFICATION_REMINDER_CONFIG);
        request.getUrlString(url);
    }

    /**
     * 处理响应数据
     */
    public static void handleResponse(Object param, NotificationReminderCallback callback) {
        parseResponse(param, callback);
    }

    /**
     * 解析配置
     */
    public static void parseResponse(Object param, NotificationReminderCallback callback) {
        try {
            // A non-String param throws ClassCastException, and a missing "code" throws
            // JSONException; both land in the catch below and fall back to the default.
            JSONObject json = new JSONObject((String) param);
            String code = json.getString("code");

            if ("0".equals(code)) {
                NotifReminderConfig config = NotificationReminderUtil.parseJson(json);

                // At least one rule id is required; a parsed config with an empty or null list is
                // treated like a failure.
                if (config != null && config.ruleIds != null && config.ruleIds.length > 0) {
                    // 先与本地缓存的配置对比，再决定是否重置数据
                    NotifReminderConfig cachedConfig = NotificationReminderUtil.loadConfig(false);

                    // 判断配置是否变更
                    boolean configChanged = cachedConfig != null && !config.isSameConfig(cachedConfig);

                    if (configChanged) {
                        logInfo("⚠️  配置已变更，重置所有数据");

                        // 打印配置变更详情
                        StringBuilder oldRuleIds = new StringBuilder();
                        // cachedConfig is non-null here because configChanged requires it.
                        for (int i = 0; i < cachedConfig.ruleIds.length; i++) {
                            oldRuleIds.append(cachedConfig.ruleIds[i]);
                            if (i < cachedConfig.ruleIds.length - 1) oldRuleIds.append(", ");
                        }
                        logInfo("  旧配置: [" + oldRuleIds.toString() + "]");

                        StringBuilder newRuleIds = new StringBuilder();
                        for (int i = 0; i < config.ruleIds.length; i++) {
                            newRuleIds.append(config.ruleIds[i]);
                            if (i < config.ruleIds.length - 1) newRuleIds.append(", ");
                        }
                        logInfo("  新配置: [" + newRuleIds.toString() + "]");

                        // 配置变更，重置所有数据
                        NotificationReminderUtil.resetAllData();
                    } else {
                        if (cachedConfig == null) {
                            logInfo("✓ 首次获取配置，不重置数据");
                        } else {
                            logInfo("✓ 配置未变更");
                        }
                    }

                    // 更新本地缓存（不论是否变更）
                    NotificationReminderUtil.saveConfig(config);

                    logInfo("解析配置成功，激活天数: " + config.ruleIds.length + "个");

                    if (callback != null) {
                        callback.onNotificationReminderFetched(config);
                    }
                } else {
                    logError("解析配置失败或配置为空");
                    useDefaultConfig(callback);
                }
            } else {
                logError("服务端返回错误码: " + code);
                useDefaultConfig(callback);
            }

        } catch (Exception e) {
            logError("解析数据异常: " + e.getMessage());
            useDefaultConfig(callback);
        }
    }

    /**
     * 使用默认配置
     */
    public static void useDefaultConfig(final NotificationReminderCallback callback) {
        try {
            NotifReminderConfig config = new NotifReminderConfig();
            // The default holds a single rule id and the current time as its update time, so it is
            // saved like a freshly fetched config.
            config.ruleIds = new int[]{7 };
            config.updateTime = System.currentTimeMillis();

            NotificationReminderUtil.saveConfig(config);

            logInfo("使用默认配置: [2,9]");

            if (callback != null) {
                callback.onNotificationReminderFetched(config);
            }
        } catch (Exception e) {
            LOG.e(TAG + " 使用默认配置异常: " + e.getMessage());
        }
    }

    /**
     * 记录获取错误
     */
    public static void logFetchError(String error) {
        // Logs in the same way as logError.
        logError(error);
    }


    /**
     * 记录信息
     */
    public static void logInfo(String msg) {
        LOG.D(TAG, "[NotifReminder] " + msg);
    }

    /**
     * 记录错误
     */
    public static void logError(String msg) {
        LOG.E(TAG, "[NotifReminder] " + msg);
    }
}
