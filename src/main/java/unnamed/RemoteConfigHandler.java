/*
 * Turns server-pushed configuration strings, delivered through the EventListener3 callbacks, into
 * stored switches and configured uploaders. onEventMsg routes each payload by message code, and
 * onEventVersion does the same for a few codes but skips a payload equal to the previous version.
 * Code 9 reaches onEventThirdPlatform, which reads many flags from one JSON object into SPHelper,
 * SPHelperTemp and AdSPHelper; code 6 reaches parseMasterConfig, which walks the master array and
 * passes each entry by typeCode to the crash-log, data-point, static-data, text or diagnosis
 * handler. In the parsers here, errors are caught and logged or dropped, so a payload that is not
 * valid JSON changes nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.AdSPHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteConfigHandler implements EventListener3 {

    /**
     * Preference key for the combined maa result; the JSON fields read for it are maaSwitch and
     * evenEndMaaSwith.
     */
    public static final String Key_Maa_Switch = "maa_switch";

    /**
     * Preference key filled from the JSON field shelfMsgSwitch.
     */
    public static final String Key_BkshHeadRecommend_Switch = "bksh_head_recommend_switch";

    /**
     * Serves as both the JSON field name and the preference key.
     */
    public static final String KEY_HTTP_ERROR_SWITCH = "httpErrorSwitch";

    /**
     * 是否进入书城
     */
    public final static String MSG_TASK_ID_THRIDPLATFORM_ENTER_BOOKSTORE = "enterBookStore";

    /**
     * Preference key holding the JSON interval value multiplied by 1000.
     */
    public final static String MSG_TASK_ID_THRIDPLATFORM_UPLOAD_BOOKSTORE_DELAY = "uploadBookstoreDelay";

    public final static String MSG_TASK_ID_THRIDPLATFORM_CHECK_REAL_NAME = "checkRealName";

    /**
     * Preference key; the JSON field read for it is forceLogin.
     */
    public final static String MSG_TASK_ID_THRIDPLATFORM_FORCE_LOGIN = "MSG_TASK_ID_THRIDPLATFORM_forceLogin";

    /**
     * H5缩减插件
     */
    public final static String MSG_TASK_ID_THRIDPLATFORM_REDUCE_PLUGINS_H5 = "MSG_TASK_ID_THRIDPLATFORM_reducePluginsH5";

    public static final String KEY_HUAWEI_READINGFEEPAGE_SWITHCH = "readFeePageSwitch";

    /**
     * Serves as both the JSON field name and the SPHelperTemp key.
     */
    public static final String HUAWEI_CHILD_ACOUNT = "huaweiChildAcount";
    public static final String Key_DICTIONARYSWITCH = "dictionarySwitch";
    public static final String Key_LOCALDATASWITC = "localDataSwitch";
    /**
     * Preference key; its value comes from a different JSON field, not from this string.
     */
    public static final String Key_FINEBOTTOMSWITCH = "fineBottomSwitch";
    public static final String Key_HWPERSONALADSWITCH = "hwPersonalADSwitch";

    /**
     * Every field is read with an opt call, so a field missing from the payload overwrites the
     * stored value with its default rather than keeping the old one; only a null or empty string,
     * or text that is not a JSON object, leaves storage untouched.
     */
    public void onEventThirdPlatform(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(info);

            // Absent fields fall back to the defaults given here before reaching PlatformConfig.
            String push = json.optString("push", "youmeng");
            String lbs = json.optString("lbs", "baidu");
            json.optInt("autoExpTime");
            int recomCheckDelayMinute = json.optInt("rate", 1);

            int hwPersonalADSwitch = json.optInt(Key_HWPERSONALADSWITCH, 1);
            SPHelper.getInstance().setInt(Key_HWPERSONALADSWITCH, hwPersonalADSwitch);
            String localDataSwitch = json.optString(Key_LOCALDATASWITC, "Y");
            SPHelper.getInstance().setString(Key_LOCALDATASWITC, localDataSwitch);

            PlatformConfig.getInstance().changePlatFormLBS(lbs);
            PlatformConfig.getInstance().changePlatFormPush(push);

            int bootSwitch = json.optInt("hwScreenAdSwitch", 1);
            AdSPHelper.getInstance().setInt("hw_screen_ad_switch", bootSwitch);

            String focusScreenBuoyFlag = json.optString("huaweiJuqingSwitch", "N");
            // Only an exact uppercase Y enables these two flags, while most later flags compare
            // ignoring case.
            SPHelper.getInstance().setBoolean("focus_sreen_switch", "Y".equals(focusScreenBuoyFlag));

            String fineBottomSwitch = json.optString("huaweiBottomTabSwitch", "N");
            SPHelper.getInstance().setBoolean(RemoteConfigHandler.Key_FINEBOTTOMSWITCH, "Y".equals(fineBottomSwitch));

            // Both flags accept y in any case and default to off.
            boolean isMaaSwitch = "y".equalsIgnoreCase(json.optString("maaSwitch", "n"));
            boolean evenEndSwitch = "y".equalsIgnoreCase(json.optString("evenEndMaaSwith", "n"));
            boolean isEven = false;
            try {
                // With even-end gating on, the last character of the user name decides: a name
                // ending in 4 gives c 4 and isEven true, one ending in 7 gives false. A null or
                // empty name, or a last character that is not a digit, throws into the catch and
                // leaves isEven false.
                if (isMaaSwitch && evenEndSwitch) {
                    String number = Account.getInstance().getUserName();
                    int c = Integer.parseInt(String.valueOf(number.charAt(number.length() - 1)));
                    isEven = c % 2 == 0;
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
            // Stored as true when maaSwitch is on and either gating is off or the name ends in an
            // even digit; for example maaSwitch Y with gating on and a name ending in 7 stores
            // false.
            SPHelper.getInstance().setBoolean(Key_Maa_Switch, isMaaSwitch && (!evenEndSwitch || (evenEndSwitch && isEven)));
            // A rate below 1, such as 0 or -5, is stored as 1.
            if (recomCheckDelayMinute < 1) {
                recomCheckDelayMinute = 1;
            }
            SPHelper.getInstance().setInt("BookRecommendUpdateDelay", recomCheckDelayMinute);

            String enter = json.optString("enterBookStore");
            SPHelper.getInstance().setBoolean(MSG_TASK_ID_THRIDPLATFORM_ENTER_BOOKSTORE, "Y".equalsIgnoreCase(enter));

            long uploadBookstoreDelay = json.optLong("interval");
            // Multiplied by 1000 before storing, so 30 becomes 30000; a missing field stores 0.
            SPHelper.getInstance().setLong(MSG_TASK_ID_THRIDPLATFORM_UPLOAD_BOOKSTORE_DELAY, uploadBookstoreDelay * 1000L);

            //首页气泡消息条开关
            String mShelfMsgSwitch = json.optString("shelfMsgSwitch", "Y");
            // The same shelfMsgSwitch value also sets SignController's switch further down.
            SPHelper.getInstance().setBoolean(Key_BkshHeadRecommend_Switch, "Y".equalsIgnoreCase(mShelfMsgSwitch));

            // 同步书籍数量
            int num = json.optInt("autoSyncBookThreshold");
            // A missing field stores 0, since optInt defaults to 0 here.
            SPHelper.getInstance().setInt("KEY_BOOKSYNC_AUTO_UPLOAD_NUM", num);

            // 冷启动时间间隔
            int appLaunchInterval = json.optInt("appLaunchInterval", 1);
            SPHelperTemp.getInstance().setInt("APP_LAUNCH_INTERVAL", appLaunchInterval);

            //广告免费阅读入口开关
            boolean getRewardChaptersADEnter = "Y".equalsIgnoreCase(json.optString("getRewardChaptersADEnter"));
            // A missing field reads as an empty string and so stores false.
            SPHelperTemp.getInstance().setBoolean("hw_reward_config_switch", getRewardChaptersADEnter);

            //华为儿童账号开关
            boolean childModeSwitch = json.optString(HUAWEI_CHILD_ACOUNT, "N").equalsIgnoreCase("Y");
            SPHelperTemp.getInstance().setBoolean(HUAWEI_CHILD_ACOUNT, childModeSwitch);
            LOG.D("child_mode", "HUAWEI_CHILD_ACOUNT = " + HUAWEI_CHILD_ACOUNT + ";  isChildModeOpen = " + childModeSwitch);
            // The child-mode flag is both stored and pushed to DBUtils directly.
            DBUtils.setChildModeSwitch(childModeSwitch);

            // 免费章节开关
            boolean freeReadingSwitch = json.optString("huaweiFreeReadingSwitch", "N").equalsIgnoreCase("Y");
            SPHelperTemp.getInstance().setBoolean("huaweiFreeReadingSwitch", freeReadingSwitch);

            boolean freeAutoOpenBook = json.optString("huaweiFreeAutoOpenBook", "N").equalsIgnoreCase("Y");
            SPHelperTemp.getInstance().setBoolean("huaweiFreeAutoOpenBook", freeAutoOpenBook);

            String sAutoReg = json.optString("autoRegSms");
            // autoRegSms holds nested JSON text; handleLoginSmsConfig returns at once when it is
            // absent.
            handleLoginSmsConfig(sAutoReg);

            SignController.getInstance().setIsSwitchOn("Y".equalsIgnoreCase(mShelfMsgSwitch));

            //http 错误开关
            boolean isHttpErrorSwitch = "Y".equalsIgnoreCase(json.optString(KEY_HTTP_ERROR_SWITCH, "Y"));
            // Defaults to Y, so a payload without the field turns this switch on.
            SPHelper.getInstance().setBoolean(KEY_HTTP_ERROR_SWITCH, isHttpErrorSwitch);

            boolean nocket = "Y".equalsIgnoreCase(json.optString("nocket", "N"));

            //实名校验开关
            boolean bCheckRealName = "Y".equalsIgnoreCase(json.optString("checkRealName", "N"));
            SPHelper.getInstance().setBoolean(MSG_TASK_ID_THRIDPLATFORM_CHECK_REAL_NAME, bCheckRealName);

            //强制登录开关
            boolean bForceLogin = "Y".equalsIgnoreCase(json.optString("forceLogin", "N"));
            SPHelper.getInstance().setBoolean(MSG_TASK_ID_THRIDPLATFORM_FORCE_LOGIN, bForceLogin);

            //H5缩减插件
            boolean bReducePluginsH5 = "Y".equalsIgnoreCase(json.optString("reducePluginsH5", "N"));
            SPHelper.getInstance().setBoolean(MSG_TASK_ID_THRIDPLATFORM_REDUCE_PLUGINS_H5, bReducePluginsH5);

            // Also defaults to Y when the field is absent.
            boolean isFreePage = "Y".equalsIgnoreCase(json.optString(KEY_HUAWEI_READINGFEEPAGE_SWITHCH, "Y"));
            SPHelper.getInstance().setBoolean(KEY_HUAWEI_READINGFEEPAGE_SWITHCH, isFreePage);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 渠道连接错误上报配置
     */
    @SuppressWarnings("unused")
    private void handleConnectErrConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        LOG.E("LOG", "OnConnectErr:" + jsonObject.toString());
        int uploadTime = jsonObject.optInt("uploadTime");
        int uploadMaxSize = jsonObject.optInt("uploadMaxSize");
        String uploadSwitch = jsonObject.optString("uploadSwitch");
        String uploadUrl = jsonObject.optString("uploadUrl");
        if (!TextUtils.isEmpty(uploadSwitch) && "Y".equals(uploadSwitch)) {
            ChannelErrMonitor.setEnableMonitorChannelErrUpload(false);
        } else {
            ChannelErrMonitor.setEnableMonitorChannelErrUpload(false);
        }
        // uploadTime is multiplied by 60000, so 5 becomes 300000, and uploadMaxSize by 1024, so 64
        // becomes 65536, before reaching ChannelErrMonitor.
        ChannelErrMonitor.setMonitorChannelErrWaitTime(uploadTime * 60 * 1000);
        ChannelErrMonitor.setMonitorChannelErrUploadUrl(uploadUrl);
        ChannelErrMonitor.setMonitorChannelErrUploadMaxSize(uploadMaxSize * 1024);
    }

    /**
     * The local named levelSwitch holds the userEnd string and is passed last, while the int
     * levelSwitch field is read into levelSwitch1 and passed first; delays default to 250 and 350.
     */
    private void handleDiagnosisConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            String levelSwitch = jsonObject.optString("userEnd");
            int minDelayTime = jsonObject.optInt("minDelayTime", 250);
            int maxDelayTime = jsonObject.optInt("maxDelayTime", 350);
            int diagnosisWhiteList = jsonObject.optInt("whiteList", 0);
            int levelSwitch1 = jsonObject.optInt("levelSwitch", 0);
            LogTracker.setConfig(levelSwitch1, minDelayTime, maxDelayTime, diagnosisWhiteList, levelSwitch);
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
    }

    /**
     * messageSize is multiplied by 6 here, against 3 in the static-data and crash handlers, so 100
     * becomes 600; unlike them, networkType is forwarded to BEvent instead of gating the call.
     */
    private void handleDataPointsConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            String newWorkType = jsonObject.optString("networkType", "-1");
            int autolinksize = jsonObject.optInt("messageSize", 0);
            autolinksize *= 6;
            int reservedday = jsonObject.optInt("reserveDays", 0);

            int uploadTime = jsonObject.optInt("uploadTime", 0);
            long uploadLogInterval = jsonObject.optLong("uploadLogInterval", 0);
            BEvent.updateConfig(autolinksize, reservedday, uploadTime, newWorkType, uploadLogInterval);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Expects an object whose master array holds entries tagged by typeCode. A missing array, or
     * an element that is not an object, throws inside the loop and the silent catch skips every
     * remaining entry; unknown typeCodes, and logsData, are passed over.
     */
    private void parseMasterConfig(String master) {
        if (StringUtil.isEmpty(master)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(master);
            JSONArray dataArray = json.optJSONArray("master");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                String typeCode = jsonObject.optString("typeCode");
                if (Constants.subscribe.equals(typeCode)) {
                    onCrashCollection(jsonObject);
                } else if ("dataPoints".equals(typeCode)) {
                    handleDataPointsConfig(jsonObject);
                } else if ("staticData".equals(typeCode)) {//静态数据
                    handleStaticData(jsonObject);
                } else if (TextUtils.equals("txtData", typeCode)) {
                    handleTxtData(jsonObject);
                } else if ("logsData".equals(typeCode)) {
                    // 不处理
                } else if ("diagnosisData".equals(typeCode)) {
                    handleDiagnosisConfig(jsonObject);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs at most once per day: the date stamp is written before the network check and the
     * upload, so a first attempt filtered out by network type still blocks retries until the next
     * day.
     */
    private void handleStaticData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            int currData = Util.getCurrDate();
            if (Util.isToday(SPHelperTemp.getInstance().getInt("STATIC_DATA_COLLECT", 0))) {//避免重复上传
                return;
            }
            SPHelperTemp.getInstance().setInt("STATIC_DATA_COLLECT", currData);
            String uploadUrl = jsonObject.optString("uploadUrl", "");
            String newWorkType = jsonObject.optString("networkType", "-1");
            int autolinksize = jsonObject.optInt("messageSize", 0);
            // messageSize is tripled, so 100 becomes 300.
            autolinksize *= 3;
            int reservedday = jsonObject.optInt("reserveDays", 0);
            int uploadTime = jsonObject.optInt("uploadTime", 0);
            // A networkType of -1, the default, means no network restriction.
            if (!newWorkType.equals("-1")) {
                String netType = String.valueOf(Device.getNetType());
                if (!isChannelListed(newWorkType, netType)) {
                    return;
                }
            }
            new ReadEventUploader().tryUpload(uploadUrl, autolinksize, reservedday, uploadTime);

        } catch (Exception e) {
            LOG.e(e);
        }

    }

    /**
     * 判断网络类型是否匹配
     *
     * @param ntType 下发的匹配网络类型字符串
     * @param netCur 当前的网络类型字符串
     * @return true 匹配成功
     */
    private boolean isChannelListed(String ntType, String netCur) {
        // The list is split on commas and each entry compared ignoring case without trimming: 1,3
        // matches a current type of 3, while 1, 3 does not, because its second entry is a space
        // followed by 3.
        if (StringUtil.isEmptyNull(ntType)) return false;
        String[] s = null;
        s = ntType.split(",");
        int len = ((null == s ? 0 : s.length));
        // split drops trailing empty strings, so a list of only commas gives zero entries and
        // falls back to comparing the whole string.
        if (0 == len)
            return ntType.equalsIgnoreCase(netCur);
        for (int i = 0; i < len; i++) {
            if (s[i].equalsIgnoreCase(netCur))
                return true;
        }
        return false;
    }

    /**
     * Applies the same network gate as the other handlers but no once-per-day check; messageSize
     * is read into a local named uploadTime and given to TxtUploader.init just before tryUpload on
     * the same instance.
     */
    @SuppressWarnings("all")
    private void handleTxtData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String uploadUrl = jsonObject.optString("uploadUrl");
        String newWorkType = jsonObject.optString("networkType", "-1");
        long uploadTime = jsonObject.optLong("messageSize", 0);
        if (!newWorkType.equals("-1")) {
            String netType = String.valueOf(Device.getNetType());
            if (!isChannelListed(newWorkType, netType)) {
                return;
            }
        }
        TxtUploader.getInstance().init(uploadUrl, uploadTime);
        TxtUploader.getInstance().tryUpload();
    }

    /**
     * Called from parseMasterConfig for the Constants.subscribe typeCode. The raw JSON is saved
     * under key_upload_crashlog before the network check, so it is stored even when no upload
     * starts; when the network matches, a LogFileCollector is configured with tripled messageSize
     * and the log path and handed to an AsyncTaskThread. Any exception is swallowed.
     */
    public void onCrashCollection(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return;
            }
            String uploadUrl = jsonObject.optString("uploadUrl", "");
            String newWorkType = jsonObject.optString("networkType", "-1");
            int autolinksize = jsonObject.optInt("messageSize", 0);
            autolinksize *= 3;

            int reservedday = jsonObject.optInt("reserveDays", 0);

            int uploadTime = jsonObject.optInt("uploadTime", 0);

            SPHelperTemp.getInstance().setString("key_upload_crashlog", jsonObject.toString());

            if (!newWorkType.equals("-1")) {
                String netType = String.valueOf(Device.getNetType());
                if (!isChannelListed(newWorkType, netType)) {
                    return;
                }
            }

            // 上传日志
            BackgroundTask runnable = new LogFileCollector();
            String mCurrentLogFileSavePath = PATH.getLogDir() + ".cshiz";
            runnable.init(AnalyticsEventNames.exception, uploadUrl, autolinksize, uploadTime, mCurrentLogFileSavePath, reservedday);
            new AsyncTaskThread(runnable);
        } catch (Exception e) {
        }
    }

    /**
     * 这里是解析json
     */
    @Override
    public void onEventMsg(int what, int arg1, String arg2, String arg3, String data) {
        // Routes by code: codes 6 and 9 are parsed unconditionally here, unlike in onEventVersion;
        // code 2 reaches the empty onEventMsg(String); code 21 ignores data and requests the book
        // digest; unlisted codes are ignored.
        switch (what) {
            case 1:
                SoftUpdateHelper.onParser(data, true);
                break;
            case 2:
                onEventMsg(data);
                break;
            case 5:
                PointManager.getInstance().onParse(data);
                break;
            case 6:
                parseMasterConfig(data);
                break;
            case 8:
                SlideDataManager.getInstance().onParse(data);
                break;
            case 9:
                onEventThirdPlatform(data);
                break;
            case 13:
                AutoDownloadHelper.onParserAutoDownload(data);
                break;
            case 14: // 目录更新
                new BookUpdateChecker().onParser(data);
                break;
            case 17:
                AutoDownloadHelper.onParserAutoDownloadPlug(data);
                break;
            case 19:
                SlideDataManager.getInstance().onParseExperienceConfig(data);
                break;
            case 21:
                SignController.getInstance().requestBookDigest(true);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the four carrier entries needs both no and templet non-empty to be stored, so a
     * half-filled entry keeps the previous pair. Text that is not a JSON object is dropped
     * silently.
     */
    private void handleLoginSmsConfig(String autoReg) {
        if (TextUtils.isEmpty(autoReg)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(autoReg);
            JSONObject unknow = json.optJSONObject("unknow");
            JSONObject mobile = json.optJSONObject("mobile");
            JSONObject unicom = json.optJSONObject("unicom");
            JSONObject telecom = json.optJSONObject("telecom");
            if (unknow != null) {
                String deatalUnkonw = unknow.optString("no");
                String templeUnknow = unknow.optString("templet");
                if (!TextUtils.isEmpty(deatalUnkonw) && !TextUtils.isEmpty(templeUnknow)) {
                    SPHelper.getInstance().setString("login_sms_channel_unknow", deatalUnkonw);
                    SPHelper.getInstance().setString("login_sms_format_unknow", templeUnknow);
                }
            }
            if (mobile != null) {
                String deatalCMCC = mobile.optString("no");
                String templeCMCC = mobile.optString("templet");
                if (!TextUtils.isEmpty(deatalCMCC) && !TextUtils.isEmpty(templeCMCC)) {
                    SPHelper.getInstance().setString("login_sms_channel_cmcc", deatalCMCC);
                    SPHelper.getInstance().setString("login_sms_format_cmcc", templeCMCC);
                }
            }
            if (unicom != null) {
                String deatalUnicom = unicom.optString("no");
                String templeUnicom = unicom.optString("templet");
                if (!TextUtils.isEmpty(deatalUnicom) && !TextUtils.isEmpty(templeUnicom)) {
                    SPHelper.getInstance().setString("login_sms_channel_unicom", deatalUnicom);
                    SPHelper.getInstance().setString("login_sms_format_unicom", templeUnicom);
                }
            }
            if (telecom != null) {
                String deatalTelecom = telecom.optString("no");
                String templeTelecom = telecom.optString("templet");
                if (!TextUtils.isEmpty(deatalTelecom) && !TextUtils.isEmpty(templeTelecom)) {
                    SPHelper.getInstance().setString("login_sms_channel_telecom", deatalTelecom);
                    SPHelper.getInstance().setString("login_sms_format_telecom", templeTelecom);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Codes 9 and 6 skip data equal to oldVersion. For code 6, when StringUtil.isEmptyNull reports
     * data empty, oldVersion itself is parsed, replaying the earlier master config, while code 9
     * in that case does nothing; codes 17 and 21 always run.
     */
    @Override
    public void onEventVersion(int what, String newVersion, String newId, String oldVersion, String data) {
        switch (what) {
            case 17:
                AutoDownloadHelper.onParserAutoDownloadPlug(data);
                break;
            case 9:
                if (!StringUtil.isEmptyNull(data) && !data.equals(oldVersion)) {
                    RemoteConfigHandler.this.onEventThirdPlatform(data);
                }
                break;
            case 6: {
                if (!StringUtil.isEmptyNull(data)) {
                    if (!data.equals(oldVersion)) {
                        parseMasterConfig(data);
                    }
                } else {
                    parseMasterConfig(oldVersion);
                }
            }
            break;
            case 21:
                SignController.getInstance().requestBookDigest(true);
                break;
            default:
                break;
        }
    }

    /**
     * Target of message code 2; the empty body drops those payloads.
     */
    public void onEventMsg(String data) {
    }

    public void onEventShelfPop(String data) {
    }

}
