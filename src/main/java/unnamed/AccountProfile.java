/*
 * Builds a user-center profile from a JSON response. The string constructor checks a top-level
 * code, then copies fields from the body's userInfo, account, vip and voucher objects into the
 * holder objects, mixing in locally tracked reading time. The no-argument constructor leaves every
 * holder at its defaults and marks the profile as logged out. Holder URLs start at UserCenterUrls
 * defaults and are replaced only by non-empty server values, so absent keys keep the default link.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountProfile implements Serializable {
    public final UserInfo4 mUserInfo = new UserInfo4();
    public final AccountInfo mAccount = new AccountInfo();
    public ReadingStats mUserInfo2 = new ReadingStats();
    public final VipInfo mVIP = new VipInfo();
    public final VoucherInfo mVoucher = new VoucherInfo();
    /**
     * True only when the JSON constructor finished parsing; since any failure throws, no
     * half-filled profile is ever marked logged in.
     */
    public final boolean mIsLogin;

    public AccountProfile() {
        mIsLogin = false;
    }
    
    public AccountProfile(String json) throws JSONException, JSONCodeException {
        JSONObject root = new JSONObject(json);
        int code = root.getInt("code");
        // Any non-zero code aborts before the body is read; a missing msg key makes getString
        // throw JSONException instead of JSONCodeException.
        if (code != 0) {
            String msg = root.getString("msg");
            throw new JSONCodeException(code, msg);
        }
        // getJSONObject is strict: if body or any of the four sections is absent, JSONException is
        // thrown, while the opt getters below fall back to empty or zero values for missing keys.
        JSONObject infoJson = root.getJSONObject("body");
        JSONObject keysJson = infoJson.getJSONObject("userInfo");
        mUserInfo.mTitle = keysJson.optString("nick");
        mUserInfo.mAvatar = keysJson.optString("avatar");
        mUserInfo.mIsVIP = keysJson.optBoolean("isVip");
        mUserInfo.mIsSVIP = keysJson.optBoolean("isSvip");
        mUserInfo.mLv = keysJson.optString("rank");
        mUserInfo.mBookCount = keysJson.optInt("readBook");
        mUserInfo2.myBook = keysJson.optInt("myBook");
        // Integer division by 60 drops the remainder, e.g. 150 becomes 2.
        mUserInfo.mTimeTody = Util.getTodayReadingTime() / 60;
        // Server and local totals are summed, then divided by 3600 and truncated, e.g. 3000 + 4199
        // = 7199 gives 1.
        mUserInfo.mTimeTotal = (int) ((keysJson.optInt("readTime") + Util.getLocalAllReadingTime()) / 3600L);
        mUserInfo.mIsVerification = keysJson.optBoolean("verification");
        keysJson = infoJson.getJSONObject("account");
        // optString returns an empty string for a missing url, which setUrl ignores, keeping the
        // default.
        mAccount.setUrl(keysJson.optString("url"));
        mAccount.mBalance = keysJson.optInt("balance");
        mAccount.mVoucher = keysJson.optInt("voucher");
        mAccount.setRechargeUrl(keysJson.optString("rechargeUrl"));
        keysJson = infoJson.getJSONObject("vip");
        mVIP.mExpireTime = keysJson.optString("expireTime");
        mVIP.vipExpireTime = keysJson.optLong("vipExpireTime");
        mVIP.sVipExpireTime = keysJson.optLong("sVipExpireTime");
        mVIP.autoVip = keysJson.optBoolean("autoVip");
        mVIP.setUrl(keysJson.optString("url"));
        keysJson = infoJson.getJSONObject("voucher");
        mVoucher.mDesc = keysJson.optString("desc");
        mVoucher.setUrl(keysJson.optString("url"));
        mIsLogin = true;
    }

    public class VoucherInfo implements Serializable { // 阅券信息，keys: desc, url
        public String url =  UserCenterUrls.GIFT_CENTER_URL;
        public String mDesc;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            this.url = url;
        }
    }

    public class VipInfo implements Serializable { // VIP信息
        public String url = UserCenterUrls.VIP_URL;
        public String mExpireTime;
        public long vipExpireTime;
        public long sVipExpireTime;
        public boolean autoVip; // 是否会员自动续费

        public String getExpireTime() {
            // With both timestamps zero the server's preformatted text is shown; otherwise the
            // larger of the two is multiplied by 1000 and formatted, e.g. vip 500 and svip 800
            // format 800000.
            if (vipExpireTime == 0 && sVipExpireTime == 0) {
                return mExpireTime;
            }
            return DATE.getDateYMD(Math.max(vipExpireTime, sVipExpireTime) * 1000) + " 到期";
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            this.url = url;
        }
    }

    public class AccountInfo implements Serializable { // 账户信息，keys: balance, voucher, url, rechargeUrl
        public String url;
        public int mBalance; // 余额
        public int mVoucher; // 阅券
        public String mRechargeUrl;

        public AccountInfo() {
            this.mRechargeUrl = UserCenterUrls.RECHARGE_URL;
            this.url = UserCenterUrls.ASSETS_URL;
        }

        public String getRechargeUrl() {
            return this.mRechargeUrl;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            this.url = url;
        }

        public void setRechargeUrl(String rechargeUrl) {
            if (TextUtils.isEmpty(rechargeUrl)) {
                return;
            }
            this.mRechargeUrl = rechargeUrl;
        }
    }

    public class ReadingStats implements Serializable { // 阅读统计信息（我的书籍数）
        public int myBook;

    }
}
