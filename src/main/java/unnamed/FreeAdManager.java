/*
 * Tracks ad-free state. The request methods forward to a FreeFetcher, and on success they keep the
 * returned FreeModeInfo in freeData and persist it through FreeModeConfig. Getters prefer the
 * in-memory freeData and fall back to stored values. The ad-free expiry in seconds is stored
 * encrypted with a lazily fetched key and cached in expireTimeSeconds, where -1 means it has not
 * been loaded yet. isFreeAd reads only one boolean preference and ignores the rest of this state.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.LOG;

public class FreeAdManager implements FreeRequester {

    public FreeFetcher freeAdRequester = new FreeFetcher();
    public FreeModeConfig localStorage = new FreeModeConfig();
    // 无广告过期时间，秒级
    public int expireTimeSeconds = -1;
    /**
     * Fetched from getSubsectionKey on the first save that finds it empty, then reused for every
     * later encryption.
     */
    public String encryptKey;
    public FreeModeInfo freeData;

    public boolean isFreeAd() {
        // The key "is_vip_for_no_ad" defaults to false when it is absent.
        if (SPHelperTemp.getInstance().getBoolean("is_vip_for_no_ad",false)){
            return true;
        }

        return false;
    }


    /**
     * @param callback
     * @brief 获取免广告信息
     */
    @Override
    public void requestGetFree(final GetFreeCallback callback) {
        freeAdRequester.requestGetFree(new GetFreeCallback() {
            @Override
            public void onLoadFail() {
                if (null != callback)
                    callback.onLoadFail();
            }

            @Override
            public void onLoadSuccess(FreeModeInfo bean) {
                // The callback may be null; the result is cached and saved either way.
                freeData = bean;
                saveFreeAd(bean);
                if (null != callback)
                    callback.onLoadSuccess(bean);
            }
        });
    }

    /**
     * @param bookStaId
     * @param callback
     * @brief 设置免广告
     */
    @Override
    public void requestSetFree(int bookStaId, final SetFreeCallback callback) {
        freeAdRequester.requestSetFree(bookStaId, new SetFreeCallback() {
            @Override
            public void onFail(String msg) {
                if (null != callback) {
                    callback.onFail(msg);
                    // The toast appears only when a callback exists and the message is non-empty.
                    if (!TextUtils.isEmpty(msg)) {
                        APP.showToast(msg);
                    }
                }
            }

            @Override
            public void onSuccess(FreeModeInfo bean) {
                freeData = bean;
                saveFreeAd(bean);
                if (null != callback)
                    callback.onSuccess(bean);
            }
        });
    }

    /**
     * @param callback
     * @brief 获取DSP免广告信息
     */
    public void tryDspSetFree(final SetFreeCallback callback) {
        freeAdRequester.requestDspSetFree(new SetFreeCallback() {
            @Override
            public void onFail(String msg) {
                if (null != callback)
                    callback.onFail(msg);
            }

            @Override
            public void onSuccess(FreeModeInfo bean) {
                if (null != callback)
                    callback.onSuccess(bean);
            }
        });
    }


    /**
     * @brief 设置是否可显示弹窗
     */
    public void setCanShowDialog(boolean canShowDialog) {
        // Has no effect until a get or set request has succeeded, since only those two fill
        // freeData.
        if (freeData == null)
            return;
        this.freeData.setCanShowDialog(canShowDialog);
    }

    public int getCurrentMode() {
        return localStorage.getCurrentFreeMode();
    }

    public int getExitDialogShowTime() {
        return localStorage.getExitDialogTime();
    }

    public String getFreeAdDialogUrl() {
        // When freeData exists, its halfScreenUrl wins even if that field is null.
        return freeData != null ? freeData.halfScreenUrl : localStorage.getFreeAdDialogUrl();
    }

    public String getFreeAdUrl() {
        return freeData != null ? freeData.url : localStorage.getFreeAdUrl();
    }

    public FreeModeInfo getFreeData() {
        return freeData;
    }

    public int getMode() {
        return localStorage.getFreeMode();
    }

    public String getPopBackgroundUrl() {
        // No stored fallback exists for this value, so it returns "" until freeData is loaded.
        return freeData != null ? freeData.popBackgroundUrl : "";
    }

    public String getQuestionnaireUrl() {
        return freeData != null ? freeData.questionnaireUrl : "";
    }

    public int getRecomDialogShowTime() {
        return localStorage.getRecommendDialogTime();
    }

    public int getRetainInterval() {
        return freeData != null ? freeData.retainInterval : 0;
    }

    public String getVipExpireTime() {
        // Returns the stored text as the save methods wrote it, the same encrypted value that
        // getFreeAdExpireSeconds decrypts, not plain seconds.
        return localStorage.getFreeAdExpireTimeSeconds();
    }

    public boolean isCurrentFreeAbleMode() {
        return localStorage.isCurrentModeFree();
    }

    /**
     * @brief 本地是否是无广告模式
     */
    public boolean isCurrentFreeMode() {
        return localStorage.isCurrentModeSpecial();
    }

    public boolean isVip() {
        // The stored flag must equal 1 exactly; any other value gives false.
        return localStorage.isVip() == 1;
    }

    private long getTimeStamp() {
        return core.getTimeStamp();
    }

    private String getSubsectionKey() {
        return AESLocal.getSubsectionKey();
    }

    private int getFreeAdExpireSeconds() {
        // For example, stored text that decrypts to "3600" caches 3600. A blank value, a blank
        // result, or a decrypt or parse error keeps -1, so the next call tries again.
        if (expireTimeSeconds == -1) {
            String subString = localStorage.getFreeAdExpireTimeSeconds();
            if (!StringUtil.isEmptyNull(subString)) {
                try {
                    String conversion = AESLocal.decrypt(subString);
                    if (!StringUtil.isEmptyNull(conversion)) {
                        expireTimeSeconds = Integer.parseInt(conversion);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
        LOG.D("VIP_Data", "getFreeAdExpireTimeSeconds : " + expireTimeSeconds);
        return expireTimeSeconds;
    }


    private boolean isFreeAdValid() {
        // The timestamp is divided by 1000 to compare it with seconds. For example, 5,000,000
        // becomes 5,000, so an expiry of 6,000 is valid and 4,000 is not. A non-positive timestamp
        // is never valid.
        return getTimeStamp() > 0 && getFreeAdExpireSeconds() > getTimeStamp() / 1000;
    }

    public void saveCurrentMode(int freeMode) {
        localStorage.setCurrentFreeMode(freeMode);
    }

    public void saveExitDialogShowTime() {
        localStorage.saveExitDialogTime();
    }

    public void saveFreeAd(FreeModeInfo tempInfo) {
        // Null info leaves both the storage and the cached expiry untouched.
        if (tempInfo == null)
            return;

        localStorage.saveFreeAd(tempInfo.freeAdType);
        localStorage.saveIsVip(tempInfo.isVip);
        localStorage.saveFreeAdUrl(tempInfo.url);
        localStorage.saveFreeAdDialogUrl(tempInfo.halfScreenUrl);
        // The cache is updated before encryption, so it holds the new expiry even when the
        // encrypted copy cannot be written.
        expireTimeSeconds = tempInfo.freeAdExpireTime;
        if (StringUtil.isEmptyNull(encryptKey)) {
            encryptKey = getSubsectionKey();
        }
        try {
            String substring = AesCipherUtil.encrypt(String.valueOf(expireTimeSeconds), encryptKey);
            localStorage.saveFreeAdExpireTimeSeconds(substring);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * @brief 保存免广告过期时间（秒）
     */
    public void saveFreeAdTime(int expireInt) {
        expireTimeSeconds = expireInt;
        if (StringUtil.isEmptyNull(encryptKey)) {
            encryptKey = getSubsectionKey();
        }
        try {
            String substring = AesCipherUtil.encrypt(String.valueOf(expireTimeSeconds), encryptKey);
            localStorage.saveFreeAdExpireTimeSeconds(substring);
            // If encryption throws, neither the expiry text nor the flag of 1 is stored, though
            // expireTimeSeconds already holds the new value.
            localStorage.saveFreeAd(1);
            LOG.D("VIP_Data", "saveFreeAdTime : " + expireInt);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void saveMode(int bookStaId) {
        localStorage.setFreeMode(bookStaId);
    }

    public void saveRecomDialogShowTime() {
        localStorage.saveRecommendDialogTime();
    }

    /**
     * Takes the values as separate arguments, takes the expiry from timestamp, and also stores
     * expireDate, which the FreeModeInfo overload does not.
     */
    public void saveFreeAd(int freeAd, String expireDate, int timestamp, int isVip) {
        localStorage.saveFreeAd(freeAd);
        localStorage.saveIsVip(isVip);
        localStorage.saveExpireData(expireDate);
        expireTimeSeconds = timestamp;
        if (StringUtil.isEmptyNull(encryptKey)) {
            encryptKey = getSubsectionKey();
        }
        try {
            String substring = AesCipherUtil.encrypt(String.valueOf(expireTimeSeconds), encryptKey);
            localStorage.saveFreeAdExpireTimeSeconds(substring);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
