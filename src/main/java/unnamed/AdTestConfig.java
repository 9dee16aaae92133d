/*
 * Supplies fixed ad-slot configuration documents as JSON text, plus a selector that returns one of
 * them for an integer type code. The four slot id constants are spliced into the JSON by string
 * concatenation, so every document that names them is built from the same values. There are three
 * documents. The full one lists all four ids with a dualScreen flag per entry. The long-splash one
 * lists only the first two ids, each tagged long_splash. The short-splash one uses its own literal
 * ids instead of the constants. Callers read the fields directly or go through getTestConfig, and
 * nothing changes once the class is loaded.
 */
package unnamed;

/**
 * Holds only static final String fields and one static method, with no instance state. Each JSON
 * field is a constant expression, made of string literals joined with + to other constant Strings.
 * The compiler therefore folds each document into one literal and copies it into any class that
 * reads the field directly, so changing an id or a document requires recompiling those readers or
 * they keep the old text. The JSON is hand-built rather than serialized, so commas, braces and
 * quotes inside the literals must be kept balanced by hand when editing.
 */
public class AdTestConfig {

    // 广告位ID
    public static final String primaryAppId    = "1";
    /**
     * Embedded unescaped between double quotes in both fullConfigJson and longSplashConfigJson, so
     * an id placed here must not contain a double quote or backslash, or the resulting JSON
     * becomes malformed. In both documents this id is the second appId entry and the priority
     * entry with pri 2 and appIdType native_ad. In the full document that entry has dualScreen 0;
     * in the long-splash one it carries splash_type long_splash instead.
     */
    public static final String secondaryAppId  = "AD_SLOT_ID_PLACEHOLDER_1";
    /**
     * Holds the same value as primaryAppId, so fullConfigJson's appId array lists "1" twice and
     * its priority array has two entries with appId "1". They differ only by pri (1 for primary, 4
     * for this one) and by dualScreen (0 versus 1), so anything that matches priority entries by
     * appId alone will find both. This id appears only in fullConfigJson; the long-splash document
     * leaves it out.
     */
    public static final String tertiaryAppId   = "1";
    /**
     * Used only in fullConfigJson, as the fourth appId entry and the last priority entry. That
     * entry has pri 3 while the tertiary entry before it has pri 4, so array order is not pri
     * order. Sorted by pri, the full document runs primary (1), secondary (2), quaternary (3),
     * tertiary (4). This entry shares dualScreen 1 with the tertiary entry and appIdType native_ad
     * with the secondary one.
     */
    public static final String quaternaryAppId = "AD_SLOT_ID_PLACEHOLDER_2";

    // 1. 完整广告位配置
    public static final String fullConfigJson = "{\n" +
            "  \"id\": 8361,\n" +
            "  \"dealId\": \"\",\n" +
            "  \"source\": \"HWAD\",\n" +
            "  \"startTime\": \"2022-05-07 00:00:00\",\n" +
            "  \"endTime\": \"2026-06-30 00:00:00\",\n" +
            "  \"filterId\": 319,\n" +
            "  \"isCircular\": 0,\n" +
            "  \"hasFloat\": 0,\n" +
            "  \"style\": \"\",\n" +
            "  \"week\": [],\n" +
            "  \"period\": [],\n" +
            "  \"appId\": [" +
            "\"" + primaryAppId    + "\", " +
            "\"" + secondaryAppId  + "\", " +
            "\"" + tertiaryAppId   + "\", " +
            "\"" + quaternaryAppId + "\"" +
            "],\n" +
            "  \"priority\": [\n" +
            "    {\n" +
            "      \"appId\": \"" + primaryAppId + "\",\n" +
            "      \"pri\": 1,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"bood_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"dualScreen\": 0,\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"" + secondaryAppId + "\",\n" +
            "      \"pri\": 2,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"native_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"dualScreen\": 0,\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"" + tertiaryAppId + "\",\n" +
            "      \"pri\": 4,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"bood_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"dualScreen\": 1,\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"" + quaternaryAppId + "\",\n" +
            "      \"pri\": 3,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"native_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"dualScreen\": 1,\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"interval\": 0,\n" +
            "  \"ag_ad_exposure_white_list\": null,\n" +
            "  \"custom\": {\n" +
            "    \"requestAdNumber\": 1,\n" +
            "    \"showAdNumber\": 1,\n" +
            "    \"requestRefreshTime\": 10,\n" +
            "    \"bookConfig\": [],\n" +
            "    \"slideForceTriggerSwitch\": 0,\n" +
            "    \"queueRequestStrategy\": [],\n" +
            "    \"detail_top_ad_delay_time\": 0,\n" +
            "    \"activate_from\": \"\",\n" +
            "    \"bookmark_style_interval\": 0,\n" +
            "    \"bookmark_style_switch\": 0,\n" +
            "    \"mistouch_interval\": 0,\n" +
            "    \"mistouch_switch\": 0,\n" +
            "    \"mistouch_threshold\": 1,\n" +
            "    \"open_ad\": {\n" +
            "      \"count_down_time\": 5,\n" +
            "      \"ctr_switch\": 1,\n" +
            "      \"hot_start_time\": 60,\n" +
            "      \"jump_trigger_type\": \"shaking\",\n" +
            "      \"shaking_sensitivity\": 2,\n" +
            "      \"timeout\": 1500\n" +
            "    },\n" +
            "    \"shield_ug_id\": \"\",\n" +
            "    \"show_ad_number\": 1,\n" +
            "    \"switches\": [],\n" +
            "    \"trial_reading_ad_switch\": \"\"\n" +
            "  },\n" +
            "  \"groupPriority\": [\n" +
            "    {\n" +
            "      \"appId\": \"long_pps_id\",\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"ecpmLevel\": 0,\n" +
            "          \"pri\": 1,\n" +
            "          \"recoverRequestTime\": 0,\n" +
            "          \"requestFailUpperLimit\": 0,\n" +
            "          \"weight\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"short_pps_id\",\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"ecpmLevel\": 0,\n" +
            "          \"pri\": 1,\n" +
            "          \"recoverRequestTime\": 0,\n" +
            "          \"requestFailUpperLimit\": 0,\n" +
            "          \"weight\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"bookPrice\": 1,\n" +
            "  \"bookPriceNew\": \"2,3,4,5\",\n" +
            "  \"masterSwitch\": \"YES\"\n" +
            "}";

