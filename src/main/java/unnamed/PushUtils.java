/*
 * Static helpers for push messaging: they persist a push channel's client id both in a
 * backup-directory file and in SPHelper preferences, store subscribe and unsubscribe topic lists
 * there as JSON, parse incoming push payloads and server replies with org.json, and gate display
 * by a daily counter and a night-hour window. getYunbaCid reads the file first and falls back to
 * the preference, rewriting the file from it, while saveYunbaCid writes both, so either copy can
 * restore the other. No state is held beyond preferences, the id file and a lazily built time
 * formatter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    public static final int ENABLED_FLAG = 1;

    public static final String LOG_TAG = "iReader";

    public static final String CID_KEY = "PUSH_CID_KEY";
    public static final String USER_KEY = "PUSH_USER_KEY";
    public static final String P2_KEY = "PUSH_P2";
    public static final String P3_KEY = "PUSH_P3";

    public static final String TIME_REQ_KEY = "PUSH_TIME_REQ";

    public static final String BU_NUM_PF_KEY = "PUSH_BU_NUM_PF";
    public static final String BU_REMOVE_PF_KEY = "PUSH_BU_REMOVE_PF";

    public static final String SILENT_TIME_KEY = "PUSH_SILENT_TIME";
    public static final String REFRESH_PULL_KEY = "push_refresh_pull";
    public static final String LANTERN_KEY = "push_lantern";
    public static final String REFRESH_KEY = "refresh";
    /**
     * Built on the first pushChangeTime call and reused by later calls.
     */
    public static SimpleDateFormat timeFormat;

    //push的最大次数
    public static final String NUM_MAX_DAY_KEY = "push_num_max_day";
    /**
     * Daily display cap checked by isShowPushNumMax; since the count starts at 1, the first 14
     * calls on a date return true and later calls that day return false.
     */
    public static final int MAX_PUSH_PER_DAY = 14;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    public static final int PUSH_CODE_MASK = 63029;
    public static final int DEFAULT_ERROR_CODE = -1000;

    /** Yunba start **/
    public static final String YUNBA_CID_KEY = "PUSH_YUNBA_CID_KEY";
    public static final String YUNBA_USER_KEY = "PUSH_YUNBA_USER_KEY";
    public static final String YUNBA_P2_KEY = "PUSH_YUNBA_P2";
    public static final String YUNBA_P3_KEY = "PUSH_YUNBA_P3";
    public static final String YUNBA_CID_NAME = "yunba_cid";
    public static final String YUNBA_GETCID_ACTION = "io.yunba.android.GETCID";
    /** Yunba end **/
    public static final String REMOVE_PUSH_ACTION = "com.torbedor.iReader.push.remove";

    /**
     * 写云巴设备id到本地文件
     */
    public static void writeYunbaDeviceId(String deviceId)
    {
        // Null or empty ids return here without touching the file, which is why getYunbaCid's
        // fallback leaves no file behind when the preference is empty too.
        if (TextUtils.isEmpty(deviceId))
        {
            return;
        }

        String filePath = PATH.getBackupDir() + ".yunba_device_id";
        File localFile = new File(filePath);
        BufferedWriter localBufferedWriter = null;
        try {
            // FileWriter without the append flag truncates, so each call replaces the file's
            // contents; failures are only logged, never thrown to the caller.
            localBufferedWriter = new BufferedWriter(new FileWriter(localFile));
            localBufferedWriter.write(deviceId);
            localBufferedWriter.flush();
        } catch (IOException e) {
            LOG.e(e);
        } finally {
            // Closing in finally releases the file handle even when the write failed.
            try {
                if (localBufferedWriter != null) {
                    localBufferedWriter.close();
                }
            } catch (IOException e) {
                LOG.e(e);
            }
        }
    }

    public static void clearLocalPushAlias()
    {
        // Same path that getYunbaCid and writeYunbaDeviceId use; both the file and the preference
        // must be cleared, because getYunbaCid restores the id from whichever copy remains.
        String filePath = PATH.getBackupDir() + ".yunba_device_id";
        File localFile = new File(filePath);
        if (localFile.exists()) {
            FILE.delete(filePath);
        }

        SPHelper.getInstance().setString(PushUtils.YUNBA_CID_KEY, "");
    }

    /**
     * 获取默认topic订阅信息
     */
    public static ArrayList<YunbaSubscribeItem> getDefaultYunbaSubscribeInfo()
    {
        // Builds the six topic keys t1 to t6 with empty values; these are the same keys
        // getYunbaSubItem knows how to fill.
        ArrayList<YunbaSubscribeItem> defaultYunbaSubscribeInfoArr = new ArrayList<YunbaSubscribeItem>();
        YunbaSubscribeItem yunbaSubscribeItem = new YunbaSubscribeItem();
        yunbaSubscribeItem.key = "t1";
        yunbaSubscribeItem.value = "";
        defaultYunbaSubscribeInfoArr.add(yunbaSubscribeItem);

        yunbaSubscribeItem = new YunbaSubscribeItem();
        yunbaSubscribeItem.key = "t2";
        yunbaSubscribeItem.value = "";
        defaultYunbaSubscribeInfoArr.add(yunbaSubscribeItem);

        yunbaSubscribeItem = new YunbaSubscribeItem();
        yunbaSubscribeItem.key = "t3";
        yunbaSubscribeItem.value = "";
        defaultYunbaSubscribeInfoArr.add(yunbaSubscribeItem);

        yunbaSubscribeItem = new YunbaSubscribeItem();
        yunbaSubscribeItem.key = "t4";
        yunbaSubscribeItem.value = "";
        defaultYunbaSubscribeInfoArr.add(yunbaSubscribeItem);

        yunbaSubscribeItem = new YunbaSubscribeItem();
        yunbaSubscribeItem.key = "t5";
        yunbaSubscribeItem.value = "";
        defaultYunbaSubscribeInfoArr.add(yunbaSubscribeItem);

        yunbaSubscribeItem = new YunbaSubscribeItem();
        yunbaSubscribeItem.key = "t6";
        yunbaSubscribeItem.value = "";
        defaultYunbaSubscribeInfoArr.add(yunbaSubscribeItem);

        return defaultYunbaSubscribeInfoArr;
    }

    public static String getPushInitURL(String aid,String cid,int pf)
    {
        // Values are joined as given, without encoding; for aid=5, cid=ab and pf=2 the bind URL is
        // followed by ?aid=5&cid=ab&pf=2.
        return URL.PUSH_CID_BIND_URL + "?aid=" + aid + "&cid=" + cid + "&pf=" + pf;
    }

    /**
     * 获取云巴Appkey
     */
    public static String getYunbaAppkey()
    {
        // Stays null when the package has no meta-data, the key is absent, or the lookup throws;
        // every failure is only logged.
        String appkey = null;
        ApplicationInfo info = null;
        String pkgName = APP.getAppContext().getPackageName();
        try {
            info = APP.getAppContext().getPackageManager().getApplicationInfo(
                    pkgName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null)
            {
                appkey = info.metaData.getString("UMENG_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(e);
        } catch (Exception e) {
            LOG.e(e);
        }
        return appkey;
    }

    /**
     * Reads the id file line by line, then falls back to the preference copy when the file is
     * missing, unreadable or empty.
     */
    public static String getYunbaCid()
    {
        String cid = "";
        String deviceIdPath = PATH.getBackupDir() + ".yunba_device_id";
        File deviceIdFile = new File(deviceIdPath);
        if (deviceIdFile.exists())
        {
            FileReader deviceIdFileReader = null;
            BufferedReader deviceIdBufferedReader = null;
            try {
                deviceIdFileReader = new FileReader(deviceIdFile);
                deviceIdBufferedReader = new BufferedReader(deviceIdFileReader);
                String line = "";
                while ((line = deviceIdBufferedReader.readLine()) != null)
                {
                    // Lines are joined with no separator, so an id stored as ab on one line and cd
                    // on the next reads back as abcd.
                    cid += line;
                }
            } catch (FileNotFoundException e) {
                LOG.e(e);
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                // Both readers are handed to FILE.close in the finally block, so they are released
                // on every path, including read errors.
                FILE.close(deviceIdFileReader);
                FILE.close(deviceIdBufferedReader);
            }
        }

        if (TextUtils.isEmpty(cid))
        {
            //获取备份配置的id
            cid = SPHelper.getInstance().getString(PushUtils.YUNBA_CID_KEY, "");
            // Copies the preference value back to the file so the next call finds it there; an
            // empty value is ignored by writeYunbaDeviceId.
            writeYunbaDeviceId(cid);

        }
        return cid;
    }

    /**
     * Returns null for any key other than t1 to t6; t3 to t6 take their values at call time from
     * the device model, the app update version, the account user name and getYunbaAppkey, so t6
     * can be null when no app key is found.
     */
    public static YunbaSubscribeItem getYunbaSubItem(String key)
    {
        YunbaSubscribeItem yunbaSubscribeItem = null;
        if ("t1".equals(key))
        {
            yunbaSubscribeItem = new YunbaSubscribeItem();
            yunbaSubscribeItem.key = key;
            yunbaSubscribeItem.value = "ireader";
        } else if ("t2".equals(key))
        {
            yunbaSubscribeItem = new YunbaSubscribeItem();
            yunbaSubscribeItem.key = key;
            yunbaSubscribeItem.value = "android";
        } else if ("t3".equals(key))
        {
            yunbaSubscribeItem = new YunbaSubscribeItem();
            yunbaSubscribeItem.key = key;
            yunbaSubscribeItem.value = Device.MODEL;
        } else if ("t4".equals(key))
        {
            yunbaSubscribeItem = new YunbaSubscribeItem();
            yunbaSubscribeItem.key = key;
            yunbaSubscribeItem.value = Device.APP_UPDATE_VERSION;
        } else if ("t5".equals(key))
        {
            yunbaSubscribeItem = new YunbaSubscribeItem();
            yunbaSubscribeItem.key = key;
            yunbaSubscribeItem.value = Account.getInstance().getUserName();
        } else if ("t6".equals(key))
        {
            yunbaSubscribeItem = new YunbaSubscribeItem();
            yunbaSubscribeItem.key = key;
            yunbaSubscribeItem.value = getYunbaAppkey();
        }

        return yunbaSubscribeItem;
    }

    /**
     * 获取云巴订阅本地信息
     */
    public static ArrayList<YunbaSubscribeItem> getYunbaSubscribeInfo()
    {
        // Reads back what saveYunbaSubscribeInfo writes, an object whose data array holds objects
        // with key and yunvalue fields; with no stored text the result is an empty list.
        ArrayList<YunbaSubscribeItem> localYunbaSubscribeInfoArr = new ArrayList<YunbaSubscribeItem>();
        String curYunbaSubscribeInfo = SPHelper.getInstance().getString("yunba_Subinfo", "");
        if (TextUtils.isEmpty(curYunbaSubscribeInfo))
        {
            return localYunbaSubscribeInfoArr;
        }

        JSONObject jsonDataObject = null;
        try {
            jsonDataObject = new JSONObject(curYunbaSubscribeInfo);
            JSONArray subArr = jsonDataObject.optJSONArray("data");
            if (subArr == null || subArr.length() == 0) {
                return localYunbaSubscribeInfoArr;
            }

            for (int i = 0; i < subArr.length(); i++)
            {
                //topic行为
                String key = "";
                //topic内容
                String value = "";
                // Entries that are not JSON objects are skipped; a missing key or yunvalue becomes
                // an empty string instead of dropping the item.
                JSONObject obj = subArr.optJSONObject(i);
                if (obj != null)
                {
                    key = obj.optString("key", "");
                    value = obj.optString("yunvalue", "");
                    YunbaSubscribeItem topicItem = new YunbaSubscribeItem();
                    topicItem.key = key;
                    topicItem.value = value;
                    localYunbaSubscribeInfoArr.add(topicItem);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor here can throw, so unparseable stored text is logged
            // and yields the empty list.
            LOG.e(e);
        }

        return localYunbaSubscribeInfoArr;
    }

    /**
     * 获取云巴反订阅本地信息
     */
    public static ArrayList<String> getYunbaUnSubscribeInfo()
    {
        // Reads the list saveYunbaUnSubscribeInfo stores; unlike the subscribe reader it keeps
        // only the value field and drops empty values, so the result holds no empty strings.
        ArrayList<String> localYunbaUnSubscribeInfoArr = new ArrayList<String>();
        String curYunbaUnSubscribeInfo = SPHelper.getInstance().getString("yunba_unSubinfo", "");
        if (TextUtils.isEmpty(curYunbaUnSubscribeInfo))
        {
            return localYunbaUnSubscribeInfoArr;
        }

        JSONObject jsonDataObject = null;
        try {
            jsonDataObject = new JSONObject(curYunbaUnSubscribeInfo);
            JSONArray subArr = jsonDataObject.optJSONArray("data");
            if (subArr == null || subArr.length() == 0) {
                return localYunbaUnSubscribeInfoArr;
            }

            for (int i = 0; i < subArr.length(); i++)
            {
                //topic内容
                String value = "";
                JSONObject obj = subArr.optJSONObject(i);
                if (obj != null)
                {
                    value = obj.optString("value", "");
                    if (!TextUtils.isEmpty(value))
                    {
                        localYunbaUnSubscribeInfoArr.add(value);
                    }
                }
            }
        } catch (JSONException e) {
            LOG.e(e);
        }

        return localYunbaUnSubscribeInfoArr;
    }

    /**
     * push消息是否每天显示达到上限  14条/天
     * @return true 显示 false 不显示
     */
    public static boolean isShowPushNumMax()
    {
        // Keeps the day's count in the temp preference as text date-count, and each call that
        // returns true uses up one slot. Example: stored D-13 with today D writes D-14 and returns
        // true; the next call sees 14, which is not below the cap, and returns false without
        // writing. A new date resets the text to D-1.
        try {
            String pushNumInfo = SPHelperTemp.getInstance().getString(NUM_MAX_DAY_KEY, "");
            int date = Util.getCurrDate();
            if(TextUtils.isEmpty(pushNumInfo)){
                String time = date + "" + "-" + 1;
                SPHelperTemp.getInstance().setString(NUM_MAX_DAY_KEY,time);
                return true;
            }
            String[] pushNum = pushNumInfo.split("-");
            int lastDate = Integer.valueOf(pushNum[0]).intValue();
            // Text without a dash or with non-numbers throws here; the catch then returns true and
            // leaves the stored value unchanged, so every later call also returns true.
            int lastNum = Integer.valueOf(pushNum[1]).intValue();

            if(date == lastDate){
                if(lastNum < MAX_PUSH_PER_DAY){
                    String time = date + "" + "-" + (lastNum + 1);
                    SPHelperTemp.getInstance().setString(NUM_MAX_DAY_KEY,time);
                    return true;
                }else{
                    //显示达到上限
                    return false;
                }
            }else{
                String time = date + "" + "-" + 1;
                SPHelperTemp.getInstance().setString(NUM_MAX_DAY_KEY,time);
                return true;
            }
        } catch (Exception e) {
            LOG.e(e);
            return true;
        }
    }

    /**
     * 返回推送开关配置
     */
    public static boolean isSilentTime()
    {
        // Returns the general config's push switch as is, true when push is enabled; the clock is
        // not consulted here, that is what slientTime does.
        return ConfigMgr.getInstance().getGeneralConfig().mEnablePush;
    }

    /**
     * 解析出来的数据有为空的状况
     * @param extralString 附加值
     */
    public static PushItem parserData(String pushData, String extralString, boolean isYunbaPush)
    {
        // Returns null for empty input and for any exception while parsing, so callers must
        // null-check; a non-numeric show value, for example, fails Integer.valueOf and ends up
        // here.
        if (TextUtils.isEmpty(pushData)) {
            return null;
        }

        PushItem item = null;
        try {
            JSONObject json = null;
            if (!isYunbaPush) {
                LOG.E("pushTest", "\u539f\u59cb\u7684\u6570\u636e:" + pushData);
            }
            json = new JSONObject(pushData);
            item = new PushItem();
            item.mPushID = json.optString("id", "");
            item.mPushTitle = json.optString("title", "");
            item.mPushContent = json.optString("msg", "");
            item.mPushIconURL = json.optString("url", "");
            item.mPushAction = json.optString("action", "");
            item.mPushInvaidTime = json.optString("time", "");
            // show defaults to 3 when absent and is turned into mPushNet a few lines below.
            String push_net = json.optString("show","3");//缺少该字段时默认为3
            String mStyle = json.optString("type", "");
            item.mScenePushId = json.optString("scenePushId");
            item.mTacticsId = json.optString("strategyId");
            item.message_type = json.optInt("message_type");
            if (!TextUtils.isEmpty(mStyle));
            item.mPushNet = Integer.valueOf(push_net);

            JSONObject mStyleInfo = json.optJSONObject("style");//推送样式
            JSONObject mPushDataInfo = json.optJSONObject("data");//推送消息内容

            // Actions 2 and 11 copy the top-level starttime, endtime and id into the data object
            // so that mPushData carries them; these actions need a data object, since a missing
            // one makes put throw and the result null.
            if(String.valueOf(2).equals(item.mPushAction) || String.valueOf(11).equals(item.mPushAction)){
                mPushDataInfo.put("starttime", json.optString("starttime", ""));
                mPushDataInfo.put("endtime", json.optString("endtime", ""));
                mPushDataInfo.put("id",item.mPushID);
            }
            // Absent times become -1.
            item.starttime = json.optLong("starttime",-1);
            item.endtime  = json.optLong("endtime",-1);
            item.setStyle(mStyle,mStyleInfo);
            if(mPushDataInfo!=null){
                // Serialized after the copies above, so it includes them for actions 2 and 11.
                item.mPushData = mPushDataInfo.toString();
                item.mPushImgUrl  = mPushDataInfo.optString("img_url");
                item.jumpUrl  = mPushDataInfo.optString("url");
                // mTop is true only when top equals 1; the absent default 0 gives false.
                item.mTop = 1 == mPushDataInfo.optInt("top",0);
                item.fold_type=mPushDataInfo.optInt("fold_type");
                item.lock_show=mPushDataInfo.optInt("lock_show");
            }

            // A null extra leaves mPushExtralStr at whatever PushItem sets by default.
            if (extralString != null)
            {
                item.mPushExtralStr = extralString;
            }
        } catch (JSONException e) {
            LOG.e(e);
            item = null;
        } catch (Exception e) {
            LOG.e(e);
            item = null;
        }

        return item;
    }

    /**
     * Returns the url field, or an empty string for empty input, invalid JSON or a missing field;
     * the do-while(false) body runs exactly once, and exceptions other than JSONException are
     * swallowed without logging.
     */
    public static String parserFromServer(String responseJsonData)
    {
        if (TextUtils.isEmpty(responseJsonData)) {
            return "";
        }

        String url = "";
        do {
            try {
                JSONObject json = new JSONObject(responseJsonData);
                url = json.optString("url", "");
            } catch (JSONException e) {
                LOG.e(e);
            } catch (Exception e) {
            }

        } while (false);

        return url;
    }

    /**
     * 解析外链跳转url
     */
    public static String parserLinKOutSide(String responseJsonData)
    {
        // Same extraction as parserFromServer, returning the url field or an empty string, but
        // every exception is logged.
        if (TextUtils.isEmpty(responseJsonData)) {
            return "";
        }

        String url = "";
        do {
            try {
                JSONObject json = new JSONObject(responseJsonData);
                url = json.optString("url", "");
            } catch (JSONException e) {
                LOG.e(e);
            } catch (Exception e) {
                LOG.e(e);
            }

        } while (false);

        return url;
    }

    /**
     * Success when status is the string 0 or code is 0, and either alone is enough: status 1 with
     * code 0 returns true, while a missing code defaults to -1.
     */
    public static boolean parserPush2SResult(String responseJsonData)
    {
        if (TextUtils.isEmpty(responseJsonData)) {
            return false;
        }

        boolean parserResult = false;
        try {
            JSONObject json = new JSONObject(responseJsonData);
            String state = json.optString("status", "");
            if (!TextUtils.isEmpty(state) && state.equalsIgnoreCase("0")) {
                parserResult = true;
            }

            int code = json.optInt("code", -1);
            if (code == 0) {
                parserResult = true;
            }

        } catch (Exception e) {
            LOG.e(e);
        }

        return parserResult;
    }

    /**
     * Formats epoch milliseconds as 24-hour HH:mm in the device's default time zone and returns an
     * empty string on any exception; the formatter is created once and kept in timeFormat.
     */
    @SuppressLint("SimpleDateFormat")
    public static String pushChangeTime(long time)
    {
        try {
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("HH:mm");
            }
            return timeFormat.format(time);
        } catch (Exception e) {
            LOG.e(e);
        }
        return "";
    }

    /**
     * 保存云巴CID
     */
    public static void saveYunbaCid(String curYunbaCid)
    {
        // Empty ids are dropped; a real id goes to both the preference and the file so that
        // getYunbaCid can recover it from either.
        if (!TextUtils.isEmpty(curYunbaCid))
        {
            SPHelper.getInstance().setString(YUNBA_CID_KEY, curYunbaCid);
            writeYunbaDeviceId(curYunbaCid);
        }
    }

    /**
     * 保存云巴订阅信息
     */
    public static void saveYunbaSubscribeInfo(ArrayList<YunbaSubscribeItem> reportSubscribeInfoArr)
    {
        // Null or empty input returns without changing the stored list, so an earlier list stays
        // in place; saveYunbaUnSubscribeInfo clears its list in the same case.
        if (reportSubscribeInfoArr == null || reportSubscribeInfoArr.size() == 0)
        {
            return;
        }

        JSONObject jsonDataObject = new JSONObject();
        JSONArray jsonDataArray = new JSONArray();
        int index = 0;
        try {
            for (YunbaSubscribeItem subscribe : reportSubscribeInfoArr)
            {
                JSONObject obj = new JSONObject();
                obj.put("key", subscribe.key);
                obj.put("yunvalue", subscribe.value);
                // Putting at an increasing index appends, keeping the input order.
                jsonDataArray.put(index++, obj);
            }
            jsonDataObject.put("data", jsonDataArray);
        } catch (JSONException e) {
            LOG.e(e);
            // On any failure nothing is saved and the previously stored value is kept.
            jsonDataObject = null;
        } catch (Exception e) {
            LOG.e(e);
            jsonDataObject = null;
        }

        // A JSONObject prints at least its braces, so in practice this check only filters out the
        // null left by the catches.
        if (jsonDataObject != null && !TextUtils.isEmpty(jsonDataObject.toString()))
        {
            //保存到本地
            SPHelper.getInstance().setString("yunba_Subinfo", jsonDataObject.toString());
        }

    }

    /**
     * 保存云巴反订阅信息
     */
    public static void saveYunbaUnSubscribeInfo(ArrayList<String> reportSubscribeInfoArr)
    {
        if (reportSubscribeInfoArr == null || reportSubscribeInfoArr.size() == 0)
        {
            // Empty input clears the stored list, so getYunbaUnSubscribeInfo then returns an empty
            // list.
            SPHelper.getInstance().setString("yunba_unSubinfo", "");
            return;
        }

        JSONObject jsonDataObject = new JSONObject();
        JSONArray jsonDataArray = new JSONArray();
        int index = 0;
        try {
            for (String subscribe : reportSubscribeInfoArr)
            {
                JSONObject obj = new JSONObject();
                // Each string is wrapped as an object with a value field, the shape the reader
                // expects.
                obj.put("value", subscribe);
                jsonDataArray.put(index++, obj);
            }
            //topic数据
            jsonDataObject.put("data", jsonDataArray);
        } catch (JSONException e) {
            LOG.e(e);
            jsonDataObject = null;
        } catch (Exception e) {
            LOG.e(e);
            jsonDataObject = null;
        }

        if (jsonDataObject != null)
        {
            LOG.E("pushTest", "jsonDataObject.toString():" + jsonDataObject.toString());
            //保存到本地
            SPHelper.getInstance().setString("yunba_unSubinfo", jsonDataObject.toString());
        }

    }

    /**
     * Returns false from 22:00 through 07:59 local time and true otherwise. HOUR_OF_DAY runs from
     * 0 to 23, so the first test covers only 22 and 23; for example 21 gives true, 23 and 7 give
     * false, and 8 gives true.
     */
    public static boolean slientTime() {
        boolean isSlientTime = true;
        try {
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            if (hourOfDay >= 22 && hourOfDay <= 24) {
                isSlientTime = false;
            }

            if (hourOfDay >= 0 && hourOfDay < 8) {
                isSlientTime = false;
            }

        } catch (Exception e) {
            LOG.e(e);
        }

        return isSlientTime;
    }
}
