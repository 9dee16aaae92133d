/*
 * Shows a one-time bar at the bottom of an activity that points the user to the night-mode
 * settings, and provides a clock check for night hours. showNightSnackbar returns early on a null
 * activity, when automatic night switching is already on, or when the stored show count has
 * reached MAX_SHOW_COUNT. Otherwise it raises the count, builds a gray bar with a message on the
 * left and a settings action on the right, and adds the bar directly to the activity's window. The
 * bar is removed after five seconds, or when the action is tapped, which also opens the settings
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Calendar;

/**
 * 夜间模式通知栏提示帮助类<br>
 */
public class NightModeUtils2 {

	/**
	 * Preference key under which the number of showings is stored.
	 */
	public static final String SNACKBAR_KEY = "night_mode_snackbar_key";
	//最大展示次数
	public static final int MAX_SHOW_COUNT = 1;
	public static boolean enabled = true;

	/**
	 * 当前事件是否在夜间
	 * @return true  是
	 *         false 否
	 */
	public static boolean isNightTime() {
		Calendar calendar = Calendar.getInstance();

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		//晚上10点到早上7点
		LOG.I("isNightTime", "isNightTime hour:" + hour);
		// Uses the local hour: 22 and 23 count as night, as do 0 through 6; from 7:00 onwards it
		// is day.
		return (hour >= 22) || (hour <  7);
	}

	/**
	 * 夜间模式提示条
	 * @param activity
	 */
	public static void showNightSnackbar(final Activity activity) {
		if (activity == null) {
			return;
		}

		if (ConfigMgr.getInstance().getGeneralConfig().mAutoNightSwitch) {
			return;
		}

		//Read Show count;
		int showCount = SPHelperTemp.getInstance().getInt(SNACKBAR_KEY, 0);
		if(showCount >= MAX_SHOW_COUNT) {
			return;
		}
		// The count is saved before the bar is built, so the single allowed showing is used up
		// even if anything below throws.
		SPHelperTemp.getInstance().setInt(SNACKBAR_KEY, ++showCount);

		RelativeLayout layoutMain = new RelativeLayout(APP.getAppContext());
		layoutMain.setBackgroundColor(Color.GRAY);

		TextView tvSnackbar = new TextView(APP.getAppContext());
		tvSnackbar.setGravity(Gravity.CENTER);
		tvSnackbar.setText(APP.getString(R.string.night_snackbar_message));
		tvSnackbar.setTextSize(16);
		tvSnackbar.setTextColor(activity.getResources().getColor(R.color.color_dark_text_primary));

		RelativeLayout.LayoutParams layoutParamsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				Util.dipToPixel(APP.getAppContext(), 50));
		layoutParamsTv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTv.addRule(RelativeLayout.CENTER_VERTICAL);
		// Both text views are 50 dp tall, centred vertically, and set 20 dp in from their own
		// edge.
		layoutParamsTv.leftMargin = Util.dipToPixel(APP.getAppContext(), 20);

		layoutMain.addView(tvSnackbar, layoutParamsTv);

		TextView tvGoSetting = new TextView(APP.getAppContext());
		tvGoSetting.setGravity(Gravity.CENTER);
		tvGoSetting.setText(APP.getString(R.string.night_snackbar_action));
		tvGoSetting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvGoSetting.setTextColor(Color.BLUE);

		RelativeLayout.LayoutParams layoutParamsTvSetiing = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				Util.dipToPixel(APP.getAppContext(), 50));
		layoutParamsTvSetiing.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsTvSetiing.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsTvSetiing.rightMargin = Util.dipToPixel(APP.getAppContext(), 20);

		layoutMain.addView(tvGoSetting, layoutParamsTvSetiing);

		final WindowManager windowManager = (WindowManager) activity.getWindowManager();

		LayoutParams layoutParams = new LayoutParams();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = R.style.autoNightAnim;
		layoutParams.type = LayoutParams.TYPE_APPLICATION;
		// Not focusable, so the bar does not take key input away from the activity underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.alpha = 1.0f;

		windowManager.addView(layoutMain, layoutParams);

		final Runnable timerRunable = new Runnable() {
			public void run() {
				windowManager.removeView(layoutMain);
			}
		};
		// Removes the bar after 5000 ms through the application handler.
		IreaderApplication.getInstance().getHandler().postDelayed(timerRunable, (1000 * 5));
		layoutMain.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
			}

			// Once the bar leaves the window, the pending removal is cancelled so the timer does
			// not try to remove it a second time.
			public void onViewDetachedFromWindow(View v) {
				IreaderApplication.getInstance().getHandler().removeCallbacks(timerRunable);
			}
		});

		tvGoSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancels the timer before removing the bar by hand, then opens the reader
				// settings screen with the "default" settings type and a slide-in transition.
				IreaderApplication.getInstance().getHandler().removeCallbacks(timerRunable);
				windowManager.removeView(layoutMain);

				Intent i = new Intent(activity, ActivityReaderSetting.class);
				i.putExtra("setting_type", "default");
				activity.startActivity(i);
				Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	public static void refreshActivityNight() {
	}
}
