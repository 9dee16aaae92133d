/*
 * Decides whether the gift popup may be shown. Per-user closed flags are read from shared
 * preferences, and parseJson maps server JSON to GiftInfo, whose giftType holds a local image path
 * that canShow requires to exist.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Sha256Util;

import org.json.JSONObject;

public class GiftPopupHelper {

    /**
     * 礼盒弹窗是否关闭
     *
     * @param userName 用户名, 为空时使用当前账号
     */
    public static boolean isGiftClosed(String userName) {
        if (TextUtils.isEmpty(userName)) {
            // An empty name falls back to the current account, so the key becomes "gift_close_"
            // plus that account's user name.
            userName = Account.getInstance().getUserName();
        }
        return SPHelper.getInstance().getBoolean("gift_close_" + userName, false);
    }

    /**
     * 是否可以显示
     */
    public static boolean canShow(GiftInfo giftInfo, String userName) {
        // True only when giftInfo is non-null, the popup isn't closed for the user and the file at
        // giftType exists.
        return !(giftInfo == null || isGiftClosed(userName) || !FILE.isExist(giftInfo.giftType));
    }

    /**
     * 解析礼盒数据
     */
    public static GiftInfo parseJson(JSONObject giftJson) {
        GiftInfo levelInfo = new GiftInfo();
        // 弹窗跳转URL
        levelInfo.baseUrl = giftJson.optString("goUrl", "");
        // 弹窗是否显示
        levelInfo.shown = giftJson.optBoolean("isPop", false);
        // 是否需要登录
        levelInfo.closed = giftJson.optBoolean("isLogin", false);
        // 请求时间
        levelInfo.requestTime = giftJson.optLong("time", 0);
        // 图片URL
        levelInfo.title = giftJson.optString("imgUrl", "");
        // 图片本地保存路径
        levelInfo.giftType = PATH.getImageSaveDir() + Sha256Util.sha256(String.valueOf(levelInfo.title));
        return levelInfo;
    }

}
