/*
 * Decides whether the current device model matches a model list supplied by the server.
 */
package unnamed;

/**
 * 检查当前设备信息，如型号等
 */
public final class DeviceModelUtil {
    /** DeviceUtil tag */
    public static final String TAG = "DeviceUtil";

    /**
     * 检查当前设备的型号
     * <p/>
     * 支持设备的型号用";"或","分割，列出的型号构成一个OR的关系；
     * 当前Build.MODEL以其中任一型号开头（忽略大小写）即为匹配
     *
     * @param deviceString 服务器端下发的机型字段
     * @return 是否匹配。"*"表示所有机型都匹配，否则，查看当前型号是否包含在指定的型号列表中
     */
    public static boolean matchDevice(String deviceString) {
        if (StringUtils.isEmpty(deviceString)) {
            AppLog.info("DeviceUtil", "matchDevice, but deviceString is null");
            return false;
        }
        if ("*".equals(deviceString)) {
            return true;
        }

        String deviceStr = StringUtils.str2UpperCase(deviceString);
        // Splits on both separators. For example, "AB;CD,,EF" gives AB, CD, an empty entry and EF,
        // and the empty entry is skipped below. A string made only of separators, such as ";;",
        // gives an empty array.
        String[] devs = deviceStr.split("[;,]");
        if (ArrayUtils2.isEmpty(devs)) {
            AppLog.info("DeviceUtil", "matchDevice, but candidate devs is null");
            return false;
        }
        
        String model = DeviceInfo4.getBuildMode();
        if (StringUtils.isEmpty(model)) {
            AppLog.warn("DeviceUtil", "matchDevice,but no model in Build.MODEL");
            return false;
        }
        model = StringUtils.str2UpperCase(model);

        for (String dev : devs) {
            // This is a prefix test: the model "CD-100" matches the entry "CD", but the model
            // "XCD" does not.
            if (!dev.isEmpty() && model.startsWith(dev)) {
                return true;
            }
        }

        AppLog.info("DeviceUtil", "matchDevice false,model: " + model + " Support Models: " + deviceStr);
        return false;
    }
}
