/*
 * Tracks launcher icon badge counts for four push categories (compulsory push, common push,
 * message center, retain), each with an optional cap, and sends a combined number to the launcher
 * through a content provider call. Counts and caps live in one PushQuotaConfig that the
 * constructor loads from shared preferences as JSON. The methods that change it write it back
 * under the same key. One shared instance is built lazily through getInstance.
 * updateDesktopRedDotNum swaps in a clamped count for one category, caps the total at 99, shows it
 * and stores that category's share.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AppBadgeUtils {
    /**
     * Lazily builds the single instance returned by getInstance, so the constructor's preference
     * and package manager reads happen on the first get.
     */
    public static final LazyValue<AppBadgeUtils> factory = new LazyValue<AppBadgeUtils>() {
        @Override
        public AppBadgeUtils compute() {
            return new AppBadgeUtils();
        }
    };
    /**
     * In-memory copy of the persisted counts and caps; every read uses it, and each change must be
     * followed by a SpUtils.put of its JSON to survive a restart.
     */
    public PushQuotaConfig badgeNums;
    /**
     * Resolved once at construction; it stays empty when the package has no launch intent, and
     * then setAppBadge never reaches the launcher.
     */
    public String launcherClassName;

    public AppBadgeUtils() {
        this.launcherClassName = getLauncherClassName(AppContextHolder.getContext());
        String badgeInfoJsonStr = SpUtils.getString("app_badge", "badge_num", "");
        // A blank stored string skips parsing, and a null parse result is treated like a missing
        // value, falling back to a fresh PushQuotaConfig.
        PushQuotaConfig quotaConfig = StringUtils.isNotBlank(badgeInfoJsonStr) ? JsonUtils.fromJson(badgeInfoJsonStr, PushQuotaConfig.class) : null;
        this.badgeNums = quotaConfig == null ? new PushQuotaConfig() : quotaConfig;
    }

    /**
     * The flag is reset before the listen SDK check, so it is cleared even on that early return.
     * Only phone/pad or e-ink builds zero the stored counts and cancel pending push messages;
     * other builds just send 0 to the launcher and keep their counts.
     */
    public void clearAppBadge() {
        SpUtils.put("key_launcher_badge", false);
        if (AppSignatureChecker.isListenSDK()) {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "clearAppBadge PluginUtils.isListenSDK()");
            return;
        }
        if (AppSignatureChecker.isPhonePadVersion() || AppSignatureChecker.isEinkVersion()) {
            clearAllBadges();
        }
        setAppBadge(0, AppContextHolder.getContext());
    }

    public void clearDesktopRedDotNum() {
        clearDesktopRedDotNum(null);
    }

    /**
     * Only the compulsory count changes and it floors at zero: stored 3 minus 5 gives -2, saved as
     * 0. The launcher number is not refreshed here.
     */
    public void clearOperaDesktopRedDotNum(PushType msgModel, int newMsgNum) {
        if (msgModel != PushType.COMPEL_PUSH) {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "clearOperaDesktopRedDotNum msgModel not COMPEL_PUSH");
            return;
        }
        int compelNum = this.badgeNums.getCompelPushNum() - newMsgNum;
        this.badgeNums.setCompelPushNum(FloatUtils.getMaxNumber(0, compelNum));
        SpUtils.put("app_badge", "badge_num", JsonUtils.toJson(this.badgeNums));
    }

    /**
     * Returns -1 for a null type, unlike getRedDotNum, which returns 99 for null.
     */
    public int getDesktopRedDotNum(PushType msgModel) {
        if (msgModel == null) {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "getDesktopRedDotNum msgModel is null");
            return -1;
        }
        return getRedDotNum(msgModel, false);
    }

    public int getMaxDesktopRedDotNum(PushType msgModel) {
        if (msgModel == null) {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "getMaxDesktopRedDotNum msgModel is null");
            return -1;
        }
        return getRedDotNum(msgModel, true);
    }

    /**
     * Caps outside 1..98 are rejected; the -1 count tells saveBadgeNums to keep the current count.
     */
    public void setMaxDesktopRedDotNum(PushType msgModel, int newMaxNum) {
        if (msgModel != null && isValidMaxNum(newMaxNum)) {
            saveBadgeNums(msgModel, -1, newMaxNum);
        } else {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "setMaxDesktopRedDotNum params is err,  maxNum = " + newMaxNum);
        }
    }

    public void showAppBadge() {
        setAppBadge(1, AppContextHolder.getContext());
        SpUtils.put("key_launcher_badge", true);
    }

    /**
     * Worked example: compel 2, common 3, others 0, compel cap 10, update COMPEL_PUSH to 20.
     * cacheNum 2, otherNum 3, clamped value 10, updateCount 13, count 13; the badge shows 13 and
     * compel is stored as 13 - 3 = 10. Counts are saved even when setAppBadge skips the launcher.
     */
    public void updateDesktopRedDotNum(PushType msgModel, int modelTotalNum) {
        if (msgModel == null || modelTotalNum < 0) {
            ReaderLog.e("ReaderCommon_AppBadgeUtils", "updateDesktopRedDotNum params is error, modelTotalNum = " + modelTotalNum);
            return;
        }
        if (msgModel == PushType.COMPEL_PUSH || msgModel == PushType.COMMON_PUSH) {
            SpUtils.put("key_launcher_badge", true);
        }
        int cacheNum = getRedDotNum(msgModel, false);
        int otherNum = getTotalBadgeNum() - cacheNum;
        int updateCount = otherNum + clampNum(modelTotalNum, msgModel);
        int count = FloatUtils.getMinNumber(updateCount, 99);
        setAppBadge(count, AppContextHolder.getContext());
        // Storing count minus otherNum keeps the stored total equal to the shown number when the
        // 99 cap cuts in: otherNum 95 and new value 10 show 99 and store 4. The 0 floor covers
        // otherNum above 99.
        saveBadgeNums(msgModel, FloatUtils.getMaxNumber(0, count - otherNum), -1);
        ReaderLog.i("ReaderCommon_AppBadgeUtils", "updateDesktopRedDotNum modelTotalNum:" + modelTotalNum + " cacheNum:" + cacheNum + " updateCount:" + updateCount + " count:" + count);
    }

    /**
     * Negative values become 0 and values above the cap become the cap; an unset cap reads as 99
     * through getRedDotNum.
     */
    private int clampNum(int newNum, PushType msgModel) {
        int num = newNum;
        if (num < 0) {
            return 0;
        }
        if (num > getRedDotNum(msgModel, true)) {
            return getRedDotNum(msgModel, true);
        }
        return num;
    }

    /**
     * Zeros the four counts but keeps their caps and persists them, then reports a cancel for each
     * pending push message and saves a null list.
     */
    private void clearAllBadges() {
        ReaderLog.i("ReaderCommon_AppBadgeUtils", "clearAllBadge");
        this.badgeNums.setCommonPushNum(0);
        this.badgeNums.setCompelPushNum(0);
        this.badgeNums.setMsgCenterNum(0);
        this.badgeNums.setRetainNum(0);
        SpUtils.put("app_badge", "badge_num", JsonUtils.toJson(this.badgeNums));
        List<PushMsgData> pushMsgDataList = PushMsgUtils2.getPushMsgDataList();
        if (CollectionUtils.isNotEmpty(pushMsgDataList)) {
            for (PushMsgData item : pushMsgDataList) {
                PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, item);
            }
        }
        PushMsgUtils2.savePushRedDotMsgList(null);
    }

    public static AppBadgeUtils getInstance() {
        return factory.get();
    }

    private int getTotalBadgeNum() {
        return this.badgeNums.getCompelPushNum() + this.badgeNums.getCommonPushNum() + this.badgeNums.getMsgCenterNum() + this.badgeNums.getRetainNum();
    }

    private int getCompelPushCount(boolean isMax) {
        if (isMax) {
            return this.badgeNums.getMaxCompelPushNum();
        }
        return this.badgeNums.getCompelPushNum();
    }

    private int getCommonPushCount(boolean isMax) {
        if (isMax) {
            return this.badgeNums.getMaxCommonPushNum();
        }
        return this.badgeNums.getCommonPushNum();
    }

    private int getMsgCenterCount(boolean isMax) {
        if (isMax) {
            return this.badgeNums.getMaxMsgCenterNum();
        }
        return this.badgeNums.getMsgCenterNum();
    }

    private int getRetainCount(boolean isMax) {
        if (isMax) {
            return this.badgeNums.getMaxRetainNum();
        }
        return this.badgeNums.getRetainNum();
    }

    private boolean isValidMaxNum(int maxNum) {
        return maxNum > 0 && maxNum < 99;
    }

    /**
     * A null type returns 99; a type outside the four cases leaves num at 0. Counts are returned
     * as stored, but a cap of zero or less reads as 99.
     */
    public int getRedDotNum(PushType msgModel, boolean isMax) {
        int num = 0;
        if (msgModel == null) {
            return 99;
        }
        switch (msgModel) {
            case COMPEL_PUSH:
                num = getCompelPushCount(isMax);
                break;
            case COMMON_PUSH:
                num = getCommonPushCount(isMax);
                break;
            case MSG_CENTER:
                num = getMsgCenterCount(isMax);
                break;
            case RETAIN:
                num = getRetainCount(isMax);
                break;
        }
        if (!isMax || num > 0) {
            return num;
        }
        return 99;
    }

    /**
     * A negative argument leaves that field unchanged. The config is saved even for a type outside
     * the four cases, where nothing is set.
     */
    private void saveBadgeNums(PushType msgModel, int newModelNum, int newMaxModelNum) {
        switch (msgModel) {
            case COMPEL_PUSH:
                if (newModelNum > -1) {
                    this.badgeNums.setCompelPushNum(newModelNum);
                }
                if (newMaxModelNum > -1) {
                    this.badgeNums.setMaxCompelPushNum(newMaxModelNum);
                    break;
                }
                break;
            case COMMON_PUSH:
                if (newModelNum > -1) {
                    this.badgeNums.setCommonPushNum(newModelNum);
                }
                if (newMaxModelNum > -1) {
                    this.badgeNums.setMaxCommonPushNum(newMaxModelNum);
                    break;
                }
                break;
            case MSG_CENTER:
                if (newModelNum > -1) {
                    this.badgeNums.setMsgCenterNum(newModelNum);
                }
                if (newMaxModelNum > -1) {
                    this.badgeNums.setMaxMsgCenterNum(newMaxModelNum);
                    break;
                }
                break;
            case RETAIN:
                if (newModelNum > -1) {
                    this.badgeNums.setRetainNum(newModelNum);
                }
                if (newMaxModelNum > -1) {
                    this.badgeNums.setMaxRetainNum(newMaxModelNum);
                    break;
                }
                break;
        }
        SpUtils.put("app_badge", "badge_num", JsonUtils.toJson(this.badgeNums));
    }

    public static ComponentName getLauncherComponentName(Context context) {
        if (context == null) {
            ReaderLog.e("ReaderCommon_AppBadgeUtils", "getLauncherComponentName context is null");
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PackageUtils.getPackageName());
        if (intent != null) {
            return intent.getComponent();
        }
        return null;
    }

    private String getLauncherClassName(Context context) {
        ComponentName componentName = getLauncherComponentName(context);
        return componentName == null ? "" : componentName.getClassName();
    }

    /**
     * Message center and retain are always zeroed; common is zeroed unless the type is MSG_CENTER.
     * Example: COMPEL_PUSH with compel 3, common 4 leaves compel 2, common 0, badge 2.
     */
    public void clearDesktopRedDotNum(PushType newMsgModel) {
        ReaderLog.i("ReaderCommon_AppBadgeUtils", "clearDesktopRedDotNum");
        this.badgeNums.setMsgCenterNum(0);
        this.badgeNums.setRetainNum(0);
        if (PushType.MSG_CENTER != newMsgModel) {
            this.badgeNums.setCommonPushNum(0);
        }
        int compelPushNum = 0;
        if (newMsgModel == null || PushType.COMPEL_PUSH != newMsgModel) {
            compelPushNum = this.badgeNums.getCompelPushNum();
            ReaderLog.i("ReaderCommon_AppBadgeUtils", "clearDesktopRedDotNum not clear compelPush");
        }
        // For COMPEL_PUSH a positive count drops by one and zero stays 0; for null or other types
        // compelPushNum holds the unchanged stored count.
        int compelNum = PushType.COMPEL_PUSH == newMsgModel && this.badgeNums.getCompelPushNum() > 0 ? this.badgeNums.getCompelPushNum() - 1 : compelPushNum;
        PushType pushType = PushType.COMPEL_PUSH;
        int compelNum2 = clampNum(compelNum, pushType);
        this.badgeNums.setCompelPushNum(compelNum2);
        // Only common and compulsory counts are shown here, since the other two were just zeroed.
        setAppBadge(FloatUtils.getMinNumber(this.badgeNums.getCommonPushNum() + compelNum2, 99), AppContextHolder.getContext());
        SpUtils.put("app_badge", "badge_num", JsonUtils.toJson(this.badgeNums));
        SpUtils.put("key_launcher_badge", false);
    }

    /**
     * Logs and skips for listen SDK or e-ink builds, an empty system version name or a major
     * version below 10, or no launcher class. Otherwise it sends package, launcher class and
     * number in a Bundle through ContentResolver.call; any exception is logged and swallowed, so
     * callers cannot tell whether the badge changed.
     */
    private void setAppBadge(int redDotNum, Context context) {
        if (AppSignatureChecker.isListenSDK() || AppSignatureChecker.isEinkVersion()) {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "setAppBadge PluginUtils.isListenSDK()");
        } else if (TextUtils.isEmpty(EmuiUtils.Version.versionName) || EmuiUtils.Version.majorVersion < 10) {
            ReaderLog.w("ReaderCommon_AppBadgeUtils", "setAppBadge emui is not support");
        } else if (StringUtils.isEmpty(this.launcherClassName)) {
            ReaderLog.e("ReaderCommon_AppBadgeUtils", "setAppBadge launcherClassName is empty");
        } else {
            try {
                Bundle extra = new Bundle();
                extra.putString("package", PackageUtils.getPackageName());
                extra.putString("class", this.launcherClassName);
                extra.putInt("badgenumber", redDotNum);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
            } catch (Exception e) {
                ReaderLog.e("ReaderCommon_AppBadgeUtils", "setAppBadge error : ", e);
            }
        }
    }
}
