/*
 * Routes one server operation parameter by its key. handle walks the Handler constants in
 * declaration order and runs only the first whose accept matches. The matching constant sends the
 * value to the black and white list manager, the partner request config, shared preferences or a
 * typed custom-config setter. A key no constant accepts is saved as-is under its own name in the
 * custom config. BeInfoLoader calls handle once per non-null parameter in a response.
 */
package com.huawei.reader.common.beinfo;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.LoginConfig;
import com.huawei.reader.common.whitelist.BlackWhiteListMgr;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.bean.OperParameter;
import com.huawei.reader.utils.system.BuildTypeConfig;

import java.util.Arrays;
import java.util.List;

public class OperParameterHandlers {

    /**
     * 处理OperParameter，无匹配的Handler时保存到自定义配置
     */
    public static void handle(@NonNull OperParameter operParameter) {
        // Set once any Handler claims the key, not only the JS one. A claimed key never reaches
        // the generic save, even when its handler drops the value.
        boolean jsSpecialConfig = false;
        // values() follows declaration order and the loop breaks on the first match, so if a JS
        // config key equalled a fixed key above, for example assets_white_list, ASSETS_WHITE_LIST
        // would handle it.
        for (Handler handler : Handler.values()) {
            if (handler.accept(operParameter.getKey())) {
                handler.handle(operParameter);
                jsSpecialConfig = true;
                break;
            }
        }
        // Fallback: a parameter with key foo and value bar results in setConfig("foo", "bar").
        if (!jsSpecialConfig) {
            LoginConfig.getInstance().getCustomConfig().setConfig(operParameter.getKey(),
                    operParameter.getValue());
        }
    }

    /**
     * Each constant pairs a key test with the action taken for that key.
     */
    public enum Handler implements OperHandler {
        CAMPAIGN_DOMAIN_BLACK_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "campaign_domain_black_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                BlackWhiteListMgr.setBlackList(operParameter.getKey(), operParameter.getValue());
            }
        },
        CAMPAIGN_DOMAIN_WHITE_LIST {
            @Override
            public boolean accept(String key) {
                // Both keys go to the same manager call, and the key is passed along so the
                // manager can store the two lists apart.
                return StringUtils.isEqual(key, "campaign_domain_white_list")
                        || StringUtils.isEqual(key, "terms_domain_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                BlackWhiteListMgr.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        CAMPAIGN_URL_WHITE_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "campaign_url_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                BlackWhiteListMgr.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        QINGTING_SERVER_ADDRESS {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "qingting_server_address");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                String qtServerAddress = operParameter.getValue();
                // A blank address is ignored, and because the key was still matched it is not
                // saved to custom config either.
                if (StringUtils.isNotBlank(qtServerAddress)) {
                    HRRequestSDK.getPartnerRequestConfig().setUrlQingtingServer(qtServerAddress);
                }
            }
        },
        TEST_CAMPAIGN_DOMAIN_WHITE_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "test_campaign_domain_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // Only debug builds apply this list; other builds drop the value.
                if (BuildTypeConfig.getInstance().isDebug()) {
                    BlackWhiteListMgr.setWhiteList(operParameter.getKey(), operParameter.getValue());
                }
            }
        },
        BOOK_DETAIL_WHITE_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "book_detail_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                BlackWhiteListMgr.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        ASSETS_WHITE_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "assets_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                BlackWhiteListMgr.setAssetsWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        XMLY_OFFLINE_REPORT_SPID {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "xmly_offline_report_spid");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                LoginConfig.getInstance().getCustomConfig().setXMLYSPIDConfig(operParameter.getValue());
            }
        },
        PUSH_COLD_START_OPEN_SPLASH {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "push_cold_start_open_splash");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE"
                // stores true while "1", an empty string or null store false.
                SPStoreUtil.put("config_sp",
                        "push_cold_start_open_splash", Boolean.parseBoolean(operParameter.getValue()));
            }
        },
        PUSH_WARM_START_OPEN_SPLASH {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "push_warm_start_open_splash");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                SPStoreUtil.put("config_sp",
                        "push_warm_start_open_splash", Boolean.parseBoolean(operParameter.getValue()));
            }
        },
        MIN_EXPOSED_PARCENT {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "min_Exposed_Percent");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // The value is passed as raw text; any parsing or range check happens inside the
                // setter.
                LoginConfig.getInstance().getCustomConfig().setMinExposedPercent(operParameter.getValue());
            }
        },
        MIN_EXPOSED_TIME {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "min_exposed_time");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                LoginConfig.getInstance().getCustomConfig().setMinExposedTime(operParameter.getValue());
            }
        },
        FORCE_RESTART_INTERVAL {
            @Override
            public boolean accept(String key) {
                return StringUtils.isEqual(key, "force_restart_interval");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                LoginConfig.getInstance().getCustomConfig().setForceRestartInterval(operParameter.getValue());
            }
        },
        /**
         * Declared last, so every fixed key above is tested before the dynamic JS key list.
         */
        JS_CONFIG_KEYS {
            @Override
            public boolean accept(String key) {
                // The key list is fetched again on each accept call, so changes made by
                // BlackWhiteListMgr take effect without restarting; an empty array matches
                // nothing.
                List<String> keyList = Arrays.asList(BlackWhiteListMgr.getJSConfigKeys());
                return CollectionUtils.isNotEmpty(keyList) && keyList.contains(key);
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                String jsWhiteListConfigValue = operParameter.getValue();
                // A blank value is ignored, yet the key still counts as matched and is not saved
                // generically.
                if (StringUtils.isNotBlank(jsWhiteListConfigValue)) {
                    BlackWhiteListMgr.setJSWhiteConfig(operParameter.getKey(), jsWhiteListConfigValue);
                }
            }
        },
    }

    /**
     * accept decides by key alone, and handle is called only after accept returned true for that
     * parameter's key.
     */
    public interface OperHandler {
        boolean accept(String key);

        void handle(@NonNull OperParameter operParameter);
    }
}
