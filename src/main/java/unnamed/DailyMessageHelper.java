/*
 * Supports a daily popup window. It builds the query suffix sent with requests, allows the window
 * only when the date stored in preferences is not today, picks the entry with the smallest "id"
 * from a JSON array, reports popup events, and drops a shown popup from the cached list. The
 * cached list lives in PackageCacheStore under key "10" as a JSON object with a "data" array;
 * updateDailyMsg reads that object and writes back only the filtered array.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyMessageHelper {
    /**
     * The stored value is parsed with Integer.valueOf and compared with Util.getCurrDate(), so it
     * must hold a date in that same integer form.
     */
    public static final String WINDOW_SHOWED_TIME_KEY = "window_showed_time";
    public static final int WINDOW_TYPE_1 = 1;
    public static final int WINDOW_TYPE_2 = 2;
    public static final int WINDOW_TYPE_3 = 3;

    /**
     * 拼接请求参数
     */
    public static String buildRequestArgs() {
        // Every part starts with "&", so the result, e.g. "&p3=..&p4=..&p5=..&p21=..&usr=..", is
        // meant to be appended after existing query parameters.
        String p3 = "&p3=" + Device.APP_UPDATE_VERSION;
        String p4 = "&p4=" + Device.REQUEST_ARG_P4;
        String p5 = "&p5=" + DeviceInfor.getLCDType();
        String p21 = "&p21=" + DeviceInfor.getNetType(APP.getAppContext());
        String usr = "&usr=" + Account.getInstance().getUserName();
        return p3 + p4 + p5 + p21 + usr;
    }

    public static boolean deleteTaskFile(String taskKey) {
        String cachePath = PackageCacheStore.getInstance().getPath(taskKey);
        File file = new File(cachePath);
        // Returns true when no file exists, so false means only that an existing file could not be
        // deleted.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 检查今天窗口是否已经弹出
     * 如果没弹出过，则允许弹出
     * 如果弹出过，则不允许弹出
     */
    public static boolean isAllowShowWindow() {
        String time = SPHelperTemp.getInstance().getString(WINDOW_SHOWED_TIME_KEY, "");
        if (TextUtils.isEmpty(time)) {// 保存的时间为空or not show before
            return true;
        }
        int now = Util.getCurrDate();
        // A stored value that is not a number makes Integer.valueOf throw NumberFormatException
        // out of this method.
        return now == Integer.valueOf(time) ? false : true;
    }

    /**
     * 取出优先级最高的窗口
     */
    public static JSONObject queryFirstPriorityData(String array) {
        if ("null".equalsIgnoreCase(array) || TextUtils.isEmpty(array)) {
            return null;
        }
        JSONObject json = null;
        int min = -1;
        ArrayList<Integer> list = null;
        try {
            JSONArray ja = new JSONArray(array);
            if (ja.length() == 0) {
                return null;
            }
            list = new ArrayList<Integer>();
            // Example: ids 3, 1, 2 give min 1, and indexOf returns position 1; with equal smallest
            // ids the first one wins, and a missing "id" counts as 0 through optInt.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject tempJson = (JSONObject) ja.get(i);
                int priority = tempJson.optInt("id");
                list.add(priority);
                if (min == -1) {
                    min = priority;
                } else {
                    if (priority < min) {
                        min = priority;
                    }
                }
            }
            int position = list.indexOf(min);
            json = (JSONObject) ja.get(position);
        } catch (Exception e) {
            LOG.e(e);
        }
        return json;
    }

    public static void setDailyEvent(String event, int popId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("network", "" + Device.getNetType());
        map.put("popID", "" + popId);
        BEvent.event(event, map);
    }

    public static void updateDailyMsg(int popId) {
        JSONArray newArray = new JSONArray();
        String array = PackageCacheStore.getInstance().open("10");
        if ("null".equalsIgnoreCase(array) || TextUtils.isEmpty(array)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(array);
            // A missing "data" yields an empty string, which JSONArray rejects, so the catch below
            // leaves the cache unchanged.
            String data = result.optString("data");
            JSONArray ja = new JSONArray(data);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject json = (JSONObject) ja.get(i);
                int id = json.optInt("id");
                if (popId != id) {
                    newArray.put(json);
                }
            }
            PackageCacheStore.getInstance().update("10", newArray.toString());
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
