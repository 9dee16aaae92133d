/*
 * Provides static debugging switches for the splash-ad test mode. Each enable method logs, then
 * passes SplashAdUtils a config that AdTestConfig selects by a type code, while
 * setCustomTestConfig passes a caller-supplied JSON string instead. getTestStatus reads back the
 * parsed config and reports whether its long and short parts are valid, with their IDs.
 * printCurrentConfig logs that status and the full config, and quickTestAllConfigs runs through
 * every preset before turning test mode off.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

public class SplashAdTestHelper {
    public static final String TAG = "SplashAdTestHelper";
    
    /**
     * Type codes handed to AdTestConfig.getTestConfig: 1 selects both long and short configs, 2
     * long only, 3 short only.
     */
    public static class SplashTestType {

        public static final int DUAL_TEST = 1;
        public static final int LONG_TEST = 2;

        public static final int SHORT_TEST = 3;
        
    }
    

    public static void enableDualSplashTest() {
        LOG.E(TAG, "SplashAdTestHelper.enableDualSplashTest() - 启用长短开屏测试");
        SplashAdUtils.setTestMode(true, AdTestConfig.getTestConfig(SplashTestType.DUAL_TEST));
    }


    public static void enableLongSplashTest() {
        LOG.E(TAG, "SplashAdTestHelper.enableLongSplashTest() - 启用长开屏测试");
        SplashAdUtils.setTestMode(true, AdTestConfig.getTestConfig(SplashTestType.LONG_TEST));
    }


    public static void enableShortSplashTest() {
        LOG.E(TAG, "SplashAdTestHelper.enableShortSplashTest() - 启用短开屏测试");
        SplashAdUtils.setTestMode(true, AdTestConfig.getTestConfig(SplashTestType.SHORT_TEST));
    }


    public static void disableTestMode() {
        LOG.E(TAG, "SplashAdTestHelper.disableTestMode() - 禁用测试模式");
        SplashAdUtils.resetTestMode();
    }


    /**
     * This method does not check the string; any exception raised later when the config is read is
     * caught in getTestStatus and printCurrentConfig.
     */
    public static void setCustomTestConfig(String jsonConfig) {
        LOG.E(TAG, "SplashAdTestHelper.setCustomTestConfig() - 设置自定义测试配置");
        SplashAdUtils.setTestMode(true, jsonConfig);
    }


    /**
     * Returns the fixed "off" text without touching the config when test mode is off; otherwise it
     * builds two lines, one for long and one for short, and appends the PPS and ZY IDs only for a
     * part that is valid.
     */
    public static String getTestStatus() {
        if (!SplashAdUtils.isTestMode()) {
            return "测试模式已关闭";
        }
        
        try {
            SplashAdConfig config = SplashAdUtils.getInstance().getSplashAdBean();
            StringBuilder status = new StringBuilder();
            status.append("测试模式已开启\n");
            status.append("长开屏配置: ").append(config.hasLongSplashConfig() ? "有效" : "无效");
            if (config.hasLongSplashConfig()) {
                status.append(" (PPS_ID=").append(config.ppsSplashId)
                      .append(", ZY_ID=").append(config.zySplashId).append(")");
            }
            status.append("\n");
            status.append("短开屏配置: ").append(config.hasShortSplashConfig() ? "有效" : "无效");
            if (config.hasShortSplashConfig()) {
                status.append(" (PPS_ID=").append(config.shortPpsSplashId)
                      .append(", ZY_ID=").append(config.shortZySplashId).append(")");
            }
            return status.toString();
        } catch (Exception e) {
            LOG.e(TAG, e);
            return "测试模式已开启，但配置解析失败: " + e.getMessage();
        }
    }


    /**
     * Reads the config a second time after getTestStatus, and a failure there is logged with its
     * message rather than thrown.
     */
    public static void printCurrentConfig() {
        LOG.E(TAG, "SplashAdTestHelper.printCurrentConfig() - 当前配置信息:");
        LOG.E(TAG, "测试模式状态: " + getTestStatus());
        
        try {
            SplashAdConfig config = SplashAdUtils.getInstance().getSplashAdBean();
            LOG.E(TAG, "完整配置信息: " + config.toString());
        } catch (Exception e) {
            LOG.E(TAG, "配置信息获取失败: " + e.getMessage());
        }
    }
    

    /**
     * Each enable call replaces the previous test config before the print, and disableTestMode
     * runs last so test mode does not stay on after the run; the final print then reports test
     * mode as off.
     */
    public static void quickTestAllConfigs() {
        LOG.E(TAG, "SplashAdTestHelper.quickTestAllConfigs() - 开始快速测试所有配置");
        
        // 测试长短开屏配置
        LOG.E(TAG, "=== 测试长短开屏配置 ===");
        enableDualSplashTest();
        printCurrentConfig();
        
        // 测试长开屏配置
        LOG.E(TAG, "=== 测试长开屏配置 ===");
        enableLongSplashTest();
        printCurrentConfig();
        
        // 测试短开屏配置
        LOG.E(TAG, "=== 测试短开屏配置 ===");
        enableShortSplashTest();
        printCurrentConfig();
        
        // 关闭测试模式
        LOG.E(TAG, "=== 关闭测试模式 ===");
        disableTestMode();
        printCurrentConfig();
        
        LOG.E(TAG, "SplashAdTestHelper.quickTestAllConfigs() - 快速测试完成");
    }
}
