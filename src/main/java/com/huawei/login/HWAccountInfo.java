/*
 * Holds a signed-in account's profile, token, balances and VIP data, and persists most of it as
 * one JSON string in HuaweiPrefs. serializeAccountInfo writes that string and also refreshes the
 * child-mode flag, and deserializeAccountInfo rebuilds an instance from it, so the two must keep
 * the same key names. Several comparison methods decide whether a freshly fetched profile differs
 * from the stored one, and an empty identity field on this side counts as a mismatch. countryCode
 * and the VIP object are never written to or read from the stored string.
 */
package com.huawei.login;

import android.text.TextUtils;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HuaweiPrefs;
import unnamed.LogUtils;

public class HWAccountInfo {
    public String userName;
    public String userID;
    public String languageCode;
    public String headPictureURL; // 账号头像路径
    public String loginUserName; // 登录账号, 这个才是我们要的账号
    public int gender;
    public int userState;
    public int userTypeFlags;
    public int userValidStatus;
    public volatile float coin; //金币数量
    public volatile float balance;//余额
    public String accessToken;
    public String mZyUserName;
    public String countryCode;
    /**
     * Kept only in memory: clean() drops it and the JSON round trip never carries it.
     */
    public VIP mVIP;
    public String ageRange;//用户年龄段，取值为"1"或"2"时为儿童账号

    /**
     * Flat record of VIP state with public fields; nothing in this class reads them.
     */
    public static class VIP {
        public String mUrl;
        public String mAvatarUrl;
        public int mVipStatus;
        public String mExpireTime;
        public int mStatus;
        public boolean mNeedRefresh;
        public boolean mIsVip;
        public String vipBtn;
        public String subTitle;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    /**
     * Prefers the login account name and falls back to userName when it is null or empty; for
     * example, loginUserName "" with userName "Reader" returns "Reader".
     */
    public String getNickName() {
        return TextUtils.isEmpty(loginUserName) ? userName : loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }


    public String getHeadPictureURL() {
        return headPictureURL;
    }

