/*
 * Keeps the return-gift check request from being sent again on a day when one has already
 * succeeded, using one shared-preferences string made of the date as yyyyMMdd followed by "1".
 * onAppInit reads that record through isRequestAllowed and, if a user name is present, sends a
 * signed GET request whose success callback writes the record through recordRequest and
 * saveRequestCount. The static lastUserName holds the user seen at the last init that passed the
 * daily check. onAccountChanged compares it with the current user, and on a difference
 * clearRequestCount removes the record and nulls the name, so the next init may request again.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Date;
import java.util.HashMap;

/**
 * @Description 回归礼活动
 */
public class BackGiftManager {


    /**
     * Static and shared by every caller; TextUtils.equals in onAccountChanged treats a null here
     * and a null current user as equal.
     */
    public static String lastUserName;

    public static void logMessage(String message) {
        LOG.E("回归礼活动", message);
    }

    public static void logInfo(String message) {
        logMessage(message);
    }

    /**
     * 记录今天已请求过接口
     */
    public static void recordRequest() {
        saveRequestCount();
    }

    public static String setLastUserName(String name) {
        return lastUserName = name;
    }

    /**
     * 清空请求次数数据（在 UI 线程上执行）
     * 同时清空记录的用户名
     */
    public static void clearRequestCount() {
        // Both resets happen inside the Runnable given to runOnUiThread, so they take effect
        // together there rather than directly in the calling thread.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logInfo("清空请求次数数据");
                setLastUserName(null);
                SPHelperTemp.getInstance().removeKey("SP_KEY_BACK_ACTIVITY_REQUEST");
            }
        });
    }

    /**
     * 获取当前小时格式(yyyyMMddHH)
     */
    public static String getCurrentHourKey() {
        // Gives ten digits, date plus hour; the callers here keep only the first eight with
        // substring(0, 8), so the stored record is per day, not per hour.
        return Util.getTimeFormatStr(new Date(), "yyyyMMddHH");
    }

    /**
     * 检查今天是否已经请求过接口,
     *
     * @return true 可以请求
     */
    public static boolean isRequestAllowed() {
        // 读缓存
        String record = SPHelperTemp.getInstance().getString("SP_KEY_BACK_ACTIVITY_REQUEST", "");
        logMessage("读取请求次数缓存，str=" + record);

        // An empty record means no success has been stored or it was cleared, so the request is
        // allowed.
        if (StringUtil.isEmptyNull(record)) {
            // 缓存为空，允许
            return true;
        }

        try {
            // Example: a record of today's eight digits plus "1" matches and its ninth character
            // is "1", so false is returned; a record from an earlier day fails startsWith and
            // falls through to true. A record of exactly today's eight digits makes substring(8,
            // 9) throw, which the catch below handles.
            String currentDate = getCurrentHourKey().substring(0, 8);
            if (record.startsWith(currentDate)) { // 检查年月日是否匹配
                // 检查第 9 位是否为 1
                String lastDigit = record.substring(8, 9);
                return !lastDigit.equals("1");
            }
        } catch (Exception e) {
            // Any failure blanks the stored record, so this call and later ones allow the request.
            logMessage("读取请求次数缓存, e=" + e.getMessage());
            // 重置
            SPHelperTemp.getInstance().setString("SP_KEY_BACK_ACTIVITY_REQUEST", "");
        }

        // 日期不匹配，允许
        return true;
    }

    /**
     * 保存请求次数缓存：
     * 当天日期后追加 1
     */
    public static void saveRequestCount() {
        try {
            String currentDate = getCurrentHourKey().substring(0, 8);
            // The record is the eight date digits with "1" appended, the exact shape
            // isRequestAllowed checks for.
            String record = currentDate + "1"; // 最后一位设置为1
            logMessage("设置请求次数缓存, str=" + record);
            SPHelperTemp.getInstance().setString("SP_KEY_BACK_ACTIVITY_REQUEST", record);
        } catch (Exception e) {
            logMessage("设置请求次数缓存, e=" + e.getMessage());
        }
    }

    /**
     * i号变化时，清空请求次数缓存
     */
    public static void onAccountChanged() {
        String userName = PluginRely.getUserName();
        // A login, a logout or a switch of user all count as a change; staying logged out does
        // not, because two nulls compare equal.
        if (!TextUtils.equals(userName, lastUserName)) {
            logMessage("帐号变动，cur=" + userName + "，old=" + lastUserName);
            clearRequestCount();
        }
    }

    /**
     * 是否请求书回归礼接口
     */
    public static void onAppInit() {
        // 检查今天是否已请求过
        if (!isRequestAllowed()) {
            // This return comes before the user name is read, so on a day with a stored success
            // lastUserName is left unchanged.
            return;
        }

        // 检查登陆状态
        String usr = PluginRely.getUserName();
        // Stored even when empty, so a later login shows up as a change in onAccountChanged.
        lastUserName = usr;
        if (StringUtil.isEmptyNull(usr)) {
            logMessage("请求书回归礼接口, 跳过（未拿到i号）");
        } else {
            logMessage("请求书回归礼接口, start");

            // 响应结果监听
            CachedHttpRequest httpRequest = new CachedHttpRequest();
            httpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest request, int msgType, Object msgObj) {
                    // Only type 5 stores the day's record; type 0 and any other type save nothing,
                    // so a later onAppInit the same day sends the request again.
                    switch (msgType) {
                        case 5: // 请求成功
                            // 记录今天已请求过
                            recordRequest();
                            logInfo("请求书回归礼接口，成功，data=" + msgObj);
                            break;

                        case 0: // 错误
                            logInfo("请求书回归礼接口，失败，data=" + msgObj);
                            break;
                    }
                }
            });

            // 拼接http请求参数（GET）
            StringBuilder builder = new StringBuilder();
            builder.append(URL.URL_BACK_GIFT_CHECK);

            // 构造 key-value 参数
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("ca", "Activity_BackGift.Check");
            paramsMap.put("usr", PluginRely.getUserName());

            // 签名、合并
            PluginRely.addSignParam(paramsMap);
            String params = Util.getUrledParamStr(paramsMap, "usr");
            builder.append(params);

            // httpRequest
            String httpUrl = URL.appendURLParam(builder.toString());
            logMessage("请求书回归礼接口，url =" + httpUrl);
            httpRequest.getUrlString(httpUrl, 2, 1);
        }
    }

}
