/*
 * Handles an incoming ad-delivery deeplink. It skips a link whose log id was already handled,
 * records the link's query parameters and activation time in the shared DspData store, writes the
 * link's channel into Device.a, and tries to switch to free mode when an account user name exists.
 * Other entry points later read that stored state: checkRetention reports day 1 to day 7 retention
 * events, reportLogin reports a login, applyChannel writes the stored channel back, and
 * switchBackToOriginalChannel clears the state and restores the earlier channel. The retention,
 * login and reEngage reports go through DspReporter with the stored callback and content, campaign
 * and ad group ids. The free-mode attempt keeps retryCount and freeModeRunning on the single
 * INSTANCE, which allows up to three attempts and blocks overlapping requests.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DSP 投放回传强切免费 — 核心管理类
 */
public class DspDeeplinkManager {

    public static final String TAG = "投放回传强切免费";
    /**
     * Created eagerly and returned by getInstance, so retryCount and freeModeRunning are shared by
     * every caller.
     */
    public static final DspDeeplinkManager INSTANCE = new DspDeeplinkManager();
    /**
     * Counts consecutive failed free-mode attempts. It goes back to 0 on success or after the
     * third failure, and while it is 0 trySwitchFreeMode also sends the reEngage report.
     */
    public int retryCount = 0;
    /**
     * True from the start of a tryDspSetFree request until its callback runs; a call made in that
     * window does not start a second request.
     */
    public boolean freeModeRunning = false;

    public static DspDeeplinkManager getInstance() { return INSTANCE; }

