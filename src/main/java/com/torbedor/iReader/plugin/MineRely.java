/*
 * Static entry points that forward to the app's account, message red point, guide, activity-entry,
 * avatar-frame and task managers, each tagged with a version code. Most methods are single
 * delegations; buildSignMap and getUserAvatar combine several sources. The nested RequestJson and
 * ResponseJson classes hold the map keys used in request and response bodies.
 */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.booklist.ActivityMyBookList;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.Util;

import java.util.Map;

import unnamed.GuideConfig;
import unnamed.MessageRedPointManager;
import unnamed.MineActManager;
import unnamed.MineDataManager;
import unnamed.TempToken;

public class MineRely {
    @VersionCode(730)
    public static boolean isShowMsgRedPoint() {
        return MessageRedPointManager.getInstance().isShowMsgRedPoint();
    }

    @VersionCode(730)
    public static void requestNewMsgNum() {
        MessageRedPointManager.getInstance().requestNewMsgNumWithLimit();
    }

    @VersionCode(730)
    public static void saveMsgNum(int count) {
        MessageRedPointManager.getInstance().saveMsgNum(count);
    }

    @VersionCode(730)
    public static void setRedPointLastUpdateTime(String str) {
        // Stored as a string preference under the key "me_red_point".
        SPHelper.getInstance().setString("me_red_point", str);
    }

    @VersionCode(730)
    public static void addGlobalAccountChangeCallback(IAccountChangeCallback l) {
        Account.getInstance().addGlobalAccountChangeCallback(l);
    }

    @VersionCode(730)
    public static void removeGlobalAccountChangeCallback(IAccountChangeCallback l) {
        Account.getInstance().removeGlobalAccountChangeCallback(l);
    }

    /**
     * 获取用户头像
     */
    @VersionCode(730)
    public static String getUserAvatar() {
        // Prefers the signed-in account's head picture URL when it is present and non-empty;
        // otherwise falls back to the avatar held by Account.
        HWAccountInfo accountInfo = HWAccountManager.getInstance().getHWAccountInfo();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getHeadPictureURL())) {
            return accountInfo.getHeadPictureURL();
        }
        return Account.getInstance().getUserAvatar();
    }

    /**
     * 向url追加参数并转换
     *
     * @param url
     * @return
     */
    @VersionCode(730)
    public static String getConversionUrl(String url) {
        // Appends the common URL parameters without a signature first, then converts the result.
        return URL.toConversion(URL.appendURLParamNoSign(url));
    }

    /**
     * 给请求json添加签名
     *
     * @param map
     */
    @VersionCode(730)
    public static void buildSignMap(Map map) {
        // Mutates the caller's map in place: user name, session id and the current epoch
        // milliseconds as a decimal string are added, then the whole map is turned into a sorted
        // parameter string and signed. The sign entry is put last, so it is not part of the signed
        // text unless the map already held one.
        map.put(RequestJson.USER_NAME, Account.getInstance().getUserName());
        map.put(RequestJson.USER_SSID, Account.getInstance().getUserSSID());
        map.put(RequestJson.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        String source = Util.getSortedParamStr(map);
        String sign = Account.getInstance().sign(source);
        map.put(RequestJson.SIGN, sign);
    }

    @VersionCode(730)
    public static void updateAccountExtInfo(String ext) {
        Account.getInstance().updateAccountExtInfo(ext);
    }

    @VersionCode(730)
    public static boolean needShowGuideForNewUser(String guideName) {
        // Same guide check as needShowGuideForOldUser, differing only in the code passed: 1001
        // here and 1002 there.
        return GuideConfig.needShowGuide(guideName, 1001);
    }

    @VersionCode(730)
    public static boolean needShowGuideForOldUser(String guideName) {
        return GuideConfig.needShowGuide(guideName, 1002);
    }

    /************************* 阅读书单 **************/

    @VersionCode(730)
    public static void startMyBookList(Activity activity) {
        Intent intent = new Intent(activity, ActivityMyBookList.class);
        // The transition override is called after startActivity so it applies to this launch; it
        // targets APP's current activity.
        activity.startActivity(intent);
        // 设置activity动画
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    /************************* 活动入口 **************/

    @VersionCode(730)
    public static void clearMineActNew() {
        MineActManager.clearMineActNew();
    }

    @VersionCode(730)
    public static void fetchMineActivity(PluginRely.IPluginHttpListener api, Object... ext) {
        // The extra arguments are passed through unchanged as the varargs array.
        MineActManager.fetch(api, ext);
    }

    @VersionCode(730)
    public static Bundle getMineActivityData() {
        return MineActManager.getMineActBundle();
    }

    /************************* 头像框管理类 **************/
    @VersionCode(730)
    public interface IRequestListener {
        void onLoadComplete();
    }

    @VersionCode(730)
    public static String getAvatarFrameUrl() {
        // Returns the type field of the stored data only when the data exists and canUse() is
        // true; otherwise null.
        TempToken avatarData = MineDataManager.getInstance().getData();
        if (avatarData != null && avatarData.canUse()) {
            return avatarData.type;
        }
        return null;
    }

    @VersionCode(730)
    public static void setAvatarRequestListener(IRequestListener mListener) {
        MineDataManager.getInstance().setRequestListener(mListener);
    }

    /************************* 任务 **************/

    @VersionCode(730)
    public static void uploadTasks() {
        TaskMgr.getInstance().uploadTasks();
    }

    /*************** 请求和响应实体内容 ****************/

    @VersionCode(730)
    public class RequestJson {
        public static final String USER_NAME = "user_name";
        public static final String USER_SSID = "session_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String SIGN = "sign";
    }

    @VersionCode(730)
    public class ResponseJson {
        public static final String CODE = "code";
        public static final String BODY = "body";
        public static final String AVATAR = "avatar";
        public static final String NICK = "nick";
        public static final String SEX = "SEX";
        public static final String MSG = "msg";
        public static final String PHONE = "phone";
    }
}