    // 2. 长视开屏配置 - 仅包含长视开屏广告位
    public static final String longSplashConfigJson = "{\n" +
            "  \"id\": 8361,\n" +
            "  \"dealId\": \"\",\n" +
            "  \"source\": \"HWAD\",\n" +
            "  \"startTime\": \"2022-05-07 00:00:00\",\n" +
            "  \"endTime\": \"2026-06-30 00:00:00\",\n" +
            "  \"filterId\": 319,\n" +
            "  \"isCircular\": 0,\n" +
            "  \"hasFloat\": 0,\n" +
            "  \"style\": \"\",\n" +
            "  \"week\": [],\n" +
            "  \"period\": [],\n" +
            "  \"appId\": [" +
            "\"" + primaryAppId + "\", " +
            "\"" + secondaryAppId + "\"" +
            "],\n" +
            "  \"priority\": [\n" +
            "    {\n" +
            "      \"appId\": \"" + primaryAppId + "\",\n" +
            "      \"pri\": 1,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"bood_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"splash_type\": \"long_splash\",\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"" + secondaryAppId + "\",\n" +
            "      \"pri\": 2,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"native_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"splash_type\": \"long_splash\",\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"interval\": 0,\n" +
            "  \"ag_ad_exposure_white_list\": null,\n" +
            "  \"custom\": {\n" +
            "    \"requestAdNumber\": 1,\n" +
            "    \"showAdNumber\": 1,\n" +
            "    \"requestRefreshTime\": 10,\n" +
            "    \"bookConfig\": [],\n" +
            "    \"slideForceTriggerSwitch\": 0,\n" +
            "    \"queueRequestStrategy\": [],\n" +
            "    \"detail_top_ad_delay_time\": 0,\n" +
            "    \"activate_from\": \"\",\n" +
            "    \"bookmark_style_interval\": 0,\n" +
            "    \"bookmark_style_switch\": 0,\n" +
            "    \"mistouch_interval\": 0,\n" +
            "    \"mistouch_switch\": 0,\n" +
            "    \"mistouch_threshold\": 1,\n" +
            "    \"open_ad\": {\n" +
            "      \"count_down_time\": 5,\n" +
            "      \"ctr_switch\": 1,\n" +
            "      \"hot_start_time\": 60,\n" +
            "      \"jump_trigger_type\": \"shaking\",\n" +
            "      \"shaking_sensitivity\": 2,\n" +
            "      \"timeout\": 1500\n" +
            "    },\n" +
            "    \"shield_ug_id\": \"\",\n" +
            "    \"show_ad_number\": 1,\n" +
            "    \"switches\": [],\n" +
            "    \"trial_reading_ad_switch\": \"\"\n" +
            "  },\n" +
            "  \"groupPriority\": [\n" +
            "    {\n" +
            "      \"appId\": \"long_pps_id\",\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"ecpmLevel\": 0,\n" +
            "          \"pri\": 1,\n" +
            "          \"recoverRequestTime\": 0,\n" +
            "          \"requestFailUpperLimit\": 0,\n" +
            "          \"weight\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"short_pps_id\",\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"ecpmLevel\": 0,\n" +
            "          \"pri\": 1,\n" +
            "          \"recoverRequestTime\": 0,\n" +
            "          \"requestFailUpperLimit\": 0,\n" +
            "          \"weight\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"bookPrice\": 1,\n" +
            "  \"bookPriceNew\": \"2,3,4,5\",\n" +
            "  \"masterSwitch\": \"YES\"\n" +
            "}";

