/*
 * Requests one A/B configuration entry and, on success, reads its first value as a day count. It
 * compares that count with the day difference from DspDeeplinkManager and switches back to the
 * original channel when the count is reached and the launch was a DSP launch. The single instance
 * lives in a nested holder class, so it is created when InstanceHolder is first used.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * ABTest 接口请求类
 * 用于 dsp 三方渠道启动场景：
 * 拉取 AB 测试配置参数，将配置值作为"切换天数"
 * 若距今天数已达到该配置天数且为 dsp 启动，那么：切回原始 channel
 * 使用单例模式
 */
public class DspChannelSwitchAbTest extends BaseAbRequest {

    public static final String TAG = "DspChannelSwitchAB";
    /**
     * dsp ab 实验ID
     */
    public static final String AB_TEST_KEY = "f_C21F2D6E4F4545E99CF1E7D6B90920E1";

    /** 
     * 默认天数，当配置为空或解析失败时使用(默认180天)
     * */
    public static final int DEFAULT_DAYS = 180;

    /**
     * 单例实例持有者
     */
    public static class InstanceHolder {
        public static final DspChannelSwitchAbTest INSTANCE = new DspChannelSwitchAbTest();

        public static DspChannelSwitchAbTest get() {
            return INSTANCE;
        }
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private DspChannelSwitchAbTest() {
        super();
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static DspChannelSwitchAbTest getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public String getResourceIds() {
        return AB_TEST_KEY;
    }

    /**
     * 执行 AB 测试请求
     */
    public void requestAB() {
        requestABUrl((type, code, response) -> {

            if(response != null){
                LOG.I(TAG, "接口返回 = " + response);
            }

            // 检查请求是否成功
            if (code != 5) {
                return;
            }
            if (response == null) {
                return;
            }

            try {
                // 解析 JSON响应
                JSONObject json = new JSONObject((String) response);
                // 接口返回 code 字段为 0 表示成功
                int resultCode = json.optInt("code", -1);
                if (resultCode != 0) {
                    return;
                }
                // 解析实验配置列表
                String[] configList = parseResultIds((String) response, AB_TEST_KEY);
                if (configList != null && configList.length > 0) {
                    // 获取第一个测试的结果配置
                    String result = configList[0];
                    LOG.I(TAG, "requestAB: config=" + result);
                    // 解析配置中的天数，并根据对应天数进行校验
                    checkAndSwitchBack(parseDays(result));
                }
            } catch (Exception e) {
                LOG.e(TAG, e);
            }
        });
    }

    /**
     * 从 result 配置参数中解析 天数 配置
     * @param config 配置字符串，如 "15"
     * @return 解析到的天数，如果解析失败或未配置则返回默认值 DEFAULT_DAYS
     */
    private int parseDays(String config) {
        // Examples: " 30 " gives 30 after trimming, "0" or "-5" fall back to 180 without an error
        // log, and "abc" logs a parse failure and returns 180.
        if(config== null || config.isEmpty()){
            LOG.I(TAG, "parseDays: config 为空，使用默认 " + DEFAULT_DAYS + "天");
            return DEFAULT_DAYS;
        }

        try {
            int days = Integer.parseInt(config.trim());
            if (days > 0) {
                LOG.I(TAG, "parseDays: " + days + "天");
                return days;
            }
        } catch (NumberFormatException e) {
            LOG.E(TAG, "parseDays: 解析失败 config=" + config + ", 使用默认 " + DEFAULT_DAYS + "天");
        }

        return DEFAULT_DAYS;
    }

    /**
     * 检测距离上次 dsp 渠道启动的天数是否 >= 配置的天数；
     *
     * 若已达到配置天数且为 dsp 启动，那么：切回原始 channel
     */
    private void checkAndSwitchBack(int nDays) {
        int dayDiff = DspDeeplinkManager.getDayDiff();
        LOG.I(TAG, "checkAndSwitchBack: dayDiff=" + dayDiff + " nDays=" + nDays);

        // Example: dayDiff 200 with nDays 180 triggers the switch when isDspLaunch() is true;
        // dayDiff 179 does nothing.
        if(dayDiff >= nDays){
            if (DspDeeplinkManager.isDspLaunch()) {
                LOG.I(TAG, "checkAndSwitchBack: 已满 " + nDays + " 天，切回原渠道");
                DspDeeplinkManager.getInstance().switchBackToOriginalChannel();
            }
        }


    }

}
