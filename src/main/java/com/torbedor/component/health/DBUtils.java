/*
 * Answers parental-control questions for the reader app: whether the system parent-control package
 * supports content rating or youth mode, whether per-user secure switches are on, and whether the
 * current user counts as a child or is in healthy mode. Support checks read integer manifest
 * meta-data from one of two parent-control packages, chosen by Utils.isMagicUI, and cache the
 * answer in static Boolean fields on first call. Switch values come from the hidden
 * Settings.Secure.getIntForUser, reached by reflection with the user id from UserHandle.myUserId.
 * The child flags are loaded from SPHelperTemp at class load and again in refreshSwitchStatus.
 * isHealthyMode combines all of these and caches its answer in sIsHealthyMode.
 */
package com.torbedor.component.health;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.Utils;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BasicServiceManager;
import unnamed.PrivacyDialogHelper;
import unnamed.TeenagerModeManager;

@Keep
public class DBUtils {

    /**
     * Package whose meta-data is queried when Utils.isMagicUI is true.
     */
    public static final String DIGITAL_BALANCE_PACKAGENAME_HONOR = "com.hihonor.parentcontrol";
    /**
     * Package whose meta-data is queried in every other case above Utils.isAboveEmui10.
     */
    public static final String DIGITAL_BALANCE_PACKAGENAME_HUAWEI = "com.huawei.parentcontrol";
    /**
     * Meta-data key; only a value of exactly 1 counts as content-rating support.
     */
    public static final String META_DATA_NAME = "parentcontrol_issupport_readerrating";
    /**
     * Meta-data key; any value of 1 or more counts as youth-mode support.
     */
    public static final String META_DATE_SUPPORT_YOUTH_MODE = "parentcontrol_issupport_youth_mode";
    /**
     * Per-user secure setting keys; each is read with a default of -1, so an unset switch is never
     * equal to 1.
     */
    public static final String CONTENT_RATING = "parentcontrol_contentswitch";
    public static final String READER_RATING = "parentcontrol_readerswitch";
    public static final String YOUTH_CAN_OPEN = "is_youth_can_open";
    public static final String YOUTH_MODE_SETTING_PAGE = "com.huawei.parentcontrol.ui.activity.SetYouthModeActivity";
    public static final String HUAWEI_CONFIRM_PASSWORD_PAGE = "com.huawei.parentcontrol.ui.activity.ConfirmPasswordActivity";
    /**
     * Value a switch must equal to count as on.
     */
    public static final int DEF_VALUE = 1;

    /**
     * Filled by isSupportedContentRating on first call; null means not yet computed, and no method
     * here clears it again.
     */
    public static Boolean sIsSupport;
    /**
     * Filled by isSupportNewYouthMode on first call; like sIsSupport, it is computed only once.
     */
    public static Boolean isSupportYouthMode;
    /**
     * 华为账号是否打开了儿童模式
     */
    public static volatile boolean isChildModeSwitch = false;
    /**
     * Cache for isHealthyMode; null makes the next call recompute it, and refreshSwitchStatus sets
     * it back to null.
     */
    public static Boolean sIsHealthyMode;
    /**
     * 在没有登录华为账号之前设置的儿童模式
     */
    public static volatile boolean isPreChildMode = false;

    /**
     * Reads the persisted child-account flag, false when the key is absent; runs at class load and
     * again in refreshSwitchStatus.
     */
    public static void initChildModeSwitch() {
        isChildModeSwitch = SPHelperTemp.getInstance().getBoolean("huaweiChildAcount", false);
        LOG.D("child_mode", "initChildModeSwitch isChildModeSwitch = " + isChildModeSwitch);
    }
    /**
     * Loads the pre-login child flag from its persisted key, false when absent.
     */
    public static void initPreChildMode() {
        setPreChildMode(SPHelperTemp.getInstance().getBoolean("is_nb", false));
    }

    static {
        // Both flags are loaded on first use of the class, so the getters return the persisted
        // values without a separate init call.
        initChildModeSwitch();
        initPreChildMode();
    }

