/*
 * Throttles the user basic-info request to once per hour by comparing the current time with a
 * timestamp kept in shared preferences under one key. Only setUpdateTime writes that timestamp, so
 * callers must record the time themselves after a request.
 */
package unnamed;

/**
 * 用户基本信息工具类
 *
 */
public class BeInfoUtils {

    /**
     * 是否需要请求用户基本信息
     * 计算请求时间间隔 超过1小时进行重新请求
     * @return 是否需要重新请求用户基本信息
     */
    public static boolean isNeedReRequestBeInfo(){
        //保存的是上一次请求的系统时间
        long systemTime = SharedPrefs.getLong("key_get_be_info_time");
        long currentTime = System.currentTimeMillis();
        //超过1小时
        return (currentTime - systemTime) >= 3600000L;
    }

    /**
     * 设置当前时间为更新时间
     */
    public static void setUpdateTime(){
        //更新当前时间
        SharedPrefs.put("key_get_be_info_time",System.currentTimeMillis());
    }

    /**
     * 更新用户基本信息 (包含了更新时间的判断，节流接口：1个小时内只能访问一次)
     */
    public static void updateBeInfo(){
        //获取保存的更新时间
        long lastUpdateTime = SharedPrefs.getLong("key_get_be_info_time");
        //当前系统时间
        long currentTime = System.currentTimeMillis();
        //距离上次更新时间超过1小时，就重新请求
        boolean isNeedUpdate = (currentTime - lastUpdateTime)/60000 >= 60;
        // Elapsed time is cut down to whole minutes first, so 3,599,999 ms gives 59 and skips the
        // request, while 3,600,000 ms gives 60 and sends it.
        if (isNeedUpdate) {
            //重新请求用户基本信息
            BeInfoLoader.getInstance().requestBeInfo(false, null, true);
        }
    }

}
