/*
 * Static helpers for detecting the device's vendor ROM and Harmony versions, jumping to app pages,
 * caching audio playback state per user, processing bitmaps, and scanning downloaded audio albums.
 * Version detection reads system properties by reflection. initEmuiVersionInfo fills the shared
 * static fields EMUI_VERSION, EMUI_SDK_INT and HARMONY_API_VERSION under a lock on Utils.class,
 * and every version predicate calls it first, directly or through isEmuiOrMagicUI or
 * getEMUISDKINT. The page jumps post a Runnable to the application handler and act on
 * APP.getCurrActivity() only when it exists and is not finishing. Some of them first route through
 * PluginRely's login check.
 */
package com.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.BookStoreSPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.setting.ui.ActivitySettingPersonalAd;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DownloadPathManager;
import unnamed.PageRouter;
import unnamed.StringUtil;
import unnamed.UserCenterUrls;

public class Utils {

    public static final String TAG = "Utils";
    public static final String MAGIC_UI_PREF = "MagicOS_";
    public static final String EMUI_PREF = "EmotionUI_";
    public static final String KEY_HARMONY_OS = "harmony";
    /**
     * "NONE" marks that the ROM version property has not been read yet; after a read it holds the
     * property value, which may be an empty string.
     */
    public static String EMUI_VERSION = "NONE";

    /**
     * -1 means not yet resolved; initEmuiVersionInfo never leaves it at -1 and resolves it to 0 or
     * higher.
     */
    public static int EMUI_SDK_INT = -1;
    public static final String EMUI30 = "EmotionUI_3.0";
    /**
     * -1 means unresolved; initEmuiVersionInfo fills it from getHarmonyApiVersion, which returns 0
     * on non-Harmony devices.
     */
    public static int HARMONY_API_VERSION = -1;

    /**
     * Named integer codes used as switch labels in getBookTypeName. VALUE_8_ALT has the same value
     * as VALUE_8, so the two cannot both label cases in one switch.
     */
    public static class TypeCodes {
        public final static int BASE_VALUE = 10000;
        public final static int VALUE_0 = 0;
        public final static int VALUE_1 = 1;
        public final static int VALUE_2 = 2;
        public final static int VALUE_3 = 3;
        public final static int VALUE_4 = 4;
        public final static int VALUE_5 = 5;
        public final static int VALUE_6 = 6;
        public final static int VALUE_7 = 7;
        public final static int VALUE_8 = 8;
        public final static int VALUE_9 = 9;
        public final static int VALUE_10 = 10;
        public final static int VALUE_11 = 11;
        public final static int VALUE_12 = 12;
        public final static int VALUE_13 = 13;
        public final static int VALUE_14 = 14;
        public final static int VALUE_15 = 15;
        public final static int VALUE_16 = 16;
        public final static int VALUE_17 = 17;
        public final static int VALUE_8_ALT = 8;
        public final static int VALUE_19 = 19;
        public final static int VALUE_20 = 20;
        public final static int VALUE_25 = 25;
    }

    /**
     * True if the API level property is positive or the version string carries either ROM prefix.
     * Because of the API-24 fallback in initEmuiVersionInfo, this also returns true on such
     * devices without either property.
     */
    public static boolean isEmuiOrMagicUI() {
        initEmuiVersionInfo();
        return (EMUI_SDK_INT > 0 || EMUI_VERSION.contains(EMUI_PREF) || EMUI_VERSION.contains(MAGIC_UI_PREF));
    }
    /**
     * Needs platform API 21 or higher and a resolved level of at least 11.
     */
    @VersionCode(755)
    public static boolean needHandleNavigationBarColor() {
        return Build.VERSION.SDK_INT >= 21 && isAboveEmui50();
    }