    /**
     * True only when the privacy dialog is suppressed and the basic service is off.
     */
    public static boolean unShowAgreementDialog() {
        return PrivacyDialogHelper.unShowPrivacyDialog() && !BasicServiceManager.isBasicServiceOn();
    }

    /**
     * Computed once. Below Utils.isAboveEmui10 the answer is false; otherwise the package's
     * meta-data must be exactly 1. A missing package or key reads as 0, which also caches false.
     */
    public static boolean isSupportedContentRating() {
        if (sIsSupport == null) {
            if (Utils.isAboveEmui10()) {
                String dbPkg = DIGITAL_BALANCE_PACKAGENAME_HUAWEI;
                if (Utils.isMagicUI()) {
                    dbPkg = DIGITAL_BALANCE_PACKAGENAME_HONOR;
                }
                sIsSupport = getMetaDataIntValue(APP.getAppContext(), dbPkg, META_DATA_NAME) == 1;
            } else {
                sIsSupport = false;
            }
        }
        return sIsSupport;
    }

    /**
     * Compares the major version: "4.0.0" gives 4 > 3, so true; "3.1" gives false; an empty
     * version gives 0, so false.
     */
    public static boolean isHarmonyVersionAbove4(){
        return getFirstHarmonyVersion() > 3;
    }

    /**
     * Computed once like isSupportedContentRating, but the youth-mode meta-data only has to be at
     * least 1, so 2 also counts as support.
     */
    public static boolean isSupportNewYouthMode() {
        if (isSupportYouthMode == null) {
            if (Utils.isAboveEmui10()) {
                String dbPkg = DIGITAL_BALANCE_PACKAGENAME_HUAWEI;
                if (Utils.isMagicUI()) {
                    dbPkg = DIGITAL_BALANCE_PACKAGENAME_HONOR;
                }
                isSupportYouthMode = getMetaDataIntValue(APP.getAppContext(), dbPkg, META_DATE_SUPPORT_YOUTH_MODE) >= 1;
            } else {
                isSupportYouthMode = false;
            }
        }
        return isSupportYouthMode;
    }

    /**
     * Parses the text before the first dot, so "4.2.0" gives 4 and "5" gives 5. A null or empty
     * version gives 0, and text that does not parse is logged and also gives 0.
     */
    public static int getFirstHarmonyVersion(){
        String version = Utils.getHmOsVersion();
        if (TextUtils.isEmpty(version)){
            return 0;
        }
        int index = version.indexOf(".");
        if (index > 0){
            version = version.substring(0, index);
        }

        int result = 0;
        try {
            result = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            LOG.E("TEENAGER_MODE", "版本信息转换异常：" + e.getMessage());
        }

        return result;
    }


    /**
     * When the childmode_status setting is not 1, the answer falls back to isChildMode. Otherwise
     * an open reader-rating switch alone is enough. With the switch off, a valid child account or
     * the pre-login flag decides; login sync is not checked on this path.
     */
    public static boolean isChildAccount() {
        if (!DBUtils.isSupportChildMode()) {
            LOG.E("child_mode", "childmode_status值不是1，表示系统没有设置健康模式，孩子使用");
            return DBUtils.isChildMode();
        } else {
            LOG.E("child_mode", "childmode_status值是1，表示系统设置了健康模式，孩子使用");
            if (DBUtils.isHealthyGradeSwitch()) {
                LOG.E("child_mode", "阅读分级开关已打开");
                return true;
            } else {
                LOG.E("child_mode", "阅读分级开关已关闭");
                boolean isChildAccount = false;
                boolean isValidAccount = false;
                HWAccountManager manager = HWAccountManager.getInstance();
                // Account info can be null, for example before login; both flags then stay false,
                // and only isPreChildMode can make the result true.
                if (manager.getHWAccountInfo() != null) {
                    isChildAccount = manager.getHWAccountInfo().isChildAccount();
                    isValidAccount = manager.getHWAccountInfo().isValid();
                }
                return (isChildAccount && isValidAccount) || DBUtils.isPreChildMode();
            }
        }
    }