    public void handleDeeplink(Uri uri) {
        LOG.I(TAG, "============================================");
        LOG.I(TAG, "handleDeeplink 开始, uri=" + (uri != null ? uri.toString() : "null"));

        if (uri == null) { LOG.E(TAG, "handleDeeplink uri 为空，中止"); return; }

        // dspLogId
        String dspLogId = getDspLogId(uri);
        // An empty id skips this check, so a link with neither hwppslogid nor a second callback
        // segment is always processed. A link whose id equals the stored one returns before
        // tracking starts or any state changes.
        if (!TextUtils.isEmpty(dspLogId)) {
            if (dspLogId.equals(DspData.instance.getDspLogId())) {
                LOG.E(TAG, "handleDeeplink logid 已处理，跳过: " + dspLogId);
                return;
            }
            LOG.I(TAG, "handleDeeplink logid: " + dspLogId);
        }

        // startTracking 调用
        String bookId = getDspBookId(uri);
        LOG.I("投放时序", "startTracking");
        // Runs only after the duplicate check, so a repeated link is not tracked again; bookId is
        // null when the link has neither bookid nor book_id.
        OpenBookReporter.startTracking(uri, bookId);

        // 提取参数
        String callback = uri.getQueryParameter("callback");
        String contentId = uri.getQueryParameter("content_id");
        String adgroupId = uri.getQueryParameter("adgroup_id");
        String campaignId = uri.getQueryParameter("campaign_id");
        String qudaohao = uri.getQueryParameter("qudaohao");
        String logid = uri.getQueryParameter("hwppslogid");

        LOG.I(TAG, "[step1] 解析参数: callback=" + (callback != null ? callback : "null") + " contentId=" + contentId + " adgroupId=" + adgroupId + " logid=" + logid + " campaignId=" + campaignId + " qudaohao=" + qudaohao);
        LOG.I(TAG, "[step1] 当前渠道号=" + Device.a + " isLogin=" + PluginRely.isLoginSuccess() + " userName=" + Account.getInstance().getUserNameNonNull() + " 免费模式状态=" + FreeModeController.getInstance().getCurrentMode());

        // ========== 关键：每次新的 deeplink 拉活，重置所有上报标记 ==========
        LOG.I(TAG, "[step2] 重置留存上报标记和用户唤醒上报标记（多次拉活覆盖策略）");
        // Cleared before the new link is stored, so retention and reEngage events fire again for
        // this link even if an earlier link already reported them.
        resetReportFlags();

        // ========== 持久化新的投放 + 首次激活时间 ==========
        long now = System.currentTimeMillis();

        // Missing parameters are stored as empty strings, and the later TextUtils.isEmpty checks
        // on callback treat them as unset.
        DspData.instance.setDspCallback(callback != null ? callback : "");

        DspData.instance.setDspContentId(contentId != null ? contentId : "");
        DspData.instance.setDspAdgroupId(adgroupId != null ? adgroupId : "");
        DspData.instance.setDspCampaignId(campaignId != null ? campaignId : "");
        // Base time for the day offsets in checkRetention and getDayDiff; each new link restarts
        // the retention count from now.
        DspData.instance.setDspFirstActiveTime(now);
        // This flag enables applyChannel, checkRetention, reportLogin and trySwitchFreeMode;
        // clearDspState turns it off.
        DspData.instance.setDspIsFromLaunch(true);
        DspData.instance.setDspFreeSwitchDone(false);
        DspData.instance.setDspOriginalUri(uri.toString());
        DspData.instance.setDspLogId(dspLogId);

        LOG.I(TAG, "[step3] 持久化完成: firstActiveTime=" + now + " (" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)) + ")");

        // ========== 渠道号切换 ==========
        LOG.I(TAG, "[step4] 开始切换渠道号...");
        // The pre-deeplink channel is captured only when none is stored, so a second link does not
        // replace it with the channel the first link set. It must run before switchChannel
        // overwrites Device.a.
        if (TextUtils.isEmpty(DspData.instance.getDspOriginalChannel())) {
            DspData.instance.setDspOriginalChannel(Device.a);
        }
        switchChannel(qudaohao);

        // ========== 免费模式切换 ==========
        String storedUserName = Account.getInstance().getUserNameNonNull();
        // Only the user name decides the switch; isLogin appears in the log and nowhere else.
        boolean hasUserName = !TextUtils.isEmpty(storedUserName);
        boolean isLogin = PluginRely.isLoginSuccess();

        // 免费模式切换条件：只要有 username 就执行
        boolean shouldSwitchFreeMode = hasUserName;

        LOG.I(TAG, "[step5] 免费模式切换检查: hasUser=" + hasUserName + " userName=" + storedUserName + " isLogin=" + isLogin);

        if (shouldSwitchFreeMode) {
            LOG.I(TAG, "[step5] 已有 username，异步请求切换免费模式（完成后会上报用户唤醒）...");
            // APP::requestFreeModeRefresh runs as onDone after a success, after the third failure,
            // or at once when the free-switch setting is off.
            trySwitchFreeMode(APP::requestFreeModeRefresh);
        } else {
            LOG.E(TAG, "[step5] 无 username（未初始化完成），跳过免费模式切换（注册后 onAfterAccountChange 会触发切换+用户唤醒上报）");
        }

        LOG.I(TAG, "handleDeeplink 结束");
        LOG.I(TAG, "============================================");
    }

    /** 优先取 hwppslogid，否则取 callback 按 & 分割后的第二段 */
    private String getDspLogId(Uri uri) {
        String logId = uri.getQueryParameter("hwppslogid");
        if (!TextUtils.isEmpty(logId)) return logId;
        String callback = uri.getQueryParameter("callback");
        if (!TextUtils.isEmpty(callback)) {
            // Example: callback "a&b&c" splits to three parts and returns "b". "a" and "a&" both
            // return "", because split drops trailing empty strings and leaves one part.
            String[] parts = callback.split("&");
            if (parts.length >= 2 && !TextUtils.isEmpty(parts[1])) return parts[1];
        }
        return "";
    }

    /**
     * Tries bookid first and falls back to book_id when bookid is missing or empty. Returns null
     * for a null uri.
     */
    @Nullable
    public String getDspBookId(Uri uri) {
        if (uri == null) return null;
        String bookId = uri.getQueryParameter("bookid");
        return TextUtils.isEmpty(bookId) ? uri.getQueryParameter("book_id") : bookId;
    }

    /**
     * Clears the reEngage flags and all seven daily retention flags, so each day's event can be
     * sent once more.
     */
    private void resetReportFlags() {
        LOG.I(TAG, "清空所有留存上报标记和用户唤醒上报标记");
        DspData.instance.setDspReEngageReported(false);
        DspData.instance.setReportForReEngage(false);
        DspData.instance.setDspRetainReported1(false);
        DspData.instance.setDspRetainReported2(false);
        DspData.instance.setDspRetainReported3(false);
        DspData.instance.setDspRetainReported4(false);
        DspData.instance.setDspRetainReported5(false);
        DspData.instance.setDspRetainReported6(false);
        DspData.instance.setDspRetainReported7(false);
    }

    /**
     * Works only for a DSP launch with a stored channel; it writes Device.a directly and does not
     * call DeviceInfor.resetURL the way switchChannel does.
     */
    public void applyChannel() {
        if (!DspData.instance.getDspIsFromLaunch()) return;
        String dspChannel = DspData.instance.getDspChannel();
        if (!TextUtils.isEmpty(dspChannel)) {
            LOG.D(TAG, "设置渠道号：" + dspChannel);
            Device.a = dspChannel;
        } else {
            LOG.I(TAG, "applyChannel: dspChannel 为空，跳过恢复。当前=" + Device.a);
        }
    }

    /**
     * Sends at most one retention event per call, and only for offsets 1 to 7 from the stored
     * first-activation time. Offset 0 is activation day, which the reEngage report covers.
     */
    public void checkRetention() {
        LOG.I(TAG, "留存检查 开始: isDspLaunch=" + DspData.instance.getDspIsFromLaunch() + " reportEnable=" + DspData.instance.getDspReportEnable());
        if (!DspData.instance.getDspIsFromLaunch()) { LOG.E(TAG, "留存检查: 非DSP拉活，跳过"); return; }
        if (!DspData.instance.getDspReportEnable()) { LOG.I(TAG, "留存检查: 上报开关已关闭，跳过"); return; }
        long last = DspData.instance.getDspFirstActiveTime();
        if (last <= 0) { LOG.E(TAG, "留存检查: firstActiveTime 无效（" + last + "），跳过"); return; }
        String callback = DspData.instance.getDspCallback();
        if (TextUtils.isEmpty(callback)) { LOG.E(TAG, "留存检查: callback 为空，跳过"); return; }
        long now = System.currentTimeMillis();
        // Example: activation yesterday gives 1 and "retain"; seven days after activation gives 7
        // and "sevenDayRetain"; 8 or more returns without reporting.
        int dayDiff = DATE.getOffsetDay(now, last);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        LOG.I(TAG, "留存检查: 首次激活日期=" + fmt.format(last) + " time=" + last + " 今天=" + fmt.format(now) + " 天数差=" + dayDiff);

        if (dayDiff <= 0) {
            LOG.I(TAG, "留存检查: 激活当天，不上报留存（用户唤醒已在首次 Deeplink 时上报）");
            return;
        }
        if (dayDiff > 7) { LOG.I(TAG, "留存检查: 超过 7 天，不上报"); return; }
        String eventName = getRetainEventName(dayDiff);
        String displayName = ReportKeys2.getEventName(eventName);
        // With repeat reporting enabled, the day's event is sent again on every call even after it
        // has been marked reported.
        if (isRetainReported(dayDiff) && !DspData.instance.getDspRetainRepeatEnable()) {
            LOG.I(TAG, "留存检查: " + displayName + " 已上报，跳过"); return; }

        if (eventName != null) {
            LOG.I(TAG, "留存检查: 上报 " + displayName + " callback=" + callback);
            // The day is marked only in onSuccess, so a failed report is sent again on the next
            // call.
            final int capturedDayDiff = dayDiff;
            DspReporter.report(eventName, callback, DspData.instance.getDspContentId(), DspData.instance.getDspCampaignId(), DspData.instance.getDspAdgroupId(), new DspReporter.ReportCallback() {
                @Override public void onSuccess(String resp) {
                    setRetainReported(capturedDayDiff);
                    LOG.I(TAG, "留存检查: " + displayName + " 回传完成");
                }
            });
        }
    }
    /**
     * Keeps no reported flag, so each call that passes the checks sends another login event.
     */
    public void reportLogin() {
        LOG.I(TAG, "登录: 开始 isDspLaunch=" + DspData.instance.getDspIsFromLaunch() + " reportEnable=" + DspData.instance.getDspReportEnable());
        if (!DspData.instance.getDspIsFromLaunch()) { LOG.E(TAG, "登录: 非DSP拉活，跳过"); return; }
        if (!DspData.instance.getDspReportEnable()) { LOG.E(TAG, "登录: 上报开关已关闭，跳过"); return; }
        String callback = DspData.instance.getDspCallback();
        if (TextUtils.isEmpty(callback)) { LOG.E(TAG, "登录: callback 为空，跳过"); return; }
        LOG.I(TAG, "登录: 上报回传 callback=" + callback + " contentId=" + DspData.instance.getDspContentId() + " campaignId=" + DspData.instance.getDspCampaignId() + " adgroupId=" + DspData.instance.getDspAdgroupId());

        DspReporter.report("login", callback, DspData.instance.getDspContentId(), DspData.instance.getDspCampaignId(), DspData.instance.getDspAdgroupId(), new DspReporter.ReportCallback() {
            @Override public void onSuccess(String resp) { LOG.I(TAG, "登录回传成功"); }
        });
        // Logged as soon as the request is issued, before any response arrives.
        LOG.I(TAG, "登录: 回传完成");
    }

    /** 上报用户唤醒（reEngage），已上报过则跳过 */
    private void reportReEngage() {
        // The reported flag is set only when the server reply succeeds. The start tracking event
        // and dspReportHW go out once the request is issued, whatever its outcome.
        if (DspData.instance.getDspReEngageReported()) { LOG.E(TAG, "用户唤醒: 已上报过，跳过"); return; }
        if (!DspData.instance.getDspReportEnable()) { LOG.E(TAG, "用户唤醒: 上报开关已关闭，跳过"); return; }
        String callback = DspData.instance.getDspCallback();
        if (TextUtils.isEmpty(callback)) { LOG.E(TAG, "用户唤醒: callback 为空，跳过"); return; }
        LOG.I(TAG, "用户唤醒: 上报回传 callback=" + callback + " contentId=" + DspData.instance.getDspContentId() + " campaignId=" + DspData.instance.getDspCampaignId() + " adgroupId=" + DspData.instance.getDspAdgroupId());

        DspReporter.report("reEngage", callback, DspData.instance.getDspContentId(), DspData.instance.getDspCampaignId(), DspData.instance.getDspAdgroupId(), new DspReporter.ReportCallback() {
            @Override public void onSuccess(String resp) {
                DspData.instance.setDspReEngageReported(true);
                LOG.I(TAG, "用户唤醒: 回传完成");
            }
        });
        reportToufangStartEvent();
        DspReporter.dspReportHW(true, buildDspParams().toString());
    }

    /**
     * Catches every exception so a tracking failure never reaches the deeplink flow that called
     * it.
     */
    public void reportToufangStartEvent() {
        try {
            SensorsTracker.initSensorsData(IreaderApplication.getInstance());
            JSONObject json = new JSONObject();
            json.put("is_launch", true);
            json.put("launch_time", System.currentTimeMillis());
            // launch_info holds, as a JSON string, every query parameter of the stored original
            // URI.
            json.put("launch_info", buildLaunchInfo());
            LOG.E(TAG, "task_toufang_toufangstart埋点参数: " + json);
            LOG.I("投放时序", "task_toufang_toufangstart");
            SensorsTracker.trackEvent("task_toufang_toufangstart", json);
            LOG.I(TAG, "丰巢埋点 投放启动 完成");
        } catch (Exception e) {
            LOG.E(TAG, "丰巢埋点 投放启动 异常: " + e.getMessage());
        }
    }

    /**
     * The order of checks matters. When the setting is off, onDone runs at once and no reEngage is
     * sent. For a non-DSP launch it returns without running onDone. Otherwise it reports reEngage
     * if needed and then starts one asynchronous free-mode request.
     */
    public void trySwitchFreeMode(Runnable onDone) {
        if (!DspData.instance.getDspFreeSwitchEnable()) {
            LOG.I(TAG, "trySwitchFreeMode 开关已关闭");
            if (onDone != null) onDone.run();
            return;
        }
        if (!isDspLaunch()) { LOG.I(TAG, "isDspLaunch not"); return; }
        // reEngage goes out on a first attempt, or when a request is already running. Retries with
        // retryCount 1 or 2 skip it.
        if (retryCount == 0 || freeModeRunning) reportReEngage();
        if (freeModeRunning) { LOG.I(TAG, "trySwitchFreeMode 正在执行中，跳过"); return; }
        LOG.I(TAG, "trySwitchFreeMode 开始, 重试次数=" + retryCount);
        // Set before the asynchronous call so that a re-entrant call made before the callback is
        // turned away.
        freeModeRunning = true;
        FreeModeController.getInstance().tryDspSetFree(new FreeRequester.SetFreeCallback() {
            // Trace: the first failure sets retryCount to 1 and retries, the second sets it to 2
            // and retries, the third sets it to 3, resets it to 0 and runs onDone. isFromLaunch
            // stays true the whole time.
            @Override public void onFail(String msg) {
                LOG.E(TAG, "trySwitchFreeMode 失败: " + msg);
                freeModeRunning = false;
                retryCount++;
                if (retryCount < 3) {
                    LOG.I(TAG, "trySwitchFreeMode 重试 " + retryCount);
                    // The retry passes the same onDone along, so it runs exactly once at the end
                    // of the chain.
                    trySwitchFreeMode(onDone);
                } else {
                    LOG.E(TAG, "trySwitchFreeMode 已达最大重试次数，保持拉活标记");
                    retryCount = 0;
                    if (onDone != null) onDone.run();
                }
            }

            @Override public void onSuccess(FreeModeInfo result) {
                // A null result is still handled as success: the counters are reset and the switch
                // is marked done.
                LOG.I(TAG, "trySwitchFreeMode 成功：" + (result != null ? String.valueOf(result.getStatus()) : "切换失败"));
                retryCount = 0;
                freeModeRunning = false;
                DspData.instance.setDspFreeSwitchDone(true);
                if (onDone != null) onDone.run();
            }
        });
    }

    /**
     * The original channel is read before clearDspState, which erases it. When none is stored, it
     * falls back to Device.getChannel.
     */
    public void switchBackToOriginalChannel() {
        String originalChannel = DspData.instance.getDspOriginalChannel();
        if (TextUtils.isEmpty(originalChannel)) {
            LOG.E(TAG, "switchBackToOriginalChannel: 原渠道号为空，重新获取");
            originalChannel = Device.getChannel();
        }
        LOG.I(TAG, "switchBackToOriginalChannel: " + Device.a + " -> " + originalChannel);
        clearDspState();
        Device.a = originalChannel;
        // The URL reset and the ad schedule update follow the write to Device.a, so both see the
        // restored value.
        DeviceInfor.resetURL();
        AdUtil.updateAdSchedule();
    }

    /**
     * Returns "" rather than null, both when no OAID is available and when reading it throws.
     */
    public String getOAID() {
        try {
            String oaid = DeviceInfor.getOaid();
            return oaid != null ? oaid : "";
        } catch (Exception e) {
            LOG.E(TAG, "getOAID 异常: " + e.getMessage());
            return "";
        }
    }

    /**
     * A JSONException is swallowed, so callers always get an object, which may be partly filled.
     */
    @NonNull
    public static JSONObject buildDspParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", DspData.instance.getDspContentId());
            json.put("adgroup_id", DspData.instance.getDspAdgroupId());
            json.put("campaign_id", DspData.instance.getDspCampaignId());
        } catch (JSONException e) {}
        return json;
    }

    /**
     * Any day outside 1 to 7 counts as not reported.
     */
    private boolean isRetainReported(int day) {
        switch (day) {
            case 1: return DspData.instance.getDspRetainReported1();
            case 2: return DspData.instance.getDspRetainReported2();
            case 3: return DspData.instance.getDspRetainReported3();
            case 4: return DspData.instance.getDspRetainReported4();
            case 5: return DspData.instance.getDspRetainReported5();
            case 6: return DspData.instance.getDspRetainReported6();
            case 7: return DspData.instance.getDspRetainReported7();
            default: return false;
        }
    }

    /**
     * Any day outside 1 to 7 is ignored.
     */
    private void setRetainReported(int day) {
        switch (day) {
            case 1: DspData.instance.setDspRetainReported1(true); break;
            case 2: DspData.instance.setDspRetainReported2(true); break;
            case 3: DspData.instance.setDspRetainReported3(true); break;
            case 4: DspData.instance.setDspRetainReported4(true); break;
            case 5: DspData.instance.setDspRetainReported5(true); break;
            case 6: DspData.instance.setDspRetainReported6(true); break;
            case 7: DspData.instance.setDspRetainReported7(true); break;
        }
    }

    /**
     * The event name depends on the day offset; any offset outside 1 to 7 gives null.
     */
    private String getRetainEventName(int day) {
        switch (day) {
            case 1: return "retain";
            case 2: return "twoDayRetain";
            case 3: return "threeDayRetain";
            case 4: return "fourDayRetain";
            case 5: return "fiveDayRetain";
            case 6: return "sixDayRetain";
            case 7: return "sevenDayRetain";
            default: return null;
        }
    }

    /**
     * A link counts as DSP only when its scheme passes SchemeUtil and it carries a non-empty
     * callback.
     */
    public static boolean isDspUri(Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(scheme) && SchemeUtil.isMatchScheme(scheme) && !TextUtils.isEmpty(uri.getQueryParameter("callback"));
    }

    /**
     * Applies the same rule as the Uri overload to the intent's data, and returns false when the
     * intent or its data is missing.
     */
    public static boolean isDspUri(Intent intent) { if (intent == null) return false; Uri data = intent.getData(); if (data == null) return false; String scheme = data.getScheme(); return !TextUtils.isEmpty(scheme) && SchemeUtil.isMatchScheme(scheme) && !TextUtils.isEmpty(data.getQueryParameter("callback")); }

    /**
     * Any non-empty dspShowSplashAd value counts here, whereas needShowSplashAd accepts only "1".
     */
    public static boolean hasShowSplashAd(Uri uri) { if (uri == null) return false; return !TextUtils.isEmpty(uri.getQueryParameter("dspShowSplashAd")); }

    /**
     * Defaults to true when there is no intent or data. With data present, an absent parameter or
     * any value other than "1" gives false.
     */
    public static boolean needShowSplashAd(Intent intent) { if (intent == null) return true; Uri data = intent.getData(); if (data == null) return true; return "1".equals(data.getQueryParameter("dspShowSplashAd")); }

    /** 判断是否已拉活 */
    public static boolean isDspLaunch() {
        return DspData.instance.getDspIsFromLaunch();
    }

    /** 计算 firstActiveTime 距今天数差 */
    public static int getDayDiff() {
        long first = DspData.instance.getDspFirstActiveTime();
        // Returns -1 when no activation time is stored; otherwise it uses the same offset as
        // checkRetention.
        if (first <= 0) return -1;
        return DATE.getOffsetDay(System.currentTimeMillis(), first);
    }

    /** 构建丰巢埋点 launch_info 字段（从 originalUri query 参数提取） */
    private String buildLaunchInfo() {
        JSONObject json = new JSONObject();
        String dspOriginalUri = DspData.instance.getDspOriginalUri();
        // An empty stored URI yields "{}".
        if (!TextUtils.isEmpty(dspOriginalUri)) {
            try {
                Uri uri = Uri.parse(dspOriginalUri);
                for (String key : uri.getQueryParameterNames()) {
                    // getQueryParameter returns the first value, so a key that appears more than
                    // once keeps only that value.
                    json.put(key, uri.getQueryParameter(key));
                }
            } catch (Exception e) {
                LOG.E(TAG, "buildLaunchInfo 异常: " + e.getMessage());
            }
        }
        return json.toString();
    }

    /**
     * Clears the launch flag and the stored link data. The report flags, the stored DSP channel
     * and the first-activation time stay as they are.
     */
    private void clearDspState() {
        LOG.I(TAG, "clearDspState: 清空 DSP 投放状态");
        DspData.instance.setDspIsFromLaunch(false);
        DspData.instance.setDspCallback("");
        DspData.instance.setDspContentId("");
        DspData.instance.setDspAdgroupId("");
        DspData.instance.setDspCampaignId("");
        DspData.instance.setDspOriginalChannel("");
        DspData.instance.setDspFreeSwitchDone(false);
        DspData.instance.setDspOriginalUri("");
        DspData.instance.setDspLogId("");
        }
    /**
     * Used when the link's qudaohao is missing or not all digits.
     */
    private static final String CHANNEL_DEFAULT = "809300";

    /**
     * 切换渠道号并重新请求 URL
     *
     * @param qudaohao 非空且数字格式时使用，否则 fallback 到默认值
     */
    private void switchChannel(String qudaohao) {
        String oldChannel = Device.a;
        // Example: "12345" is used as given; null, "" or "12a" falls back to CHANNEL_DEFAULT.
        String targetChannel = (!TextUtils.isEmpty(qudaohao) && isNumeric(qudaohao)) ? qudaohao : CHANNEL_DEFAULT;
        LOG.I(TAG, "switchChannel: " + oldChannel + " -> " + targetChannel + " (deeplink传入qudaohao=" + qudaohao + ")");
        Device.a = targetChannel;
        DeviceInfor.resetURL();
        // Stored so that applyChannel can write the same value into Device.a again later.
        DspData.instance.setDspChannel(targetChannel);
        LOG.I(TAG, "switchChannel 完成: CUSTOMER_ID=" + Device.a);
    }

    /**
     * Empty or null gives false. Character.isDigit also accepts non-ASCII Unicode digits, and any
     * sign or decimal point gives false.
     */
    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }

}
