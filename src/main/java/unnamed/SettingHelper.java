/*
 * Back end for the reader's settings screens. Two URL settings are written to a SharedPreferences
 * file that the constructor opens. The page-turn, reading and display options go unchanged to a
 * ConfigChanger owned by this instance. Comic zoom, sensor and network-alert settings go to static
 * CartoonHelper setters instead. None of these setters checks the range of a numeric value.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.tools.Util;

public class SettingHelper {
	public ConfigChanger configChanger = new ConfigChanger();
	/**
	 * This exact spelling names the preference file, so changing it would open a different file
	 * and lose the stored URLs.
	 */
	public static final String PREFS_NAME = "SettingHepler";
	public SharedPreferences prefs = null;
	public static final String KEY_ACCOUNT_SAFETY_URL = "AccountSafetyUrl";
	public static final String KEY_AUTO_BUY_URL = "AutoBuyUrl";
	public SettingHelper()
	{
		// The application context must be available when the helper is created.
		prefs = APP.getAppContext().getSharedPreferences(PREFS_NAME, APP.getPreferenceMode());
	}
	/**
	 * <p>方法说明:设置账号安全URL </p>
	 */
	public void setAccountSafetyURL(String url)
	{
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				Util.setSetting(prefs, KEY_ACCOUNT_SAFETY_URL, url);
			}
		}
		
	}
	/**
	 * <p>方法说明: 获取自动购买URL</p>
	 */
	public String getAutoBuyURL()
	{
		return "";
	}
	/**
	 * <p>方法说明: 设置自动购买URL</p>
	 */
	public void setAutoBuy(String url)
	{
		// Uses the same filter as setAccountSafetyURL but stores under KEY_AUTO_BUY_URL.
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				Util.setSetting(prefs, KEY_AUTO_BUY_URL, url);
			}
		}
	}
	public void setDoubleClickZoomEffect(boolean doubleClickZoomEffect) {
		CartoonHelper.setDoubleClickZoomable(doubleClickZoomEffect);
	}
	/**
	 * S 翻页模式 设置-----------------------------------------------------------------
	 */
	/**
	 * 开启或屏蔽双页展示
	 * @param enabled
	 */
	public void setGroupItemReadHBookCover(boolean enabled) {
		configChanger.enableTwoPage(enabled);
	}
	/**
	 * 音量键翻页
	 */
	public void setReadSoundkey(boolean enabled) {
		configChanger.enableVolumeKey(enabled);
	}
	
	/**
	 * 全局生效
	 */
	public void setGlobalRealBook(boolean enabled){
		configChanger.enableGlobalRealBook(enabled);
	}
	
	/**
	 * 屏蔽动画
	 */
	public void setSoftOpenBookEffect(boolean enabled){
		// The flag is passed to disableAnimation as it is, so its meaning follows that method.
		configChanger.disableAnimation(enabled);
	}
	/**
	 * 全屏翻下一页
	 */
	public void setFullscreenNextpage(boolean enabled){
		configChanger.enableFullScreenNextPage(enabled);
	}
	/**
	 * E 翻页模式 设置-----------------------------------------------------------------
	 */
	
	
	/**
	 * S 读取设置-----------------------------------------------------------------
	 */
	/**
	 * 是否开启云同步
	 */
	public void setReadCloudSysch(boolean enabled) {
		configChanger.enableCloud(enabled);
	}
	/**
	 * 自动休息的分钟数
	 * @param sleepValue
	 */
	public void setSleepValue(int sleepValue) {
		// The minute count is forwarded without any range check.
		configChanger.restMindTimeTo(sleepValue);
	}
	/**
	 * 显示系统状态栏
	 */
	public void setReadShowState(boolean enabled) {
		configChanger.enableShowSysBar(enabled);
	}
	/**
	 * 显示头部信息
	 */
	public void setReadShowTopinfobar(boolean enabled) {
		configChanger.enableShowTopInfoBar(enabled);
	}
	/**
	 * 显示底部信息
	 */
	public void setReadShowBottominfobar(boolean enabled) {
		configChanger.enableShowBottomInfoBar(enabled);
	}
	/**
	 * 显示沉浸式状态栏
	 * @param enabled
	 */
	public void setReadShowImmersive(boolean enabled) {
		configChanger.enableShowImmersive(enabled);
	}
	/**
	 * 阅读页电源电量显示
	 * @param enabled
	 */
	public void setReadShowBattarytype(boolean enabled) {
		configChanger.enableShowBatteryNumber(enabled);
	}
	/**
	 * E 读取设置-----------------------------------------------------------------
	 */
	
	
	/**
	 * S 其他设置-----------------------------------------------------------------
	 */
	/**
	 * 设置屏幕常亮时长
	 * @param progressPos
	 */
	public void setLightValue(int progressPos) {
		// progressPos is forwarded as it is, with no mapping or range check here.
		configChanger.customLightUpTimeTo(progressPos);
	}
	/**
	 * 设置进度条显示样式
	 * @param styleValue
	 */
	public void setProgressShowStyle(int styleValue) {
		configChanger.restReadProgStyleTo(styleValue);
	}
	/**
	 * 设置重力感应
	 * @param enable
	 */
	public void setSensorEffect(boolean enable) {
		// The static CartoonHelper holds this setting, so it is not tied to this instance's
		// ConfigChanger.
		CartoonHelper.setSensorEnable(enable);
	}
	/**
	 * 设置网络状态提示
	 * @param enable
	 */
	public void setNetworkEffect(boolean enable) {
		CartoonHelper.setNetworkAlertEnable(enable);
	}
	/**
	 * E 其他设置-----------------------------------------------------------------
	 */
}
