/*
 * Parses free-mode and ad-free state from server JSON into a plain holder and answers status
 * questions from it. parseFreeData reads top-level fields, a nested "configure" object and a
 * "vipInfo" object, while parseFreeAdInfo reads only "freeAdInfo"; both share fillFreeAdInfo and
 * return a new instance even for null input, with absent fields left at 0, false or the opt
 * defaults. The server-driven mode-change flag is not kept on the instance but in the SPHelperTemp
 * store under "guide_free_mode_change_by_server", so it outlives instances until
 * resetChangedModeByServer clears it.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelperTemp;

import org.json.JSONObject;

public class FreeModeInfo {
    public static final int STATUS_FREE_ABLE = 0;
    public static final int STATUS_FREE = 1;
    public static final int STATUS_RESERVED = 2;
    public static final int STATUS_ONLINE_MAKE_MONEY = 5;

    public int freeAdType;    // 免广状态
    public int freeAdExpireTime;        // 免广有效期
    public String freeAdExpireDate;     // 到期时间

    /**
     * Compared against the STATUS_ constants; values 3 and 4 match none of them.
     */
    public int status;
    /**
     * Filled from "remainingTime"; any positive value makes canSetToFeeMode return false.
     */
    public int cooldownTime;
    public int intervalTime;
    public boolean canShowDialog;
    public int waitTime;
    public int isVip;
    public String moreUrl;
    public String mineUrl;
    public String questionnaireUrl;
    public String halfScreenUrl;
    public String url;
    public String popBackgroundUrl;
    public int retainInterval;

    /**
     * If key is absent or not an object, the target is left untouched and keeps whatever values it
     * already had.
     */
    public static void fillFreeAdInfo(FreeModeInfo freeModeInfo, JSONObject jsonObject, String key) {
        JSONObject freeJsonObject = jsonObject.optJSONObject(key);
        if (freeJsonObject != null) {
            freeModeInfo.setFreeAdType(freeJsonObject.optInt("vipType"));
            freeModeInfo.setFreeAdExpireTime(freeJsonObject.optInt("vipExpire"));
            freeModeInfo.setFreeAdExpireDate(freeJsonObject.optString("expireDate"));
            freeModeInfo.setUrl(freeJsonObject.optString("url"));
            freeModeInfo.setHalfScreenUrl(freeJsonObject.optString("halfScreenUrl"));
        }
    }

    private void setHalfScreenUrl(String halfScreenUrl) {
        this.halfScreenUrl = halfScreenUrl;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    /**
     * A null argument gives an all-default instance whose status 0 equals STATUS_FREE_ABLE and
     * whose cooldown is 0, so canSetToFeeMode returns true for it.
     */
    public static FreeModeInfo parseFreeAdInfo(JSONObject mJson) {
        FreeModeInfo freeModeInfo = new FreeModeInfo();
        if (mJson != null) {
            fillFreeAdInfo(freeModeInfo, mJson, "freeAdInfo");
        }
        return freeModeInfo;
    }

    public static FreeModeInfo parseFreeData(JSONObject mJson) {
        FreeModeInfo freeModeInfo = new FreeModeInfo();
        if (mJson != null) {
            int status = mJson.optInt("status");
            int remainingTime = mJson.optInt("remainingTime");
            int isShowDialog = mJson.optInt("isShowDialog");
            boolean isAutoPriv = mJson.optBoolean("isAutoPriv");
            // The top-level "interval" becomes waitTime, while "configure.interval" becomes
            // intervalTime; they are separate values.
            int interval = mJson.optInt("interval");
            String moreUrl = mJson.optString("moreUrl");
            String mineUrl = mJson.optString("mineUrl");
            String questionnaireUrl = mJson.optString("questionnaireUrl");
            JSONObject configureBean = mJson.optJSONObject("configure");
            // Without "configure", intervalTime stays 0, so isAttachTime is true once any whole
            // second has passed.
            if (configureBean != null) {
                freeModeInfo.setIntervalTime(configureBean.optInt("interval"));
            }

            fillFreeAdInfo(freeModeInfo, mJson, "vipInfo");
            String popBackground = mJson.optString("popBackground");
            int retainInterval = mJson.optInt("retainInterval");
            freeModeInfo.setPopBackgroundUrl(popBackground);
            freeModeInfo.setRetainInterval(retainInterval);
            freeModeInfo.setWaitTime(interval);
            freeModeInfo.setStatus(status);
            freeModeInfo.setCooldownTime(remainingTime);
            freeModeInfo.setCanShowDialog(isShowDialog);
            // Passing false never clears the stored flag; only resetChangedModeByServer does.
            freeModeInfo.setChangedModeByServer(isAutoPriv);
            freeModeInfo.setMoreUrl(moreUrl);
            freeModeInfo.setMineUrl(mineUrl);
            freeModeInfo.setQuestionnaireUrl(questionnaireUrl);
            freeModeInfo.setIsVip(mJson.optInt("isVip"));
        }
        return freeModeInfo;
    }

    /**
     * True for status 0, 1 or 5 with cooldown at or below zero. Example: status 1 with
     * cooldownTime 30 gives false; status 2 gives false whatever the cooldown.
     */
    public boolean canSetToFeeMode() {
        return ((status == STATUS_FREE || status == STATUS_FREE_ABLE || status == STATUS_ONLINE_MAKE_MONEY) &&
                (cooldownTime <= 0));
    }


    public boolean canShowDialog() {
        return canShowDialog;
    }

    public int getCooldownTime() {
        return cooldownTime;
    }

    public String getMineUrl() {
        return mineUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * The argument is read as epoch seconds and the gap must strictly exceed intervalTime: with
     * intervalTime 60, an argument 60 seconds ago gives false, 61 seconds ago gives true.
     */
    public boolean isAttachTime(int currentTimeMillis) {
        return (System.currentTimeMillis() / 1000 - currentTimeMillis) > intervalTime;
    }

    public boolean isChangedModeByServer() {
        return SPHelperTemp.getInstance().getBoolean("guide_free_mode_change_by_server", false);
    }

    public boolean isFreeAbleUser() {
        return (status == STATUS_FREE_ABLE);
    }

    public boolean isFreeUser() {
        return (status == STATUS_FREE);
    }

    public boolean isOnLineMakeMoney() {
        return (status == STATUS_ONLINE_MAKE_MONEY);
    }

    public void resetChangedModeByServer() {
        SPHelperTemp.getInstance().setBoolean("guide_free_mode_change_by_server", false);
    }

    public void setCanShowDialog(boolean canShowDialog) {
        if (canShowDialog != this.canShowDialog) {
            this.canShowDialog = canShowDialog;
        }
    }

    /**
     * Writes only true, and returns early once the stored flag is already true.
     */
    public void setChangedModeByServer(boolean changedModeByServer) {
        if (isChangedModeByServer())
            return;
        if (changedModeByServer) {
            SPHelperTemp.getInstance().setBoolean("guide_free_mode_change_by_server", true);
        }
    }

    public void setCooldownTime(int cooldownTime) {
        this.cooldownTime = cooldownTime;
    }

    public void setFreeAdExpireDate(String freeAdExpireDate) {
        this.freeAdExpireDate = freeAdExpireDate;
    }

    public void setFreeAdExpireTime(int freeAdExpireTime) {
        this.freeAdExpireTime = freeAdExpireTime;
    }

    public void setFreeAdType(int freeAdType) {
        this.freeAdType = freeAdType;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMineUrl(String mineUrl) {
        this.mineUrl = mineUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setPopBackgroundUrl(String popBackground) {
        this.popBackgroundUrl = popBackground;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public void setRetainInterval(int retainInterval) {
        this.retainInterval = retainInterval;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Only 1 maps to true; 0 or any other number gives false.
     */
    public void setCanShowDialog(int isShowDialog) {
        canShowDialog = isShowDialog == 1 ? true : false;
    }
}