    public static boolean isChildMode() {

        HWAccountManager manager = HWAccountManager.getInstance();
        if (manager.getHWAccountInfo() != null) {
            LOG.E("111111111", "DBUtils里的开关isChildModeSwitch === " + isChildModeSwitch);
            LOG.E("111111111", "DBUtils里的开关manager.isLoginSynched() === " + manager.isLoginSynched());
            LOG.E("111111111", "DBUtils里的开关manager.getHWAccountInfo().isValid() === " + manager.getHWAccountInfo().isValid());
            LOG.E("111111111", "DBUtils里的开关manager.getHWAccountInfo().isChildAccount() " + manager.getHWAccountInfo().isChildAccount());
            LOG.E("111111111", "isPreChildMode() === " + DBUtils.isPreChildMode());
        }

        // The null check has to come before isValid and isChildAccount, which are called on each
        // fresh getHWAccountInfo result.
        return (manager.isLoginSynched() && manager.getHWAccountInfo() != null
                && manager.getHWAccountInfo().isValid()
                && manager.getHWAccountInfo().isChildAccount()) || DBUtils.isPreChildMode();
    }

    public static boolean isPreChildMode() {
        return isPreChildMode;
    }

    public static void setPreChildMode(boolean isPreChildMode) {
        DBUtils.isPreChildMode = isPreChildMode;
    }

    public static void resetPreChildMode() {
        DBUtils.setPreChildMode(false);
    }

    /**
     * Changes only the in-memory flag, not the persisted key that initChildModeSwitch reads. When
     * login is synced, it sends the child-account broadcast with true whatever the new value is.
     */
    public static void setChildModeSwitch(boolean isChildModeSwitch) {
        DBUtils.isChildModeSwitch = isChildModeSwitch;
        HWAccountManager manager = HWAccountManager.getInstance();
        if (manager != null && manager.isLoginSynched()) {
            manager.sendChildAccountBroadcast(true);
        }
    }