    public void setHeadPictureURL(String headPictureURL) {
        this.headPictureURL = headPictureURL;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Writes userName, the same field setUserName writes, so the nick name and the user name
     * cannot differ.
     */
    public void setNickName(String nickName) {
        this.userName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Key under which serializeAccountInfo stores the whole JSON object.
     */
    public static final String HUA_WEI_ACCOUNT_PREF_KEY = "hua_wei_account_pref_key";
    /**
     * Used as a prefix: saveLastUploadAvatarUrl appends the user name to it, giving one entry per
     * user.
     */
    public static final String HUA_WEI_AVATAR_KEY = "hua_wei_avatar_key";


    /**
     * An absent or empty stored string yields a blank instance with null strings and zero numbers.
     * A malformed string throws in the JSONObject constructor before any setter runs, so the same
     * blank instance is returned after the error is logged. Missing keys fall back to the opt
     * defaults; ageRange defaults to "" rather than null, and isChildAccount treats that as not a
     * child.
     */
    public static HWAccountInfo deserializeAccountInfo() {
        String res = HuaweiPrefs.getInstance().getString(HUA_WEI_ACCOUNT_PREF_KEY, "");
        if (TextUtils.isEmpty(res)) {
            return new HWAccountInfo();
        }
        HWAccountInfo result = new HWAccountInfo();
        try {
            JSONObject json = new JSONObject(res);
            result.setGender(json.optInt("gender", 0));
            result.setHeadPictureURL(json.optString("headPictureURL", null));
            result.setLanguageCode(json.optString("languageCode", null));
            result.setUserID(json.optString("userID", null));
            result.setUserName(json.optString("userName", null));
            result.setLoginUserName(json.optString("loginUserName", null));
            result.setUserState(json.optInt("userState", 0));
            result.setUserTypeFlags(json.optInt("userTypeFlags", 0));
            result.setUserValidStatus(json.optInt("userValidStatus", 0));
            // Reads back whatever getCoin stored, converted by optDouble and narrowed to float by
            // the cast.
            result.setCoin((float) json.optDouble("coin", 0d));
            result.setBalance((float) json.optDouble("balance", 0d));
            result.setAccessToken(json.optString("accessToken", null));
            result.setZyUserName(json.optString("zyUserName", null));
            result.setAgeRange(json.optString("ageRange", ""));
        } catch (JSONException e) {
            LOG.e(e);
        }

        return result;
    }

    /**
     * Builds the JSON with the same key names deserializeAccountInfo reads. Null string fields are
     * passed to put as they are, and org.json drops a key whose value is null, so those fields
     * read back as the null defaults.
     */
    public void serializeAccountInfo() {
        String res = null;
        try {
            JSONObject json = new JSONObject();
            json.put("gender", getGender());
            json.put("headPictureURL", getHeadPictureURL());
            json.put("languageCode", getLanguageCode());
            json.put("userID", getUserID());
            json.put("userName", getUserName());
            json.put("loginUserName", getLoginUserName());
            json.put("userState", getUserState());
            json.put("userTypeFlags", getUserTypeFlags());
            json.put("userValidStatus", getUserValidStatus());
            json.put("coin", getCoin());
            json.put("balance", getBalance());
            json.put("accessToken", getAccessToken());
            // Takes the name from the Account singleton rather than from mZyUserName, so a value
            // set through setZyUserName is not what gets stored.
            json.put("zyUserName", Account.getInstance().getUserName());
            json.put("ageRange", getAgeRange());
            res = json.toString();
        } catch (JSONException e) {
            LOG.e(e);
        }
        // The child flag comes from ageRange alone. It and the child-mode initialisation run
        // before the prefs write, even when building the JSON threw.
        SPHelperTemp.getInstance().setBoolean("is_nb", isChildAccount());
        DBUtils.initPreChildMode();
        HuaweiPrefs.getInstance().setString(HUA_WEI_ACCOUNT_PREF_KEY, res);
    }

    public int getUserTypeFlags() {
        return userTypeFlags;
    }

    public void setUserTypeFlags(int userTypeFlags) {
        this.userTypeFlags = userTypeFlags;
    }

    public int getUserValidStatus() {
        return userValidStatus;
    }

    public void setUserValidStatus(int userValidStatus) {
        this.userValidStatus = userValidStatus;
    }


    @Override
    public String toString() {
        return "huaweiAccountInfo [UserName=" + userName + ", coin=" + coin + ",balance=" + balance + "]";
    }

    /**
     * Returns true when userID, userName or mZyUserName is empty on this object or differs from
     * another's. Avatar URL and login name count as changed only when they differ, and empty on
     * both sides counts as equal: "" versus null is unchanged, while "" versus "a.png" is changed.
     * another is dereferenced as soon as this userID is non-empty.
     */
    public boolean uploadInfoChanged(HWAccountInfo another) {
        return TextUtils.isEmpty(userID) || !userID.equals(another.userID)
                || TextUtils.isEmpty(userName) || !userName.equals(another.userName)
                || TextUtils.isEmpty(mZyUserName) || !mZyUserName.equals(another.mZyUserName)
                || (!TextUtils.isEmpty(headPictureURL) && !headPictureURL.equals(another.headPictureURL) || TextUtils.isEmpty(headPictureURL) && !TextUtils.isEmpty(another.headPictureURL))
                || (!TextUtils.isEmpty(loginUserName) && !loginUserName.equals(another.loginUserName) || TextUtils.isEmpty(loginUserName) && !TextUtils.isEmpty(another.loginUserName));
    }

    public void setCoin(float coin) {
        this.coin = coin;
    }

    /**
     * Returns the String produced by Util.get2Precise rather than the float, so the serialized
     * coin value is that text.
     */
    public String getCoin() {
        return Util.get2Precise(coin);
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBalance() {
        return balance;
    }

    /**
     * Resets only identity, token and VIP. Coin, balance, avatar, login name, age range and the
     * int flags keep their values. Afterwards isValid() returns false because userID and
     * accessToken are empty.
     */
    public void clean() {
        setUserID("");
        setUserName("");
        setAccessToken("");
        setZyUserName("");
        setVIP(null);
    }

    public String getZyUserName() {
        return mZyUserName;
    }

    public void setZyUserName(String pName) {
        mZyUserName = pName;
    }

    /**
     * Static and independent of any instance; each user name gets its own key.
     */
    public static void saveLastUploadAvatarUrl(String userName, String url2) {
        HuaweiPrefs.getInstance().setString(HUA_WEI_AVATAR_KEY + userName, url2);
    }

    /**
     * Requires userID, userName and accessToken to be non-empty on this object and equal in info,
     * and ignores mZyUserName, which equalToken adds as a fourth check. Two blank instances are
     * never equal.
     */
    public boolean equalsNoZyUserName(HWAccountInfo info) {
        if (!TextUtils.isEmpty(userID) && userID.equals(info.userID) &&
                !TextUtils.isEmpty(userName) && userName.equals(info.userName) &&
                !TextUtils.isEmpty(accessToken) && accessToken.equals(info.accessToken)) { return true; }
        return false;
    }

    // 根据userID, userName, accessToken, zyUserName 比较
    public boolean equalToken(HWAccountInfo info) {
        if (!TextUtils.isEmpty(userID) && userID.equals(info.userID) &&
                !TextUtils.isEmpty(userName) && userName.equals(info.userName) &&
                !TextUtils.isEmpty(accessToken) && accessToken.equals(info.accessToken) &&
                !TextUtils.isEmpty(mZyUserName) && mZyUserName.equals(info.mZyUserName)) { return true; }

        return false;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and calls through Object-typed
     * references still use identity equality, and hashCode is not kept consistent with it. Besides
     * the four identity fields, avatar URL, language code and login name must match, with empty on
     * both sides counting as equal, and the four int fields must match exactly. Coin, balance,
     * countryCode, ageRange and VIP are ignored.
     */
    public boolean equals(HWAccountInfo info) {
        if (!TextUtils.isEmpty(userID) && userID.equals(info.userID) &&
                !TextUtils.isEmpty(userName) && userName.equals(info.userName) &&
                !TextUtils.isEmpty(mZyUserName) && mZyUserName.equals(info.mZyUserName) &&
                !TextUtils.isEmpty(accessToken) && accessToken.equals(info.accessToken) &&
                (!TextUtils.isEmpty(headPictureURL) && headPictureURL.equals(info.headPictureURL) ||
                        TextUtils.isEmpty(headPictureURL) && TextUtils.isEmpty(info.headPictureURL)) &&
                (!TextUtils.isEmpty(languageCode) && languageCode.equals(info.languageCode) ||
                        TextUtils.isEmpty(languageCode) && TextUtils.isEmpty(info.languageCode)) &&
                (!TextUtils.isEmpty(loginUserName) && loginUserName.equals(info.loginUserName) ||
                        TextUtils.isEmpty(loginUserName) && TextUtils.isEmpty(info.loginUserName)) &&
                userState == info.userState &&
                userTypeFlags == info.userTypeFlags &&
                userValidStatus == info.userValidStatus &&
                gender == info.gender) { return true; }

        return false;
    }

    /**
     * Valid only when both userID and accessToken are non-empty; otherwise each missing one is
     * logged before returning false.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(getUserID()) && !TextUtils.isEmpty(getAccessToken())) {
            return true;
        }

        if (TextUtils.isEmpty(getUserID())) {
            LogUtils.v("accountInfo", " id is null ");
        }

        if (TextUtils.isEmpty(getAccessToken())) {
            LogUtils.v("accountInfo", " token is null ");
        }

        return false;
    }

    public VIP getVIP() {
        return mVIP;
    }

    public void setVIP(VIP vip) {
        mVIP = vip;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getAgeRange() {
        return ageRange;
    }

    /**
     * Null, "" or any other value returns false.
     */
    public boolean isChildAccount() {
        return "1".equals(ageRange) || "2".equals(ageRange);
    }
}
