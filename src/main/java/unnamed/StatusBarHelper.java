/*
 * Chooses and caches one process-wide status bar mode from the Android version and device brand,
 * then applies window flags, colours and light or dark status bar text. statusBarMode starts at
 * MODE_DEFAULT and is settled by the first setStatusBarMode call; needDrawStatusBarCover,
 * getStatusBarCoverColor and supportSetStatusBarMode only read the cached value, so before that
 * call they see MODE_DEFAULT. The other helpers set padding, flags and colours on an activity or
 * dialog window according to the API level.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;

public class StatusBarHelper {
	
	/** 默认*/
	public static final int MODE_DEFAULT = 0;
	
	/** 不支持*/
	public static final int MODE_UNSUPPORTED = 1;
	
	/** Android4.4*/
	public static final int MODE_TRANSLUCENT = 2;

	/** nubia**/
	public static final int MODE_NUBIA = 3;
	
	/** Android6.0*/
	public static final int MODE_LIGHT_TEXT = 4;
	
	/**
	 * 当前状态栏模式
	 */
	public static int statusBarMode = MODE_DEFAULT;
	
	
	/**
	 * 设置状态栏白字、黑字模式。
	 * @param activity 当前Activity
	 * @param isLightMode noitice 注意 Android6.0以下无法设置状态栏字体颜色
	 * @return 状态栏模式
	 */
	public static int setStatusBarMode(Activity activity, boolean isLightMode) {
		Window window = null;
		if (null != activity) {
			window = activity.getWindow();
		}
		// The first call settles the mode: below API 19 unsupported, 23 and up light text (applied
		// now), 19 to 22 translucent. This overload never picks MODE_NUBIA.
		if (MODE_DEFAULT == statusBarMode) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				statusBarMode = MODE_UNSUPPORTED;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				StatusBarUtil.setStatusBarLightMode(window, isLightMode);
				statusBarMode = MODE_LIGHT_TEXT;
			} else {
				statusBarMode = MODE_TRANSLUCENT;
			}
		} else if (MODE_LIGHT_TEXT == statusBarMode) {
			StatusBarUtil.setStatusBarLightMode(window, isLightMode);
		}
		return statusBarMode;
	}
	
	
	/**
	 * 设置状态栏白字、黑字模式。
	 * @param params 窗口参数
	 * @param rootView view
	 * @param isLightMode noitice 注意 Android6.0以下无法设置状态栏字体颜色
	 * @return 状态栏模式
	 */
	public static int setStatusBarMode(WindowManager windowManager, WindowManager.LayoutParams params,
			View rootView, boolean isLightMode) {
		if (MODE_DEFAULT == statusBarMode) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				statusBarMode = MODE_UNSUPPORTED;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				StatusBarUtil.setStatusBarLightMode(rootView, isLightMode);
				// On nubia devices at API 23+, light mode is applied on this first call only;
				// later calls skip it, and needDrawStatusBarCover returns true instead.
				if ("nubia".equalsIgnoreCase(Build.BRAND)) {
					statusBarMode = MODE_NUBIA;
				} else {
					statusBarMode = MODE_LIGHT_TEXT;
				}

			} else {
				statusBarMode = MODE_TRANSLUCENT;
			}
		} else if (MODE_LIGHT_TEXT == statusBarMode) {
			StatusBarUtil.setStatusBarLightMode(rootView, isLightMode);
		}
		return statusBarMode;
	}

	/**
	 * 是否绘制状态栏蒙层
	 * @return
	 */
	public static boolean needDrawStatusBarCover() {
		// True for translucent devices (API 19 to 22) and for nubia devices.
		return MODE_TRANSLUCENT == statusBarMode || MODE_NUBIA == statusBarMode;
	}

	/**
	 * 获取状态栏遮层颜色
	 * @return
	 */
	public static int getStatusBarCoverColor() {
		int coverColor;
		// Relies on the constants' order: MODE_DEFAULT, MODE_UNSUPPORTED, MODE_TRANSLUCENT and
		// MODE_NUBIA (0 to 3) are all below MODE_LIGHT_TEXT (4).
		if (statusBarMode < MODE_LIGHT_TEXT && ThemeUtil.needAddStatusCover()) {
			coverColor  =  ThemeManager.getInstance().getColor(R.color.theme_statusbar_cover_color);
		} else {
			coverColor = ThemeManager.getInstance().getColor(R.color.theme_bookshelf_statusbar_color);
		}
		return coverColor;
	}
	
	/**
	 * 是否支持设置状态栏白字、黑字模式。
	 * @return 是否支持
	 */
	public static boolean supportSetStatusBarMode() {
		// Among the defined modes, only MODE_LIGHT_TEXT passes this test.
		return MODE_LIGHT_TEXT <= statusBarMode;
	}
	/**
	 * 初始化沉浸式状态栏
	 * @param activity activity
	 * @param top z指定padding
	 * @param height z指定状态栏高度
	 */
	public static void initBaseStatusBar(Activity activity, int top, int height) {
		if (activity == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (activity != null) {
				Window window = activity.getWindow();
				View layoutFrame = window.getDecorView().findViewById(android.R.id.content);
				if (layoutFrame != null) {
					// top is added to the current top padding, so each call adds it again; left,
					// right and bottom padding are reset to 0.
					layoutFrame.setPadding(0, layoutFrame.getPaddingTop() + top, 0, 0);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// API 23+ only adds bar-background drawing with a transparent colour; 21 to 22
					// also sets the fullscreen-layout and stable flags; 19 to 20 falls back to a
					// translucent status bar.
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setStatusBarColor(Color.TRANSPARENT);

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
							| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.TRANSPARENT);

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
			}
		}
	}
	
	/**
	 * 设置状态栏背景
	 * @param activity activity
	 * @param color window color
	 */
	public static void setWindowStatusBarColor(Activity activity, int color) {
		if (null == activity) {
			return;
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// color is a resource id, resolved through the activity's resources; any
				// exception, such as a missing resource, is logged and swallowed. Below API 21
				// nothing changes.
				window.setStatusBarColor(activity.getResources().getColor(color));
			} 
		} catch (Exception e) {
			LOG.e(e);
		}
	}
	
	public static int getStatusBarCoverColor(int color) {
		// In night mode the input is ignored and black at alpha round(255 * 0.6) = 153 is
		// returned; otherwise color is returned unchanged.
		return ConfigMgr.getInstance().getGeneralConfig().isEnableNight(IreaderApplication.getInstance()) ? Color.argb(Math.round(255 * 0.6F), 0, 0, 0) : color;
	}
	
	/**
	 * Unlike the Activity overload, color here is a colour value, not a resource id. A null dialog
	 * throws inside the try and yields false. At API 19 to 20 it returns true after setting only
	 * translucency, with no colour applied.
	 */
	public static boolean setWindowStatusBarColor(Dialog activity, int color) {
		boolean isChangeColor = false;
		try {
			Window window = activity.getWindow();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);
				isChangeColor = true;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				isChangeColor = true;
			}
		} catch (Exception e) {
			LOG.e(e);
		}
		return isChangeColor;
	}
}