    /**
     * 是否支持健康模式
     */
    public static boolean isSupportChildMode() {
        // With no app context, or when childmode_status is missing or not 1, the answer is false.
        if (APP.getAppContext() != null) {
            try {
                int status = Settings.Secure.getInt(APP.getAppContext().getContentResolver(), "childmode_status");
                if (status == 1) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    //true : 阅读分级开启
    public static boolean isHealthyGradeSwitch() {
        // Only consulted when content rating is supported; otherwise the answer is false. Any
        // reflection failure is logged and also gives false.
        if (isSupportedContentRating()) {
            try {
                Class cls = getSecureClass();
                if (cls != null) {
                    int userId = getUserId();
                    // getIntForUser(resolver, key, default, userId) is hidden API, so it is looked
                    // up by reflection with an exact parameter signature.
                    Method getIntForUser = cls.getDeclaredMethod("getIntForUser", ContentResolver.class, String.class, int.class, int.class);
                    int mainStatus = -1;
                    if (getIntForUser != null) {
                        mainStatus = (int) getIntForUser.invoke(null, APP.getAppContext().getContentResolver(), READER_RATING, -1, userId);
                    }
                    return DEF_VALUE == mainStatus;
                }

            } catch (NoSuchMethodException e) {
                LOG.e(e);
            } catch (ClassNotFoundException e) {
                LOG.e(e);
            } catch (IllegalAccessException e) {
                LOG.e(e);
            } catch (InvocationTargetException e) {
                LOG.e(e);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return false;
    }

    //true : 内容分级开关打开
    public static boolean isHealthyMainSwitch() {
        // Same steps as isHealthyGradeSwitch but for CONTENT_RATING. Only the four listed
        // exceptions are caught here, so any other Throwable passes to the caller.
        if (isSupportedContentRating()) {
            try {
                Class cls = getSecureClass();
                if (cls != null) {
                    int userId = getUserId();
                    Method getIntForUser = cls.getDeclaredMethod("getIntForUser", ContentResolver.class, String.class, int.class, int.class);
                    int mainStatus = -1;
                    if (getIntForUser != null) {
                        mainStatus = (int) getIntForUser.invoke(null, APP.getAppContext().getContentResolver(), CONTENT_RATING, -1, userId);
                    }
                    return DEF_VALUE == mainStatus;
                }

            } catch (NoSuchMethodException e) {
                LOG.e(e);
            } catch (ClassNotFoundException e) {
                LOG.e(e);
            } catch (IllegalAccessException e) {
                LOG.e(e);
            } catch (InvocationTargetException e) {
                LOG.e(e);
            }
        }
        return false;
    }

    /**
     * 系统是否允许开启青少年模式
     */
    public static boolean isYouthCanOpen() {
        // Gated on youth-mode support rather than content rating; true only when is_youth_can_open
        // reads exactly 1 for the current user.
        if (!isSupportNewYouthMode()) {
            return false;
        }
        try {
            Class cls = getSecureClass();
            if (cls != null) {
                int userId = getUserId();
                Method getIntForUser = cls.getDeclaredMethod("getIntForUser", ContentResolver.class, String.class, int.class, int.class);
                int mainStatus = -1;
                if (getIntForUser != null) {
                    mainStatus = (int) getIntForUser.invoke(null, APP.getAppContext().getContentResolver(), YOUTH_CAN_OPEN, -1, userId);
                }
                return 1 == mainStatus;
            }
        } catch (NoSuchMethodException e) {
            LOG.e(e);
        } catch (ClassNotFoundException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * Uses the cached answer where the chosen branch allows it.
     */
    public static boolean isHealthyMode() {
        return isHealthyMode(false);
    }

    public static boolean isHealthyMode(boolean onlyLocalCheck) {
        // A child account always sets the cache to true. On major version 4 or above, with
        // youth-mode support and isChildMode false, the teenager-mode manager decides the result;
        // in every other case it is true.
        boolean isChildAccount = isChildAccount();
        if (isChildAccount) {
            sIsHealthyMode = true;
            return isHarmonyVersionAbove4() && isSupportNewYouthMode() && !isChildMode() ? TeenagerModeManager.getInstance().isTeenagerMode() : sIsHealthyMode;
        }
        // Newer path: the cached youth-can-open flag, teenager mode and the reader-rating switch
        // must all hold. The youth flag is read again when onlyLocalCheck is true or the cache is
        // null; the other two are read on every call.
        if (isHarmonyVersionAbove4() && isSupportNewYouthMode()) {
            final boolean isTeenagerMode = TeenagerModeManager.getInstance().isTeenagerMode();
            final boolean isHealthyGrade = isHealthyGradeSwitch();
            if (onlyLocalCheck || sIsHealthyMode == null) {
                sIsHealthyMode = isYouthCanOpen();
            }
            return sIsHealthyMode && isTeenagerMode && isHealthyGrade;
        } else {
            // Older path: the cache holds whether getIntForReaderRating returned 1. For example,
            // content switch 1 and reader switch 1 give true, while content switch 0 gives false.
            // Without content-rating support it becomes false.
            if (isSupportedContentRating()) {
                if (onlyLocalCheck) {
                    sIsHealthyMode = 1 == getIntForReaderRating();
                } else {
                    if (sIsHealthyMode == null) {
                        sIsHealthyMode = 1 == getIntForReaderRating();
                    }
                }
            } else {
                sIsHealthyMode = false;
            }
            return sIsHealthyMode;
        }
    }

    /**
     * Returns the cached answer without recomputing. It unboxes sIsHealthyMode, so isHealthyMode
     * must have run since the cache was last cleared, or a NullPointerException is thrown.
     */
    public static boolean isHealthyMode2() {
        return sIsHealthyMode;
    }

    /**
     * The parent-control switches may have changed: the child-mode flags and the healthy-mode cache are read again.
     */
    public static void refreshSwitchStatus() {
        // The flags are reloaded first because isHealthyMode(true) reads isPreChildMode through
        // isChildAccount and isChildMode.
        initChildModeSwitch();
        initPreChildMode();
        sIsHealthyMode = null;
        isHealthyMode(true);
    }

    /**
     * Searches the classes nested in Settings for one whose simple name matches Settings.Secure.
     * It returns null when there is none, and the callers then fall through to their defaults.
     */
    public static Class getSecureClass() throws ClassNotFoundException {
        Class cls = Class.forName("android.provider.Settings");
        Class[] clss = cls.getDeclaredClasses();
        Class secureClass = null;
        if (null != clss) {
            for (int j = 0; j < clss.length; j++) {
                Class temp = clss[j];
                if (Settings.Secure.class.getSimpleName().equals(temp.getSimpleName())) {
                    secureClass = temp;
                    break;
                }
            }
        }
        return secureClass;
    }

    /**
     * Returns the reader-rating value only when the content switch is 1, and 0 otherwise. For
     * example, content 1 and reader 1 give 1; content 0 and reader 1 give 0; content 1 with the
     * reader switch unset gives -1. Any failure also gives -1.
     */
    public static int getIntForReaderRating() {
        try {
            Class cls = getSecureClass();
            if (cls != null) {
                int userId = getUserId();
                int mainStatus = -1;
                int status = -1;
                Method getIntForUser = cls.getDeclaredMethod("getIntForUser", ContentResolver.class, String.class, int.class, int.class);
                if (getIntForUser != null) {
                    mainStatus = (int) getIntForUser.invoke(null, APP.getAppContext().getContentResolver(), CONTENT_RATING, -1, userId);
                    status = (int) getIntForUser.invoke(null, APP.getAppContext().getContentResolver(), READER_RATING, -1, userId);
                }
                if (DEF_VALUE == mainStatus) {
                    return status;
                } else {
                    return 0;
                }
            }
        } catch (NoSuchMethodException e) {
            LOG.e(e);
        } catch (ClassNotFoundException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return -1;
    }


    /**
     * Reads any secure integer key for the current user; it returns -1 when the key is unset or
     * one of the listed reflection exceptions occurs.
     */
    public static int getIntForContentRating(String key) {
        try {
            Class cls = getSecureClass();
            if (cls != null) {
                Method getIntForUser = cls.getDeclaredMethod("getIntForUser", ContentResolver.class, String.class, int.class, int.class);
                int mainStatus = -1;
                if (getIntForUser != null) {
                    mainStatus = (int) getIntForUser.invoke(null, APP.getAppContext().getContentResolver(), key, -1, getUserId());
                }
                return mainStatus;
            }

        } catch (NoSuchMethodException e) {
            LOG.e(e);
        } catch (ClassNotFoundException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        }
        return -1;
    }

    public static Uri getUriForRating(String key) {
        return Settings.Secure.getUriFor(key);
    }

    /**
     * Calls the hidden UserHandle.myUserId by reflection; any exception or null result falls back
     * to user 0.
     */
    public static int getUserId() {
        try {
            Class cl = Class.forName("android.os.UserHandle");
            Method mUserId = cl.getDeclaredMethod("myUserId");
            if (mUserId != null) {
                Integer id = (Integer) mUserId.invoke(null);
                return id != null ? id.intValue() : 0;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return 0;
    }

    /**
     * Bundle.getInt returns 0 for a missing key. A package that is not installed, or any other
     * error, is logged and also gives 0, which every support check treats as unsupported.
     */
    public static int getMetaDataIntValue(Context context, String packageName, String key) {
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            Bundle bundle;
            if (appInfo != null && (bundle = appInfo.metaData) != null) {
                value = bundle.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(e);
        } catch (Throwable e) {
            LOG.e(e);
        }

        return value;
    }
}
