/*
 * Holds the reader's free-mode, ad and VIP flags, caching each int in a volatile field where -1
 * means not yet loaded, and filling it from SPHelper on first read. Setters update the cache first
 * and then persist it, swallowing any storage error, so the in-memory value stays in effect even
 * if saving fails. Reward, exit-dialog and recommend-dialog times are stored under keys suffixed
 * with the current account's user name, so each user keeps separate values. The string settings
 * are read straight from storage on every call.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.Util;

public class FreeModeConfig {

    /**
     * -1 marks an unloaded cache, so storing or setting -1 makes the next getter reload from
     * storage.
     */
    public volatile int freeMode = -1;
    public volatile int currentFreeMode = -1;
    public volatile int freeAd = -1;
    public volatile int vip = -1;
    public volatile long rewardTimestamp = 0;
    public volatile String cachedString;

    private long getCurrentTimeStamp() {
        return core.getTimeStamp();
    }


    public void addRewardTime(int seconds) {
        long start = getRewardTimestamp();

        // With no saved reward the extension counts from now; otherwise it extends the existing
        // end. For example, stored 50,000 plus 30 seconds gives 80,000.
        if (start == 0) {
            start = getCurrentTimeStamp();
        }

        // seconds * 1000 is evaluated in int before widening, so it stays exact only up to
        // 2,147,483 seconds.
        start = start + seconds * 1000;

        rewardTimestamp = start;

        SPHelper.getInstance().setLong("free_ad_reward_time" + Account.getInstance().getUserName(), start);
    }

    public void clearRewardTimestamp() {
        rewardTimestamp = 0;
        SPHelper.getInstance().setLong("free_ad_reward_time" + Account.getInstance().getUserName(), 0);
    }

    public long getRewardTimestamp() {
        // Only a positive value is cached, so while no reward is stored every call reads storage
        // again.
        if (rewardTimestamp > 0) {
            return rewardTimestamp;
        }
        rewardTimestamp = SPHelper.getInstance().getLong("free_ad_reward_time" + Account.getInstance().getUserName(), 0);
        return rewardTimestamp;
    }

    public int getCurrentFreeMode() {
        // Falls back to 2 both when the key is absent and when reading it throws.
        if (currentFreeMode == -1) {
            int mode = 2;
            try {
                mode = SPHelper.getInstance().getInt("current_free_mode", 2);
            } catch (Throwable e) {
                mode = 2;
            }
            currentFreeMode = mode;
        }
        return currentFreeMode;
    }

    public boolean isCurrentModeFree() {
        return getCurrentFreeMode() == 0;
    }

    public boolean isCurrentModeSpecial() {
        // Modes 1 and 5 both count as special, while 0 counts as free.
        return getCurrentFreeMode() == 1 || getCurrentFreeMode() == 5;
    }

    public int isFreeAd() {
        if (freeAd == -1) {
            int freead = 0;
            try {
                freead = SPHelper.getInstance().getInt("free_ad", 0);
            } catch (Throwable e) {
                freead = 0;
            }
            freeAd = freead;
        }
        return freeAd;
    }


    public int isVip() {
        if (vip == -1) {
            int result = 0;
            try {
                result = SPHelper.getInstance().getInt("free_is_vip", 0);
            } catch (Throwable e) {
                result = 0;
            }
            vip = result;
        }
        return vip;
    }

    public int getFreeMode() {
        if (freeMode == -1) {
            int mode = 2;
            try {
                mode = SPHelper.getInstance().getInt("free_mode", 2);
            } catch (Throwable e) {
                mode = 2;
            }
            freeMode = mode;
        }
        return freeMode;
    }

    public void setCurrentFreeMode(int freeMode) {
        currentFreeMode = freeMode;
        try {
            SPHelper.getInstance().setInt("current_free_mode", freeMode);
        } catch (Throwable e) {
        }
    }

    public void setFreeMode(int freeMode) {
        this.freeMode = freeMode;
        try {
            SPHelper.getInstance().setInt("free_mode", freeMode);
        } catch (Throwable e) {
        }
    }


    public void saveFreeAd(int freead) {
        freeAd = freead;
        try {
            SPHelper.getInstance().setInt("free_ad", freead);
        } catch (Throwable e) {
        }
    }

    public void saveIsVip(int vip) {
        this.vip = vip;
        try {
            SPHelper.getInstance().setInt("free_is_vip", vip);
        } catch (Throwable e) {
        }
    }

    public int getExitDialogTime() {
        return SPHelper.getInstance().getInt("exit_dialog_time" + Account.getInstance().getUserName(), 0);
    }

    public void saveExitDialogTime() {
        // Saved in whole seconds cast to int; getExitDialogTime returns 0 until this has run once
        // for the user.
        SPHelper.getInstance().setInt("exit_dialog_time" + Account.getInstance().getUserName(), (int) Util.currentTimeSecond());
    }

    public int getRecommendDialogTime() {
        return SPHelper.getInstance().getInt("recommend_dialog_time" + Account.getInstance().getUserName(), 0);
    }

    public void saveRecommendDialogTime() {
        // Stores seconds from the system clock, cast to int.
        SPHelper.getInstance().setInt("recommend_dialog_time" + Account.getInstance().getUserName(), (int) (System.currentTimeMillis() / 1000));
    }


    /**
     * The expiry is kept as the given string without parsing; the getter returns an empty string
     * until one is saved.
     */
    public void saveFreeAdExpireTimeSeconds(String seconds) {
        SPHelper.getInstance().setString("expire_date_free_mode", seconds);
    }

    public String getFreeAdExpireTimeSeconds() {
        return SPHelper.getInstance().getString("expire_date_free_mode", "");
    }


    public void saveFreeAdUrl(String url) {
        SPHelper.getInstance().setString("free_ad_url", url);
    }

    public String getFreeAdUrl() {
        return SPHelper.getInstance().getString("free_ad_url", "");
    }

    public void saveFreeAdDialogUrl(String url) {
        SPHelper.getInstance().setString("free_ad_dialog_url", url);
    }

    public String getFreeAdDialogUrl() {
        return SPHelper.getInstance().getString("free_ad_dialog_url", "");
    }

    /**
     * Uses a different key from saveFreeAdExpireTimeSeconds, and unlike it ignores storage errors.
     */
    public void saveExpireData(String expireDate) {
        try {
            SPHelper.getInstance().setString("expire_date_free_mode_str", expireDate);
        } catch (Throwable e) {
        }
    }
}