    public static boolean isEmui30() {
        if (isEmuiOrMagicUI()) {
            // Level 7 counts as 3.0 directly; otherwise the version string is checked, so a device
            // that reports only the string is still matched.
            boolean emui30 = EMUI_SDK_INT == 7;
            if (!emui30) {
                emui30 = EMUI_VERSION.contains(EMUI30);
            }
            return emui30;
        }
        return false;
    }
    /**
     * 是否EMUI9.1之上
     */
    public static boolean isAboveEmui91() {
        // Each isAbove* predicate compares the cached level against a fixed threshold, and each
        // isEmuiXX predicate checks for an exact value. Any device whose level stays 0 fails all
        // of them.
        return isEmuiOrMagicUI() && EMUI_SDK_INT >= 19;
    }

    public static boolean isAboveEmui90() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT >= 16;
    }

    /**
     * 是否是华为Emui系统
     */
    public static boolean isEmotionUI() {
        initEmuiVersionInfo();
        return EMUI_VERSION.contains(EMUI_PREF);
    }

    public static boolean isMagicUI() {
        initEmuiVersionInfo();
        return EMUI_VERSION.contains(MAGIC_UI_PREF);
    }

    /**
     * 是否EMUI5.0之上
     */
    public static boolean isAboveEmui50() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT >= 11;
    }

    /**
     * 是否EMUI8.0之上
     */
    public static boolean isAboveEmui80() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT >= 14;
    }


    public static boolean isAboveEmui10() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT >= 20;
    }

    public static boolean isAboveEmui11() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT >= 25;
    }

    public static boolean isEmui31() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT == 8;
    }

    public static boolean isEmui40() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT == 9;
    }

    public static boolean isEmui50() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT == 11;
    }

    public static boolean isEmui51() {
        return isEmuiOrMagicUI() && (EMUI_SDK_INT == 12 || EMUI_SDK_INT == 13);
    }

    public static boolean isEmui80() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT == 14;
    }

    public static boolean isEmui810() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT == 15;
    }

    public static boolean isEmui90() {
        return isEmuiOrMagicUI() && EMUI_SDK_INT == 16;
    }

    public static int getEMUISDKINT() {
        initEmuiVersionInfo();
        return EMUI_SDK_INT;
    }

    /**
     * Resolves the ROM version string and API level at most once per successful read, and the
     * Harmony API version once. The lock is reentrant, and isEmui30 in the finally block calls
     * back into this method. In that nested call EMUI_SDK_INT is already 0 and EMUI_VERSION is no
     * longer "NONE", so the property read is skipped. If reflection fails before EMUI_VERSION is
     * assigned, it stays "NONE" and the read is retried on every later call.
     */
    public static void initEmuiVersionInfo() {
        synchronized (Utils.class) {
            if (EMUI_SDK_INT == -1 || "NONE".equals(EMUI_VERSION)) {
                try {
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    Method getMethod = systemProperties.getDeclaredMethod("get", String.class, String.class);
                    Method getIntMethod = systemProperties.getDeclaredMethod("getInt", String.class, int.class);
                    // The version and level both come from the hidden android.os.SystemProperties
                    // through reflection, with defaults of "" and 0 when the properties are
                    // absent.
                    Object emuiver = "";
                    if (getMethod != null) {
                        emuiver = getMethod.invoke(null, "ro.build.version.emui", "");
                        EMUI_VERSION = (String) emuiver;
                    }
                    Object emuiapi = 0;
                    if (getIntMethod != null) {
                        emuiapi = getIntMethod.invoke(null, "ro.build.hw_emui_api_level", 0);
                        EMUI_SDK_INT = (int) emuiapi;
                    }
                } catch (ClassNotFoundException e) {
                    LOG.e(e);
                } catch (NoSuchMethodException e) {
                    LOG.e(e);
                } catch (InvocationTargetException e) {
                    LOG.e(e);
                } catch (IllegalAccessException e) {
                    LOG.e(e);
                } finally {
                    // Fallback chain. First, an unread level becomes 0. Second, a level of 0 with
                    // a known version string becomes 7 if the string contains the 3.0 marker.
                    // Third, a level still at 0 on platform API 24 is forced to 11. Example: a
                    // device that reports "" and 0 on API 24 ends with EMUI_SDK_INT = 11.
                    if (EMUI_SDK_INT == -1) {
                        EMUI_SDK_INT = 0;
                    }
                    if (EMUI_SDK_INT == 0 && !"NONE".equals(EMUI_VERSION)) {
                        EMUI_SDK_INT = isEmui30() ? 7 : 0;
                    }
                    if (EMUI_SDK_INT == 0 && Build.VERSION.SDK_INT == 24) {
                        EMUI_SDK_INT = 11;
                    }
                }
                LOG.D("Utils", "EMUI_VERSION = " + EMUI_VERSION + " EMUI_SDK_INT = " + EMUI_SDK_INT);
            }
            // Checked on every call, so the Harmony lookup repeats while the result stays -1.
            if(HARMONY_API_VERSION == -1){
                HARMONY_API_VERSION = Utils.getHarmonyApiVersion();
            }
        }
    }

    /**
     * Returns 0 on non-Harmony devices. While the cached field is -1, it first tries the
     * hw_sc.build.os.apiversion property, then SystemVersion.getApiVersion by reflection. It does
     * not store the result itself; initEmuiVersionInfo does that. If neither source yields a
     * value, or parsing throws, it returns the cached field, which is then still -1.
     */
    public static int getHarmonyApiVersion(){
        if(!hmOs()){
            return 0;
        }
        try {
            if (HARMONY_API_VERSION == -1) {
                //尝试读取系统属性hw_sc.build.os.apiversion获取
                String apiVersionStr = Utils.getProp("hw_sc.build.os.apiversion","");
                if(!TextUtils.isEmpty(apiVersionStr)){
                    // A non-numeric property throws NumberFormatException here, which the catch
                    // below logs, so the method falls through to return -1.
                    return Integer.parseInt(apiVersionStr);
                }
                //尝试使用ohos.system.version.SystemVersion.getApiVersion获取
                Class<?> clazz = Class.forName("ohos.system.version.SystemVersion");
                Method m = clazz.getDeclaredMethod("getApiVersion");
                Object result = m.invoke(null);

                if(result instanceof Integer){
                    return (int) result;
                }
            }
        }catch (Exception exception){
            LOG.E(TAG, "getHarmonyApiVersion: "+ exception.getMessage());
        }
        return HARMONY_API_VERSION;
    }


    /**
     * Reflectively calls BuildEx.getOsBrand and compares the result with "harmony". Any failure,
     * such as a missing class or method, is logged and yields false. Nothing is cached, so each
     * call repeats the reflection.
     */
    public static boolean hmOs() {
        try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Method m = clazz.getDeclaredMethod("getOsBrand");
            Object result = m.invoke(null);
            return KEY_HARMONY_OS.equals((String) result);
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * SystemPropertiesEx exists only on some ROMs; where the class is absent, the
     * NoClassDefFoundError is turned into an empty string.
     */
    public static String getHmOsVersion() {
        try {
            return SystemPropertiesEx.get("hw_sc.build.platform.version");
        } catch (NoClassDefFoundError e) {
            return "";
        }
    }
    /**
     * Only the major component is compared. For example, "3.0.0" splits into ["3","0","0"], giving
     * 3, which returns true. "2.2.0" returns false, and a non-numeric major part is logged and
     * returns false.
     */
    public static boolean isAboveHarmony3() {
        if (hmOs()) {
            String version = getHmOsVersion();
            if (!TextUtils.isEmpty(version)) {
                String[] array = version.split("\\.");
                if (array != null && array.length > 0) {
                    try {
                        int mainVersion = Integer.parseInt(array[0]);
                        return mainVersion >= 3;
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 读取系统属性 hw_sc.product.useBrandCust
     */
    public static boolean isFPhone() {
        // Defaults to false on any Throwable, including a missing hidden class. The value is
        // logged on every call.
        boolean isHwFPhone = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method methodGetBoolean = c.getDeclaredMethod("getBoolean", String.class, boolean.class);
            methodGetBoolean.setAccessible(true);
            isHwFPhone = (boolean) (methodGetBoolean.invoke(c, "hw_sc.product.useBrandCust", false));
        } catch (Throwable e) {
            LOG.e(TAG, e);
        }
        LOG.E("PhoneProperty", "hw_sc.product.useBrandCust value is " + isHwFPhone);
        return isHwFPhone;
    }

    /**
     * 清除听书通知栏 缓存信息
     */
    public static void clearAudioPlayCacheInfo() {
        // Each key goes through getUserCachePrefixKey, so only the entries of the currently
        // logged-in user are reset, and other users' cached playback state is left as is.
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mBufferProgress"), 0); //播放器缓冲进度
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mDuration"), 0);  //总时长
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mPosition"), 0); // 播放所在位置
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mBookId"), 0); //bookid
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mChapterId"), 0); //chapterid
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mType"), 0); //资源类型
        BookStoreSPHelper.getInstance().setString(Utils.getUserCachePrefixKey("mCurPlayCover"), ""); //当前播放章节的封面url
        BookStoreSPHelper.getInstance().setString(Utils.getUserCachePrefixKey("playBookName"), ""); //书籍名
        BookStoreSPHelper.getInstance().setInt(Utils.getUserCachePrefixKey("mTingResourceType"), 0); //书籍类型
        BookStoreSPHelper.getInstance().setString(Utils.getUserCachePrefixKey("mChapterName"), ""); //章节名
    }

    //给缓存键加上用户名前缀
    public static String getUserCachePrefixKey(String key) {
        // Example: user "u1" with key "mPosition" gives "u1_mPosition". With no user name it gives
        // "mPosition", and an empty key always yields "".
        String userName = PluginRely.getUserName();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(key)) {
            return userName + "_" + key;
        } else if (!TextUtils.isEmpty(key)) {
            return key;
        } else
            return "";
    }

    /**
     * True when the resolved level is below 11, which includes 0 on devices where no level was
     * detected.
     */
    public static boolean checkEMUI() {
        int version = Utils.getEMUISDKINT();
        return version < 11;
    }

    public static void closeFM() {
        PluginRely.dFMStop();
    }

    /**
     * Either way, the work is posted to the application handler. When logged out, the task is
     * handed to PluginRely.login together with the current activity instead of being run directly.
     */
    public static void doWithCheckLogin(final Runnable task) {
        if (PluginRely.isLoginSuccess()) {
            IreaderApplication.getInstance().getHandler().post(task);
        } else {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    PluginRely.login(PluginRely.getCurrActivity(), task);
                }
            });
        }
    }


    public static void jumpToPersonalPage() {
        // A network type of -1 is treated as offline. The toast is shown on the UI thread, and
        // nothing else runs.
        if (Device.getNetType() == -1) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    APP.showToast(R.string.reminder_update_fail);
                }
            });
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Activity act = APP.getCurrActivity();
                    if (act != null && !act.isFinishing()) {
                        Intent hwid = new Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/AccountDetail"));
                        String packageName = HMSPackageManager.getInstance(APP.getAppContext()).getHMSPackageName();
                        hwid.setPackage(packageName);
                        act.startActivity(hwid);
                        Util.overridePendingTransition(act, R.anim.push_left_in, R.anim.push_left_out);
                    }

                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        };

        // New accounts always go through login first, even if a login check would pass. Other
        // accounts use the normal check.
        if (PluginRely.isNewAccount()) {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    PluginRely.login(PluginRely.getCurrActivity(), task);
                }
            });
        } else {
            doWithCheckLogin(task);
        }
    }

    public static void jumpPersonalAdPage() {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity act = APP.getCurrActivity();
                if (act != null && !act.isFinishing()) {
                    Intent intent = new Intent(act, ActivitySettingPersonalAd.class);
                    act.startActivity(intent);
                    Util.overridePendingTransition(act, R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    public static void jumpToMyDownload() {

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                Activity act = APP.getCurrActivity();
                if (act != null && !act.isFinishing()) {
                    Bundle data = new Bundle();
                    // reqType 27 is the same code that getBookTypeName maps to "album" and that
                    // getDownloadInfoCount scans.
                    data.putInt("reqType", 27);
                    PluginRely.startActivityOrFragment(act, "page://main/DownloadFragment?", data);
                }
            }
        };

        // Unlike jumpToPersonalPage, a new account here skips the login step and the task is
        // posted directly.
        if (PluginRely.isNewAccount()) {
            IreaderApplication.getInstance().getHandler().post(task);
        } else {
            doWithCheckLogin(task);
        }

    }

    public static void jumpToBookShelf() {
        // Runs 500 ms later, and it re-reads the current activity at each use, so it targets
        // whatever activity is on top at that moment. navPosition 0 selects the first navigation
        // slot.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (APP.getCurrActivity() != null) {
                    Intent intent = new Intent(APP.getCurrActivity(), ActivityBookShelf.class);
                    intent.putExtra("navPosition", 0);
                    APP.getCurrActivity().startActivity(intent);
                }
            }
        }, 500);
    }

    public static void jumpToAccount() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                Activity act = APP.getCurrActivity();
                if (act != null && !act.isFinishing()) {
                    // The query string is added with pinUrlParam, and appendURLParamNoSign then
                    // appends the common parameters.
                    String url = com.torbedor.iReader.app.URL.appendURLParamNoSign(Util.pinUrlParam(UserCenterUrls.ASSETS_URL, "pk=CLI_MyProperty&pca=mine"));
                    PageRouter.startActivityOrFragment(act, url, null);
                }
            }
        };
        // Same login routing as jumpToMyDownload: new accounts go straight through, others are
        // checked.
        if (PluginRely.isNewAccount()) {
            IreaderApplication.getInstance().getHandler().post(task);
        } else {
            doWithCheckLogin(task);
        }
    }

    public static void jumpToSearchPage() {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity act = APP.getCurrActivity();
                if (act != null && !act.isFinishing()) {
                    Bundle bd = new Bundle();
                    // Opens the search plugin on its default tab with the trend view flag cleared.
                    // No login is required.
                    bd.putBoolean("search_PlayTrendsView_shown", false);
                    bd.putInt("defaultTab", 0);
                    PluginFactory.launchSearchPlugin(act, bd, 0);
                }
            }
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 80, and FileOutputStream replaces any existing file at
     * that path. IOExceptions propagate to the caller.
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        File myCaptureFile = new File(fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * The bitmap is first center-cropped to a square on its shorter side. It is then scaled to
     * 2×radius when radius > 0, and finally masked to a circle. Example: 300×200 with radius 50
     * gives w=200 and an x offset of (300−200)/2=50, a 200×200 crop scaled to 100×100, and a
     * circle centered at (50,50) with radius 50. With radius ≤ 0, the square keeps its cropped
     * size.
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
        int w;
        Bitmap scaledSrcBmp;
        int diameter = radius * 2;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            w = bitmap.getHeight();
            scaledSrcBmp = android.graphics.Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, w, w);
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            w = bitmap.getWidth();
            scaledSrcBmp = android.graphics.Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, w, w);
        } else {
            scaledSrcBmp = bitmap;
        }
        if (diameter > 0 && (scaledSrcBmp.getWidth() != diameter || scaledSrcBmp.getHeight() != diameter)) {
            scaledSrcBmp = android.graphics.Bitmap.createScaledBitmap(scaledSrcBmp, diameter, diameter, true);
        }

        Bitmap output = Bitmap.createBitmap(scaledSrcBmp.getWidth(),
                scaledSrcBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, scaledSrcBmp.getWidth(), scaledSrcBmp.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Clear the canvas to transparent, then draw an opaque circle. With SRC_IN, the source
        // bitmap is kept only where the circle was drawn, so the corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(scaledSrcBmp.getWidth() / 2, scaledSrcBmp.getHeight() / 2,
                scaledSrcBmp.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledSrcBmp, rect, rect, paint);
        return output;
    }

    public static void hideView(View... views) {
        changeViewStatus(View.GONE, views);

    }

    public static void showView(View... views) {
        changeViewStatus(View.VISIBLE, views);

    }

    /**
     * Null-safe: a null array, an empty array and null entries are all ignored. The value is
     * passed straight to setVisibility.
     */
    public static void changeViewStatus(int stats, View... views) {
        if (views != null && views.length > 0) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(stats);
                }
            }
        }
    }


    /**
     * Alpha is dropped, and each channel is padded to two lowercase hex digits. Example:
     * 0xFF3A07C8 gives red "3a", green "7" padded to "07", and blue "c8", so the result is
     * "#3a07c8".
     */
    public static String Color2String(int value) {
        String red = Integer.toHexString((value >> 16) & 0x00FF);
        String green = Integer.toHexString((value >> 8) & 0x00FF);
        String blue = Integer.toHexString(value & 0x00FF);

        if (red.length() < 2) {
            red = "0" + red;
        }

        if (blue.length() < 2) {
            blue = "0" + blue;
        }

        if (green.length() < 2) {
            green = "0" + green;
        }

        return "#" + red + green + blue;
    }

    /**
     * Codes 6 and 7 share "pdm", and 10 and 11 share "ebk3_o". Any code outside 1–29 returns
     * "UNKNOWN".
     */
    public static String getBookTypeName(int type) {
        switch (type) {
            case TypeCodes.VALUE_1:
                return "txt";
            case TypeCodes.VALUE_2:
                return "umd";
            case TypeCodes.VALUE_3:
                return "chm";
            case TypeCodes.VALUE_4:
                return "htm";
            case TypeCodes.VALUE_5:
                return "oeb";
            case TypeCodes.VALUE_6:
            case TypeCodes.VALUE_7:
                return "pdm";
            case TypeCodes.VALUE_8:
                return "ebk2";
            case TypeCodes.VALUE_9:
                return "ebk3_f";
            case TypeCodes.VALUE_10:
            case TypeCodes.VALUE_11:
                return "ebk3_o";
            case TypeCodes.VALUE_12:
                return "pdf";
            case TypeCodes.VALUE_13:
                return "net";
            case TypeCodes.VALUE_14:
                return "doc";
            case TypeCodes.VALUE_15:
                return "docs";
            case TypeCodes.VALUE_16:
                return "wps";
            case TypeCodes.VALUE_17:
                return "xls";
            case 18:
                return "xlsx";
            case TypeCodes.VALUE_19:
                return "et";
            case TypeCodes.VALUE_20:
                return "ppt";
            case 21:
                return "pptx";
            case 22:
                return "dps";
            case 23:
                return "oppo opub";
            case 24:
                return "epub";
            case 25:
                return "mobi";
            case 26:
                return "voice";
            case 27:
                return "album";
            case 28:
                return "cartoon";
            case 29:
                return "dffm";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Scans the files directory for reqType. Each subdirectory name is an album id, and each
     * "<chapterId>.abk" file inside counts as a downloaded chapter. A missing directory, or
     * finding no album with at least one chapter, returns an empty list. A non-numeric album or
     * chapter name throws NumberFormatException out of this method.
     */
    public static List<VoiceAlbumInfo> loadAlbumList(int reqType) throws Exception {
        List<VoiceAlbumInfo> out = new ArrayList<>();
        String cachePath = DownloadPathManager.instance().createPath(reqType).getFilesPath();
        if (!FILE.isDirExist(cachePath)) {
            return out;
        }
        File f = new File(cachePath);
        //id - chapterList
        Map<Integer, List<Integer>> details = new LinkedHashMap<>();
        for (File child : f.listFiles()) {
            if (FILE.isDirExist(child.getCanonicalPath())) {
                List<Integer> chapterIds = new ArrayList<>();
                for (File cf : child.listFiles()) {
                    if (FILE.isExist(cf.getCanonicalPath())) {
                        if (!StringUtil.isEmptyNull(cf.getName()) && cf.getName().endsWith(".abk")) {
                            // The chapter id is the file name up to its last dot. For example,
                            // "57.abk" gives 57. Files with other extensions are skipped.
                            chapterIds.add(Integer.parseInt(cf.getName().substring(0, cf.getName().lastIndexOf("."))));
                        }
                    }
                }
                if (!StringUtil.isEmptyNull(child.getName()) && !chapterIds.isEmpty()) {
                    details.put(Integer.parseInt(child.getName()), chapterIds);
                }

            }
        }
        if (details.isEmpty()) {
            return out;
        }

        // Albums without a readable info file are skipped. Storage is summed over each chapter's
        // resource path, not over the .abk files scanned above. For example, two chapters of 1 MB
        // each give count 2 and storageSpace 2 MB.
        for (Map.Entry<Integer, List<Integer>> en : details.entrySet()) {
            VoiceAlbumInfo bookInfo = getBookInfo(en.getKey(), reqType);
            if (bookInfo == null) {
                continue;
            }
            long size = 0;
            for (int id : en.getValue()) {
                size += new File(DownloadPathManager.instance().createPath(reqType).getResourcePath(String.valueOf(bookInfo.mVoiceAlbumId), id)).length();
            }
            bookInfo.count = en.getValue().size();
            bookInfo.storageSpace = size;
            bookInfo.mAlbumType = String.valueOf(reqType);
            out.add(bookInfo);
        }

        return out;
    }

    /**
     * Returns null when the info file is missing or empty, or when its JSON cannot be parsed into
     * VoiceAlbumInfo.
     */
    public static VoiceAlbumInfo getBookInfo(int bookId, int reqType) {
        String infoPath = DownloadPathManager.instance().createPath(reqType).getBookInfoPath(String.valueOf(bookId));
        if (new File(infoPath).exists()) {
            String bookInfo = FILE.read(infoPath);
            if (!TextUtils.isEmpty(bookInfo)) {
                try {
                    return PluginRely.jsonToObject(bookInfo, VoiceAlbumInfo.class);
                } catch (JSONCodeException | org.json.JSONException e) {
                    LOG.e(e);
                }
            }
        }
        return null;
    }

    /**
     * Only a 5-second connect timeout is set. On HTTP 200, the open stream is returned and the
     * caller owns closing it. Any other status disconnects and returns null. Network errors are
     * thrown.
     */
    public static InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200)
            return conn.getInputStream();
        conn.disconnect();
        return null;
    }

    /**
     * Changes the locale on the Resources returned by the package manager, then reads the string
     * there. If anything fails, it falls back to the app's own resources in their current locale.
     */
    public static String getStringByLocale(int resId, String language, String country) {
        String string = "";
        try {
            Resources resources = APP.getAppContext().getPackageManager().getResourcesForApplication(APP.getPackageName());
            Configuration conf = resources.getConfiguration(); // 获得设置对象
            conf.setLocale(new Locale(language, country));
            resources.updateConfiguration(conf, null);
            string = resources.getString(resId);
        } catch (Exception e) {
            LOG.E(TAG, "getStringByLocale: = " + e.getMessage());
            string = APP.getResources().getString(resId);
        }
        return string;
    }

    public static boolean isMata40InLandScape() {
        // True only for landscape orientation on a device that HwPadHelper does not flag as a pad.
        return APP.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !HwPadHelper.IS_PAD;
    }

    /**
     * Counts downloaded albums of types 27 and 26 together. Any exception from either scan makes
     * the whole count 0, even if the first scan succeeded.
     */
    public static int getDownloadInfoCount() {
        try {
            List<VoiceAlbumInfo> albumInfos = Utils.loadAlbumList(27);
            albumInfos.addAll(loadAlbumList(26));
            return albumInfos.size();
        } catch (Exception exception) {
            LOG.E(TAG, "getDownloadInfoCount exception: " + exception.getMessage());
        }
        return 0;
    }

    public static void sendVoiceFloatWindowDismissInfo() {
        Intent intent = new Intent();
        intent.setAction("com.torbedor.iReader.dissmiss.voice.float.window.BroadCast");
        // A local broadcast, so only receivers registered in this process through
        // LocalBroadcastManager for this action get it.
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Uses the one-argument SystemProperties.get. Both an empty value and any reflection failure
     * give defaultValue; the failure is also logged.
     */
    public static String getProp(String key, String defaultValue) {
        String value;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", new Class[]{String.class});
            value = (String)getMethod.invoke(clazz, new Object[]{key});
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable e) {
            LOG.E(TAG, "getProp: " + e.getMessage());
            value = defaultValue;
            return value;
        }
    }
}
