/*
 * Works out whether the screen has a notch and how much padding the reading views need around it.
 * Notch detection runs by reflection on a vendor utility class in hasNotchInScreenPlanB. That
 * method fills the shared static flags hasNotch, mIsDiffScreen, mDisplayCutOutW and
 * mIsDiffScreenInMiddle. init then copies hasNotch into mIsDiffScreen, so it reads false unless
 * the probe ran first. The padding getters combine mIsDiffScreen with the orientation from
 * MultiWindowUtil, the split-screen flags kept on APP, the reading config's system-bar setting and
 * the cached hide-notch secure setting. Other methods add or clear a vendor window flag, or set
 * the platform short-edges cutout mode.
 */
package com.torbedor.iReader.tools;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DiffShapeScreenUtil {

    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";// 是否显示刘海
    public static final String TAG = "DiffShapeScreenUtil";
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * True once a notch is detected; getLeftPadding, getTopPadding and getPaddingArray return
     * zero, or an all-zero array, while it is false.
     */
    public static boolean mIsDiffScreen = false;
    /**
     * Starts true and is overwritten only when the vendor notch offset can be read; an offset of
     * 20 or more gives true.
     */
    public static boolean mIsDiffScreenInMiddle = true;
    /**
     * Boxed so that null can mean the secure setting has not been read yet; see isHideNotch.
     */
    public static Boolean sIsHideNotch;
    /**
     * First entry of the vendor notch-size array when it can be read, else 0; exposed through
     * isDiffScreenW.
     */
    public static int mDisplayCutOutW;
    public static int mPaddingTopVertical;
    public static int mPaddingBottomVertical;
    public static int mPaddingLeftRightVertical;
    public static int mPaddingLeftRightLandscape;
    /**
     * Within this class only hasNotchInScreenPlanB assigns it, and hasNotchInScreen returns it
     * whatever context is passed.
     */
    public static boolean hasNotch = false;
    public static final int mMinPaddingTop = Util.dipToPixel2(20);
    public static final int mPaddintTop = Util.dipToPixel2(24);
    /**
     * Status bar height captured once at class load; the padding getters below use it as their
     * padding unit.
     */
    public static final int mDefaultPadding = Util.getStatusBarHeight();
    public static final int mInforBarLRPadding = Util.dipToPixel2(9);

    static {
        mPaddingLeftRightLandscape = Util.getStatusBarHeight();
    }

    /**
     * Sets mIsDiffScreen from the cached hasNotch flag, so the result depends on
     * hasNotchInScreenPlanB having run earlier.
     */
    public static void init(View v) {
        if (Build.VERSION.SDK_INT < 28) {
            mIsDiffScreen = isDiffScreenHuaWei(v);
        } else if (Build.VERSION.SDK_INT >= 28) {
            mIsDiffScreen = isDiffScreenHuaWei(v);
        }
    }



    public static boolean isDiffScreenVivo() {
        return false;
    }

    public static boolean isDiffScreenOppo() {
        return false;
    }

    public static boolean isDiffScreen() {
        return mIsDiffScreen;
    }

    public static boolean isDiffScreenInMiddle() {
        return mIsDiffScreenInMiddle;
    }

    public static int isDiffScreenW() {
        return mDisplayCutOutW;
    }

    /**
     * 检测是否是刘海屏
     */
    public static boolean isDiffScreenHuaWei(View v) {
        boolean dpi = false;
        // A null view gives false without looking at the flag.
        if (v == null) return dpi;
        dpi = hasNotchInScreen(v.getContext());
        return dpi;
    }

    public static boolean isScreenPortrait() {
        return MultiWindowUtil.isScreenPortraitLayout();
    }


    public static boolean hasGroove() {
        // Asks the feature query for id 32; the result is false wherever that query is
        // unavailable.
        return hasProperty(32);
    }

    public static boolean hasProperty(int i) {
        Class FtFeature = null;
        try {
            // Looked up by name so the class still loads on devices without it; any failure,
            // including a missing class, yields false.
            FtFeature = Class.forName("android.util.FtFeature");
            Method method = Util.getMethod(FtFeature, "isFeatureSupport", int.class);
            // A null method from Util.getMethod yields false instead of an invoke on null.
            return null != method ? (Boolean) method.invoke(null, i) : false;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Probes the vendor notch utility by reflection and records the results in the shared flags.
     * The notch check itself must succeed. The size and offset lookups that follow each have their
     * own catch, so failing to read them leaves the notch result and the earlier values of
     * mDisplayCutOutW and mIsDiffScreenInMiddle as they were.
     */
    public static boolean hasNotchInScreenPlanB(Context context) {
        boolean testReuslt = false;

        try {
            ClassLoader cl = context.getClassLoader();
            Class myc = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = myc.getMethod("hasNotchInScreen");
            // The method is static, so the receiver passed to invoke is ignored.
            testReuslt = (boolean) get.invoke(myc);
            mIsDiffScreen = testReuslt;
            boolean isNotch = false;

            try {
                Method getSize = myc.getMethod("getNotchSize");
                if (null != getSize) {
                    int[] notchSize = (int[]) getSize.invoke(myc);
                    if (notchSize != null && notchSize.length > 0) {
                        mDisplayCutOutW = notchSize[0];
                    }
                }
            } catch (Exception e) {
            }

            try {
                Method notchOffset = myc.getMethod("getNotchOffset");
                if (null != notchOffset) {
                    // Example: an offset of 24 gives true, while 12 gives false.
                    isNotch = ((int) notchOffset.invoke(myc)) >= 20;
                    mIsDiffScreenInMiddle = isNotch;
                }
            } catch (Exception e) {
            }
        } catch (ClassNotFoundException e) {
            testReuslt = false;
			LOG.E("test", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			testReuslt = false;
			LOG.E("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			testReuslt = false;
			LOG.E("test", "hasNotchInScreen Exception");
		} finally {
			// Runs on every exit path, so a failed probe also sets hasNotch to false.
			hasNotch = testReuslt;
		}
		return testReuslt;
	}

	/**
	 * Ignores context and returns the flag that hasNotchInScreenPlanB left, which is false by
	 * default.
	 */
	public static boolean hasNotchInScreen(Context context) {
		return hasNotch;
	}

    /**
     * Huawei刘海模式适配，开启全屏显示FLAG（刘海模式）
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null)
            return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // Wraps the window attributes in the vendor extension class and adds
            // FLAG_NOTCH_SUPPORT; on devices without the class only a log line results. No
            // setAttributes follows here; changeFullScreenInMulitWindow pushes the decor view's
            // params through updateViewLayout when asked.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            LOG.E("test", "other Exception");
        }
    }

    public static void setFullScreenWindowLayoutInDisplayCutout(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null)
            return;

        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // The constructor takes WindowManager.LayoutParams, so any other subclass makes
            // newInstance throw IllegalArgumentException, which ends in the last catch.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            LOG.E("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            LOG.E("test", "other Exception");
        }
    }

    /**
     * Huawei刘海模式适配，取消全屏显示FLAG（刘海模式）
     */
    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null)
            return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            // Mirrors the add path, clearing the same flag through clearHwFlags.
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            LOG.E("test", "hw clear notch screen flag api error");
        } catch (NoSuchMethodException e) {
            LOG.E("test", "hw clear notch screen flag api error");
        } catch (IllegalAccessException e) {
            LOG.E("test", "hw clear notch screen flag api error");
        } catch (InstantiationException e) {
            LOG.E("test", "hw clear notch screen flag api error");
        } catch (InvocationTargetException e) {
            LOG.E("test", "hw clear notch screen flag api error");
        } catch (Exception e) {
            LOG.E("test", "other Exception");
        }
    }

    /**
     * 根据分屏状态开启或取消全屏显示FLAG(刘海模式)
     */
    public static void changeFullScreenInMulitWindow(Activity activity, boolean isForLayout) {
		if (activity == null || activity.getWindow() == null)
			return;

		// Only notched screens are touched: split-screen on API 24+ clears the flag, and every
		// other case sets it.
		if (hasNotchInScreen(activity)) {
			if (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode()) {
				DiffShapeScreenUtil.setNotFullScreenWindowLayoutInDisplayCutout(activity.getWindow());
			} else {
				DiffShapeScreenUtil.setFullScreenWindowLayoutInDisplayCutout(activity.getWindow());
			}

			// When isForLayout is true, the decor view's window params are reapplied so the flag
			// change reaches the window manager; each null step returns quietly.
			if (isForLayout) {
				Window window = activity.getWindow();
				if (window == null)
					return;
				View decorView = window.getDecorView();
				if (decorView == null)
					return;
				ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();
				if (layoutParams == null)
					return;
				if (layoutParams instanceof WindowManager.LayoutParams) {
					window.getWindowManager().updateViewLayout(decorView, layoutParams);
				}
			}
		}
	}

	/**
	 * Window在刘海屏的显示区域，在使用LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES的模式下生效，
	 * 会根据具体的刘海屏手机情况，对应用窗口进行下移或右移。此时需要调用window.setAttributes使其生效，否则无效。
	 */
    public static void setDisplayCutoutShortEdges(Window window) {
        if (window == null) return;

        // Below API 28 the cutout-mode field does not exist, so nothing happens.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    public static int getLeftPadding() {
        // Only landscape outside split-screen gets left padding, equal to the status bar height.
        if (!mIsDiffScreen) return 0;
        boolean isPortrait = isScreenPortrait();
        if ((isPortrait || APP.isInMultiWindowMode)) {
            return 0;
        } else {
            return mDefaultPadding;
        }
    }

	public static int getTopPadding() {
		if (!mIsDiffScreen) return 0;
        boolean isPortrait = isScreenPortrait();
        // Reads as isPortrait || (multi-window && not bottom), since && binds tighter. Example:
        // the top half of a landscape split gets padding unless the system bar is shown, and
        // landscape full screen gets padding only when the notch is hidden in system settings.
        if ((isPortrait || APP.isInMultiWindowMode && !APP.isInMultiWindowBottom)) {
            if (ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                return 0;
            } else {
                return mDefaultPadding;
            }
        } else {
            if (isHideNotch()) {
                return mDefaultPadding;
            } else {
                return 0;
            }
        }
    }

	/**
	 * Returns four pixel values whose first two are the left and top padding, as the locals show;
	 * the third is used for the right-hand split position. On API 28+ with a current activity, the
	 * split position picks the side: portrait full screen pads the top, landscape full screen the
	 * left, the top half the top, the left half the left, the right half the third entry, and the
	 * bottom half nothing.
	 */
	public static int[] getPaddingArray() {
		// initialize the ret
        int[] ret = {0, 0, 0, 0};
        //If device does not have a notch screen, return directly
        if (!mIsDiffScreen) {
            return ret;
        }

        boolean isPortrait = isScreenPortrait();

        int sdkLevel = Build.VERSION.SDK_INT;
        boolean systemSupport = sdkLevel >= Build.VERSION_CODES.P;
        if (APP.getCurrActivity() != null && systemSupport) {
            MultiWindowUtil.ActivityPosition actPos = MultiWindowUtil.getActivityPositionInScreen(APP.getCurrActivity());
            if (MultiWindowUtil.ActivityPosition.NOIN_MULITIMODE == actPos) {
                int left = 0, top = 0;
                if (isPortrait) {
                    top = mDefaultPadding;
                } else {
                    left = mDefaultPadding;
                }
                ret = new int[]{left, top, 0, 0};
            } else if (MultiWindowUtil.ActivityPosition.TOP == actPos) {
                ret = new int[]{0, mDefaultPadding, 0, 0};
            } else if (MultiWindowUtil.ActivityPosition.BOTTOM == actPos) {
                ret = new int[]{0, 0, 0, 0};
            } else if (MultiWindowUtil.ActivityPosition.LEFT == actPos) {
                ret = new int[]{mDefaultPadding, 0, 0, 0};
            } else if (MultiWindowUtil.ActivityPosition.RIGHT == actPos) {
                ret = new int[]{0, 0, mDefaultPadding, 0};
            }
        } else {
            // Below API 28, or with no current activity, only full screen and split are told
            // apart; a landscape split pads the first three entries and a portrait split the top.
            if (MultiWindowUtil.ActivityPosition.NOIN_MULITIMODE == MultiWindowUtil.getActivityPositionInScreen(APP.getCurrActivity())) {
                int left = 0, top = 0;
                if (isPortrait) {
                    top = mDefaultPadding;
                } else {
                    left = mDefaultPadding;
                }
                ret = new int[]{left, top, 0, 0};
            } else {
                if (!isPortrait) {
                    ret = new int[]{mDefaultPadding, mDefaultPadding, mDefaultPadding, 0};
                } else {
                    ret = new int[]{0, mDefaultPadding, 0, 0};
                }
            }
        }
        return ret;
    }

    /**
     * Returns fixed arrays that ignore mIsDiffScreen; the second entry drops to 0 when the reading
     * config shows the system bar.
     */
    public static int[] getPortraitPadding() {
        if (APP.getCurrActivity() != null) {
            MultiWindowUtil.getActivityPositionInScreen(APP.getCurrActivity());
        }
        if (ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            return new int[]{mDefaultPadding, 0, mDefaultPadding, mDefaultPadding};
        } else {
            return new int[]{mDefaultPadding, mDefaultPadding, mDefaultPadding, mDefaultPadding};
        }
    }

    public static int[] getLandscapePadding() {
        return new int[]{mDefaultPadding, 0, mDefaultPadding, 0};
    }

	public static boolean isNeedLeftPadding() {
        // Like getLeftPadding but without the split-screen exception.
        return mIsDiffScreen && !isScreenPortrait();
    }

    public static boolean isNeedTopPadding() {
        boolean isPortrait = isScreenPortrait();
        // Matches the branch of getTopPadding that yields mDefaultPadding for portrait or for a
        // split that is not the bottom half.
        return mIsDiffScreen && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()
                && (isPortrait || APP.isInMultiWindowMode && !APP.isInMultiWindowBottom);
    }

    public static boolean isHideNotch() {
        // Read once from the secure setting, where the default 0 makes an absent value mean shown,
        // and then cached; later changes are seen only after sIsHideNotch is set back to null.
        if (sIsHideNotch == null) {
            sIsHideNotch = Settings.Secure.getInt(APP.getAppContext().getContentResolver(), DiffShapeScreenUtil.DISPLAY_NOTCH_STATUS, 0) == 1; // 0不隐藏 1隐藏
        }
        return sIsHideNotch;
    }

    public static void registernNotchStatus(ContentObserver observer) {
        Uri uri = Settings.Secure.getUriFor(DISPLAY_NOTCH_STATUS);
        // notifyForDescendants is false, so only this exact setting URI triggers the observer;
        // pair each call with unRegisternNotchStatus.
        APP.getAppContext().getContentResolver().registerContentObserver(uri, false, observer);
    }

    public static void unRegisternNotchStatus(ContentObserver observer) {
        APP.getAppContext().getContentResolver().unregisterContentObserver(observer);
    }

}
