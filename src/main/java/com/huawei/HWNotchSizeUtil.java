/*
 * Reads a notch description from system properties by reflection once, when the singleton is
 * built, parses it into integers and rescales them to the current screen. getInstance creates the
 * single instance under a class lock, and the constructor's init fills every field that the
 * getters use. The size, offset and corner getters return zeros while no notch property is present
 * or it had fewer than four fields; otherwise each raw value goes through calculateSize.
 * isEnableNotchMode adds orientation, multi-window and system-bar checks, and
 * getTopPaddingOffsetInNotch uses it to choose a top padding.
 */
package com.huawei;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HWNotchSizeUtil {
    /**
     * Set once and never cleared, so the properties are read only once per process.
     */
    private static HWNotchSizeUtil mInstance;
    /**
     * Resolution width and height from properties; 0 when unset or not read, which turns scaling
     * off.
     */
    private int mRogW = 0;
    private int mRogH = 0;
    /**
     * Divisor in calculateSize, filled only when the notch property is non-empty.
     */
    private int mDefaultWidth = 0;
    private int mInforBarHeigt = 0;
    public Method mSystemProperties_GetMethod_String;
    public Method mSystemProperties_GetMethod_int;
    public String mNotchProp;
    /**
     * Parsed fields in property order: the getters use index 0 and 1 as size, 2 as offset and 3 as
     * corner. Null when the property is empty or has fewer than four fields.
     */
    private int[] NOTCH_PARAMS;
    public static String TAG = "HWNotchSizeUtil";

    private HWNotchSizeUtil() {
        init();
    }

    public static HWNotchSizeUtil getInstance() {
        synchronized (HWNotchSizeUtil.class) {
            // Checked inside the lock so that concurrent first callers build only one instance.
            if (mInstance == null) {
                mInstance = new HWNotchSizeUtil();
            }
        }
        return mInstance;
    }

    public boolean hasNotchInScreen() {
        return !TextUtils.isEmpty(mNotchProp);
    }

    public int[] getNotchSize() {
        if (hasNotchInScreen() && NOTCH_PARAMS != null) {
            return new int[]{calculateSize(NOTCH_PARAMS[0]),calculateSize(NOTCH_PARAMS[1])};
        } else {
            return new int[]{0,0};
        }
    }

    public int getNotchOffset() {
        if (hasNotchInScreen() && NOTCH_PARAMS != null) {
            return calculateSize(NOTCH_PARAMS[2]);
        } else {
            return 0;
        }
    }

    public int getNotchCorner() {
        if (hasNotchInScreen() && NOTCH_PARAMS != null) {
            return calculateSize(NOTCH_PARAMS[3]);
        } else {
            return 0;
        }
    }

    private int calculateSize(int notchOriginalSize) {
        int size = notchOriginalSize;

        // Any zero input would leave no valid scale, and a zero mDefaultWidth would divide by
        // zero, so the raw value is returned as is.
        if (mDefaultWidth == 0 || mRogW==0 || mRogH==0) {
            Log.w(TAG, "calculateSize error mRogWidth = " + mRogW + "mRogWHeigth = "+mRogH+", mDefaultWidth = " + mDefaultWidth);
            return size;
        }

		// Scales by the shorter resolution side over the display width, multiplying first to keep
		// integer precision: raw 80, sides 1080 by 2340, width 1440 gives 80*1080/1440 = 60.
		int minSide = (mRogW < mRogH) ? mRogW : mRogH;
        if (mDefaultWidth != minSide) {
            size = (size * minSide) / mDefaultWidth;
        }

        Log.d(TAG, "mRogWidth = " + mRogW + "mRogWHeigth = "+mRogH+", mDefaultWidth = " + mDefaultWidth + "size = " + size);
        return size;
    }

    private void init() {
        try {
            Class cl = Class.forName("android.os.SystemProperties");

            if (mSystemProperties_GetMethod_String == null)
                mSystemProperties_GetMethod_String = Util.getMethod(cl, "get", String.class, String.class);

            if (mSystemProperties_GetMethod_int == null)
                mSystemProperties_GetMethod_int = Util.getMethod(cl, "getInt", String.class, int.class);

            if (mSystemProperties_GetMethod_String != null) {
                // The empty default makes an absent property read as empty, so hasNotchInScreen
                // turns false.
                mNotchProp = (String) mSystemProperties_GetMethod_String.invoke(null, "ro.config.hw_notch_size", "");
                Log.e(TAG, "hw_notch_size mNotchProp  " + mNotchProp);

                if (!TextUtils.isEmpty(mNotchProp)) {
                    String[] values = mNotchProp.split(",");

                    int length = values.length;
                    if (length < 4) {
                        NOTCH_PARAMS = null;
                        Log.e(TAG, "hw_notch_size conifg error");
                    } else {
                        // Sized to every field, so extra fields past the fourth are kept but never
                        // read.
                        NOTCH_PARAMS = new int[length];
                        for (int j = 0; j < length; j++) {
                            try {
                                // Decimal or signed text goes through Float.parseFloat and is
                                // truncated, so "12.7" becomes 12; text that neither parser
                                // accepts becomes 0.
                                if (TextUtils.isDigitsOnly(values[j])) {
                                    NOTCH_PARAMS[j] = Integer.parseInt(values[j]);
                                } else {
                                    NOTCH_PARAMS[j] = (int) Float.parseFloat(values[j]);
                                }
                            } catch (Exception e) {
                                NOTCH_PARAMS[j] = 0;
                            }
                            Log.e(TAG, "hw_notch_size NOTCH_PARAMS  " + NOTCH_PARAMS[j]);
                        }
                    }
                    mDefaultWidth = DeviceInfor.DisplayWidth();
                } else {
                    NOTCH_PARAMS = null;
                }
            }

            if (mSystemProperties_GetMethod_int != null) {
                // A default of 0 leaves calculateSize unscaled when the property is unset.
                mRogW = (int) mSystemProperties_GetMethod_int.invoke(null, "persist.sys.rog.width", 0);
                mRogH = (int) mSystemProperties_GetMethod_int.invoke(null, "persist.sys.rog.height", 0);
            }

            // The info-bar height is cached here and not refreshed later.
            mInforBarHeigt = ConfigMgr.getInstance().getReadConfig().buildRenderConfig().getInfoBarHeight();
        } catch (ClassNotFoundException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        }
    }


    public int getTopPaddingOffsetInNotch(int offset, boolean isHasInfoBar) {
        int result = offset;
        if (isEnableNotchMode()) {
            int inforBarHeight = 0;
            // The info bar is subtracted only when the caller reports one and bit 0x10 of the read
            // config's enable flag is set.
            inforBarHeight = (isHasInfoBar && (ConfigMgr.getInstance().getReadConfig().getEnableFlag() & 0x10) != 0) ? mInforBarHeigt : 0;
            // Scaled notch height 80 with an info bar of 90 gives -10, so the caller's offset is
            // kept; with no info bar the result is 80.
            result = getNotchSize()[1] + 0 - inforBarHeight;
            result = result > 0 ? result : offset;
        }

        return result;
    }

    /**
     * 有刘海、竖屏、非分屏且不显示系统栏时启用刘海适配
     */
    public boolean isEnableNotchMode() {
        boolean result = false;
        if (hasNotchInScreen() && isScreePortrait() && !APP.isInMultiWindowMode && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            result = true;
        }

        return result;
    }

    public static boolean isScreePortrait() {
        // Two orientation values count as portrait: the platform portrait constant and 7.
        return IreaderApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || IreaderApplication.getInstance().getResources().getConfiguration().orientation == 7;
    }
}