    // 3. 短视开屏配置
    public static final String shortSplashConfigJson = "{\n" +
            "  \"id\": 8363,\n" +
            "  \"dealId\": \"\",\n" +
            "  \"source\": \"HWAD\",\n" +
            "  \"startTime\": \"2022-05-07 00:00:00\",\n" +
            "  \"endTime\": \"2026-06-30 00:00:00\",\n" +
            "  \"filterId\": 319,\n" +
            "  \"isCircular\": 0,\n" +
            "  \"hasFloat\": 0,\n" +
            "  \"style\": \"\",\n" +
            "  \"week\": [],\n" +
            "  \"period\": [],\n" +
            "  \"appId\": [" +
            "\"short_only_pps_id\"" +
            "],\n" +
            "  \"priority\": [\n" +
            "    {\n" +
            "      \"appId\": \"short_only_pps_id\",\n" +
            "      \"pri\": 1,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"bood_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"splash_type\": \"short_splash\",\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"appId\": \"short_only_zy_id\",\n" +
            "      \"pri\": 2,\n" +
            "      \"weight\": 1,\n" +
            "      \"appIdType\": \"native_ad\",\n" +
            "      \"appIdSource\": \"HWAD\",\n" +
            "      \"splash_type\": \"short_splash\",\n" +
            "      \"realTimeBidding\": 2,\n" +
            "      \"idPrice\": 0,\n" +
            "      \"actualCtr\": \"\",\n" +
            "      \"isCtr\": 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"interval\": 0,\n" +
            "  \"ag_ad_exposure_white_list\": null,\n" +
            "  \"custom\": {\n" +
            "    \"requestAdNumber\": 1,\n" +
            "    \"showAdNumber\": 1,\n" +
            "    \"requestRefreshTime\": 10,\n" +
            "    \"bookConfig\": [],\n" +
            "    \"slideForceTriggerSwitch\": 0,\n" +
            "    \"queueRequestStrategy\": [],\n" +
            "    \"detail_top_ad_delay_time\": 0,\n" +
            "    \"activate_from\": \"\",\n" +
            "    \"bookmark_style_interval\": 0,\n" +
            "    \"bookmark_style_switch\": 0,\n" +
            "    \"mistouch_interval\": 0,\n" +
            "    \"mistouch_switch\": 0,\n" +
            "    \"mistouch_threshold\": 1,\n" +
            "    \"open_ad\": {\n" +
            "      \"count_down_time\": 3,\n" +
            "      \"ctr_switch\": 1,\n" +
            "      \"hot_start_time\": 60,\n" +
            "      \"jump_trigger_type\": \"shaking\",\n" +
            "      \"shaking_sensitivity\": 2,\n" +
            "      \"timeout\": 1500\n" +
            "    },\n" +
            "    \"shield_ug_id\": \"\",\n" +
            "    \"show_ad_number\": 1,\n" +
            "    \"switches\": [],\n" +
            "    \"trial_reading_ad_switch\": \"\"\n" +
            "  },\n" +
            "  \"groupPriority\": [\n" +
            "    {\n" +
            "      \"appId\": \"short_only_pps_id\",\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"ecpmLevel\": 0,\n" +
            "          \"pri\": 1,\n" +
            "          \"recoverRequestTime\": 0,\n" +
            "          \"requestFailUpperLimit\": 0,\n" +
            "          \"weight\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"bookPrice\": 1,\n" +
            "  \"bookPriceNew\": \"2,3,4,5\",\n" +
            "  \"masterSwitch\": \"YES\"\n" +
            "}";

    /**
     * 根据类型获取测试配置
     * @param configType 配置类型: 2=长视开屏, 3=短视开屏, 其他=完整配置
     * @return 对应的JSON配置
     */
    public static String getTestConfig(int configType) {
        // Maps the code to one of the three documents by returning the field itself, so repeated
        // calls with the same code return the same String instance. Because Strings are immutable,
        // no caller can alter what later calls see. No code is rejected: every int reaches exactly
        // one return.
        switch (configType) {
            // The long-splash document keeps id 8361, the same as the full one, but lists only the
            // first two slot ids. It replaces each entry's dualScreen flag with splash_type
            // long_splash, and its open_ad count_down_time stays at 5.
            case 2:
                return longSplashConfigJson;
            // The short-splash document differs more. Its id is 8363, it uses none of the class
            // constants, and its open_ad count_down_time is 3 rather than 5. Its top-level appId
            // array names only short_only_pps_id, but its priority array also has a second entry,
            // short_only_zy_id with pri 2, that does not appear in that array. Its groupPriority
            // likewise holds only short_only_pps_id.
            case 3:
                return shortSplashConfigJson;
            // Code 1 has no body of its own and falls through to default, so it returns exactly
            // what any unlisted code returns.
            case 1:
            // Covers every other int, including 0, negatives and values above 3, so
            // getTestConfig(0) and getTestConfig(7) both return fullConfigJson. An unknown or
            // mistyped code therefore gets the four-slot document instead of an error. That
            // document's groupPriority names long_pps_id and short_pps_id, literals that match
            // none of the four id constants.
            default:
                return fullConfigJson;
        }
    }
}
