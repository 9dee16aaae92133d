/*
 * Gathers a snapshot of reader settings, permission states, installed plugins and shelf books as
 * events, writes them to size-capped log files, then hands an upload job to an AsyncTaskThread.
 * Events pass through event(String, HashMap), which turns a key/value map into JSON text and
 * queues it in pendingEvents. flushEventsToFile drains that queue into files named from getLogPath
 * plus a running fileIndex. tryUpload runs the sequence in order. Each method reuses one map for
 * many events, which works because every event is serialized before the map is cleared.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_General;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReadEventUploader {

	/**
	 * Soft limit in bytes (10240) for one log file. It is checked only at flush points, so a file
	 * can grow past it by the records written since the last check.
	 */
	public static final int maxFileSize = 1024 * 10; // 10k
	public static final String sdFilePrefix = "sdfile";
	/**
	 * Made once per instance. It goes into every log file name, into each record's JSON and into
	 * the upload parameters, so all files of one instance share it.
	 */
	public String sessionId;
	/**
	 * Suffix of the next log file. It starts at 0, rises by one for each file flushEventsToFile
	 * opens and is never reset, so later flushes of the same instance write to new names.
	 */
	public int fileIndex;

	/**
	 * Filled by event() and emptied only after flushEventsToFile writes it without an error.
	 */
	public ArrayList<EventRecord2> pendingEvents;

	public ReadEventUploader() {
		sessionId = UploadHelper.generateRecordId();
		pendingEvents = new ArrayList<EventRecord2>();
	}

	/**
	 * Emits one shelf_book event per book row, with the bookid, name and class columns sent as
	 * bid, bookname and cag. The null arguments fetch every book. Any exception ends the loop
	 * quietly and skips the remaining rows; the cursor is closed in finally either way.
	 */
	private void logShelfBooks() {
		HashMap<String, String> params = new HashMap<String, String>();
		Cursor c = DBAdapter.getInstance().queryBooks(null, null, null);
		try {
			while (c.moveToNext()) {
				String bookName = c.getString(c.getColumnIndex("name"));
				String bookClass = c.getString(c.getColumnIndex("class"));
				String bid = c.getString(c.getColumnIndex("bookid"));
				params.clear();
				params.put("bid", bid);
				params.put("bookname", bookName);
				params.put("cag", bookClass);
				event("shelf_book", params);
			}
		} catch (Exception e) {
		} finally {
			Util.close(c);
		}
	}

	/**
	 * Reads both config objects once and emits one event per setting in a fixed order, starting
	 * with setting_begin. Switches are sent as tg "1"/"0" and numbers as val or set strings. At
	 * the end it passes its map to logMoreSettings, which reports overlapping settings again under
	 * other names.
	 */
	private void logSettings() {

		ConfigMgr configMgr = ConfigMgr.getInstance();
		Config_Read cr = configMgr.getReadConfig();
		Config_General cg = configMgr.getGeneralConfig();

		// This event uses the String overload, so its value is the account and device URL
		// parameter strings joined by "&", not JSON.
		event("setting_begin", Account.getInstance().getUrlParam() + "&" + Device.getUrlParam());

		// The same map is used for every event below. event() serializes it at once, so clearing
		// it before each setting keeps the events apart.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("val", String.valueOf(cg.mReaderSkin));
		event("shelf_skin", params);

		// 护眼模式开关
		params.clear();
		params.put("tg", String.valueOf(cr.mProtectEyes ? 1 : 0));
		event("mu_EyePro_Status", params);

		// 护眼模式弹出开关
		params.clear();
		params.put("tg", String.valueOf(cr.mProtectEyesPop ? 1 : 0));
		event("mu_EyePro_Popup", params);

		// 护眼模式滤光色
		params.clear();
		params.put("val", String.valueOf(cr.mProtectEyesColor));
		event("mu_EyePro_FilterColor", params);

		// 护眼模式蓝光过滤
		params.clear();
		params.put("val", String.valueOf(cr.mProtectEyesIntensity));
		event("mu_EyePro_BlueFilter", params);

		// 护眼模式背光减弱
		params.clear();
		params.put("val", String.valueOf(cr.mProtectEyesDim));
		event("mu_EyePro_BackLightWeaken", params);

		// 休息压力台时间设置
		params.clear();
		params.put("set", String.valueOf(cr.mRestMindTime));

		event("mu_BreakInternal", params);

		// 进度条开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableShowPositionByPage ? 1 : 0));

		event("mu_ProgressBar", params);

		// 显示系统控件开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableShowSysBar ? 1 : 0));

		event("mu_ShowSystemCon", params);

		// 顶部信息栏开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableShowTopInfobar ? 1 : 0));

		event("mu_ShowTopInfo", params);

		// 底部信息栏开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableShowBottomInfobar ? 1 : 0));

		event("mu_ShowBottomInfo", params);

		// 显示电量开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableShowBatteryNumber ? 1 : 0));

		event("mu_ShowBattery", params);

		// 音量键翻页开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableVolumeKey ? 1 : 0));

		event("mu_Volumekey_Paging", params);

		// 全屏翻页开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableFullScreenNextPage ? 1 : 0));

		event("mu_FullScreen_Paging", params);

		// 动画开关
		params.clear();
		params.put("tg", String.valueOf(cg.mDisableAnimation ? 1 : 0));
		event("mu_animationEffect", params);

		// 边角翻页开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableRealBook ? 1 : 0));
		event("mu_edgeEffect", params);

		// 双页显示开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableTwoPage ? 1 : 0));

		event("mu_TwoPageEffect", params);

		// 屏幕锁定时间
		params.clear();
		params.put("tg", String.valueOf(cr.mCustomLightUpTime));

		event("mu_ScreenLockTime", params);

		// 消息提醒开关
		params.clear();
		params.put("tg", String.valueOf(cg.mEnablePush ? 1 : 0));
		event("mu_Mes_Remind", params);

		// 阅读笔记同步开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableAutoCloud ? 1 : 0));

		event("mu_ReadNote_Sync", params);

		// 系统亮度开关
		params.clear();
		params.put("tg", String.valueOf(cr.mEnableAutoBrightness ? 1 : 0));

		event("bkmu_Brightness_System", params);

		// 亮度调节条值
		params.clear();
		params.put("val", String.valueOf(cr.mBrightness));
		event("bkmu_Brightness_Bar", params);

		// 夜间模式开关
		params.clear();
		params.put("tg", String.valueOf(cr.isNightMode() ? 1 : 0));

		event("bkmu_Brightness_Night", params);

		// 翻页模式
		params.clear();
		params.put("set", String.valueOf(cr.mAutoScrollMode));

		event("bkmu_Paging_Form", params);

		// 自动翻页速度
		params.clear();
		params.put("val", String.valueOf(cr.mAutoScrollSpeed));

		event("bkmu_Auto_PagingRate", params);

		// 屏幕分向
		params.clear();
		params.put("tg", String.valueOf(cr.mScreenDirection));
		event("bkmu_Screen_Rotation", params);

		// 书籍效果
		params.clear();
		params.put("set", String.valueOf(cr.mBookEffectMode));

		event("bkmu_Paging_Mode", params);

		// TTS朗读模式
		params.clear();
		params.put("tg", String.valueOf(cr.mTTSMode));
		params.put("set", String.valueOf(cr.getTTSVoiceId()));
		event("bkmu_TTS", params);

		// TTS朗读速度
		params.clear();
		params.put("val", String.valueOf(cr.mTTSSpeed));

		event("bkmu_TTS_Speed", params);

		// 字号
		params.clear();
		params.put("val", String.valueOf(cr.mFontSize));

		event("bkmu_Word_Size", params);

		// 文字字体
		params.clear();
		params.put("val", String.valueOf(cr.mFontFamily));

		event("bkmu_Word_Type", params);

		// 文字中繁简体
		params.clear();
		params.put("tg", String.valueOf(cr.mLanguage ? 1 : 0));

		event("bkmu_Word_TC", params);

		// 阅读样式
		params.clear();
		params.put("val", String.valueOf(cr.mUseTheme));
		event("bkmu_Style", params);

		// 排版预设
		params.clear();
		params.put("val", String.valueOf(cr.mUseLayout));
		event("bkmu_TypeSetting", params);

		// 自定义
		params.clear();
		// Sends four values in one event: the left and top margins of the current layout, and the
		// line and section spacing of the current style.
		params.put("val1", String.valueOf(cr.mRead_Layout.marginLeft));
		params.put("val2", String.valueOf(cr.mRead_Layout.marginTop));
		params.put("val3", String.valueOf(cr.mRead_Style.lineSpace));
		params.put("val4", String.valueOf(cr.mRead_Style.sectSpace));
		event("bkmu_user_TypeSetting", params);

		// 阅读横竖屏
		params.clear();
		params.put("tg", String.valueOf(cr.mIsVLayout ? 1 : 0));
		event("verTyp", params);

		// 字体
		params.clear();
		params.put("val", cr.mFontFamily + "," + cr.mFontEnFamily);
		event("static.word.Inuse", params);

		// 漫画双击放大
		params.clear();
		params.put("tg", String.valueOf(cr.mCartoonDoubleClickZoomable ? 1 : 0));
		event("picScaling_dClick", params);

		// 横板/重力自动旋转
		params.clear();
		params.put("tg", String.valueOf(cr.mCartoonSensorEnable ? 1 : 0));
		event("hScreenTurning", params);

		// 屏幕方向锁定
		params.clear();
		// Both orientation events share the name screenDirc_mode0 and differ only by type.
		// isScreenPortrait(0) is sent with type 1 and isScreenPortrait(1) with type 0. tg is 0 for
		// portrait and 1 otherwise.
		params.put("tg", String.valueOf(CartoonHelper.isScreenPortrait(0) ? 0 : 1));
		params.put("type", String.valueOf(1));
		event("screenDirc_mode0", params);

		// 屏幕方向锁定
		params.clear();
		params.put("tg", String.valueOf(CartoonHelper.isScreenPortrait(1) ? 0 : 1));
		params.put("type", String.valueOf(0));
		event("screenDirc_mode0", params);

		// 是否在WI-FI下自动找原版字体
		params.clear();
		params.put("tg", cg.mAutoDownloadFont ? "1" : "0");
		event("TFaudo_wifi", params);

		// 查看系统权限默认开关状态
        params.clear();
        // Each sysPriv event carries one type code from 1 to 6; tg is "1" when that check passes.
        params.put("type", "1");
        params.put("tg", PermissionUtils.checkPermission(Manifest.permission.CAMERA) ? "1" : "0");
        event("sysPriv", params);

        params.clear();
        params.put("type", "2");
        // Type 2 is always sent as "0", with no check behind it.
        params.put("tg", "0");
        event("sysPriv", params);

        params.clear();
        params.put("type", "3");
        params.put("tg", PermissionUtils.checkPermission(Manifest.permission.SEND_SMS) ? "1" : "0");
        event("sysPriv", params);

        params.clear();
        params.put("type", "4");
        params.put("tg", PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0");
        event("sysPriv", params);

        params.clear();
        params.put("type", "5");
        params.put("tg", PermissionUtils.canWrite(APP.getAppContext()) ? "1" : "0");
        event("sysPriv", params);

        params.clear();
        params.put("type", "6");
        params.put("tg", PermissionUtils.canDrawOverLay() ? "1" : "0");
        event("sysPriv", params);
        logMoreSettings(params);
    }

    /**
     * Emits a second set of setting events under other names, and reads ConfigMgr afresh for each
     * one. It takes the caller's map and clears it before each event, so nothing left from
     * logSettings reaches these events.
     */
    private void logMoreSettings(HashMap<String, String> params) {
        // 阅读方案
        params.clear();
        params.put("set", ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle + "");
        event("proForm", params);

        // 皮肤使用中（小图标)
        params.clear();
        params.put("val", ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
        event("skinInUse", params);

        // 是否打开护眼模式
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mProtectEyes ? "1" : "0");
        event("eyeProtec_open", params);

        // 是否自动调节屏幕亮度
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness ? "1" : "0");
        event("bkmu0703", params);

        // 字号大小（小）
        params.clear();
        params.put("val", ConfigMgr.getInstance().getReadConfig().mFontSize + "");
        event("bkmu0501", params);

        // 简繁体切换
        params.clear();
        // The mapping is the reverse of bkmu_Word_TC: mLanguage true is sent here as "0", but
        // there as "1".
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mLanguage ? "0" : "1");
        event("bkmu060302", params);

        // 阅读样式
        params.clear();
        params.put("val", ConfigMgr.getInstance().getReadConfig().mUseTheme);
        event("bkmu0601", params);

        // 阅读默认背景色（小）
        params.clear();
        params.put("biys", String.valueOf(ConfigMgr.getInstance().getReadConfig().mRead_Theme.bgColor));
        event("bkmu0602", params);

        // 阅读默认字体色（小）
        params.clear();
        params.put("ztys", String.valueOf(ConfigMgr.getInstance().getReadConfig().mRead_Theme.fontColor));
        event("bkmu060301", params);

        // 书籍效果
        params.clear();
        params.put("set", String.valueOf(ConfigMgr.getInstance().getReadConfig().mBookEffectMode));
        event("mu050804", params);

		// 漫画是否开启护眼
		params.clear();
		params.put("tg", ConfigMgr.getInstance().getReadConfig().mProtectEyes ? "1" : "0");

        event("ep_cartoon", params);

        // 全屏翻页（是否开启）
		params.clear();
		params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableFullScreenNextPage ? "1" : "0");

        event("mu050813", params);

        // 自动翻页速度
        params.clear();
        params.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
        event("auto_flip", params);

        // PDF 插件是否安装
        params.clear();
        // The PDF check calls PluginManager.isInstall by name. The next three checks each create a
        // plugin through PluginFactory and call isInstall(0.0, false) on it.
        params.put("tg", PluginManager.isInstall("pluginwebdiff_pdf") ? "1" : "0");
        event("pdfInstalled", params);

        // 词典是否安装
		params.clear();
		params.put("tg", PluginFactory.createPlugin("plugin_dict2").isInstall(0.0, false) ? "1" : "0");
        event("instal_dict", params);

        // Office 插件是否安装
		params.clear();
		params.put("tg", PluginFactory.createPlugin("plugin_office").isInstall(0.0, false) ? "1" : "0");
        event("OffInstalled", params);

        // 朗读是否安装
        params.clear();
        params.put("tg", PluginFactory.createPlugin("plugin_tts").isInstall(0.0, false) ? "1" : "0");
        event("ttsInstalled", params);

        // 夜间模式
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "1" : "0");
        event("bkmu0701", params);

        // 书架排序方式
        params.clear();
        params.put("tg", String.valueOf(ConfigMgr.getInstance().getReadConfig().mBookShelfSortMode));
        event("mu04", params);

        // 自定义排版值
        String themeName = "theme_user";
        // These values come from the stored "theme_user" layout and style loaded here, not from
        // the current mRead_Layout and mRead_Style that bkmu_user_TypeSetting reports. This block
        // sends padding where that event sends margins.
        ReadLayoutConfig readLayout = ReadLayoutConfig.load(themeName, 0);
        ReadingStyle readingStyle = ReadingStyle.load("theme_user");

        // 左右边距
        params.clear();
        params.put("val", String.valueOf(readLayout.paddingLeft));
        event("bkmu060501", params);

        // 上下边距（小）
        params.clear();
        params.put("val", String.valueOf(readLayout.paddingTop));
        event("bkmu060502", params);

        // 行间距
        params.clear();
        params.put("val", String.valueOf(readingStyle.lineSpace));
        event("bkmu060503", params);

        // 段间距
        params.clear();
        params.put("val", String.valueOf(readingStyle.sectSpace));
        event("bkmu060504", params);

        // 音量键翻页
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey ? "1" : "0");
        event("volPageTurn", params);

        // 屏幕自动锁定时间（小）
        params.clear();
        params.put("set", String.valueOf(ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime));
        event("ScreenOffTime", params);

        // 提醒方式
        params.clear();
        params.put("set", String.valueOf(ConfigMgr.getInstance().getReadConfig().mRestMindTime));
        event("breakTips_mode", params);

        // 同步进度（阅读界面内的小开关）
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableAutoCloud ? "1" : "0");
        event("synProgress", params);

        // 手机绑定
        params.clear();
        params.put("tg", Account.getInstance().hasAccount() && Account.getInstance().hasToken() ? "1" : "0");
        event("phoBind", params);

        // 应用加密
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock ? "1" : "0");
        event("encrypt", params);

        // 在线消息提醒
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getGeneralConfig().mEnablePush ? "1" : "0");
        event("mu0503", params);

        // 使用中的中文字体
        params.clear();
        params.put("val", ConfigMgr.getInstance().getReadConfig().mFontFamily);
        event("font_in_use", params);

        // 亮度（小）
        params.clear();
        params.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mBrightness));
        event("bkmu0702", params);

        // 使用中的排版预设（小图标）
        params.clear();
        params.put("val", ConfigMgr.getInstance().getReadConfig().mUseLayout);
        event("bkmu0604", params);

        // 当前TTS音色
        String id = ConfigMgr.getInstance().getReadConfig().getTTSVoiceId();
        // params is not cleared between the two puts, so bkmu130202 carries both val and tg. tg is
        // "0" only for mode 0 and "1" for any other mode.
        params.clear();
        params.put("val", id);

        // 朗读模式
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mTTSMode == 0 ? "0" : "1");

        event("bkmu130202", params);

        // 全屏开关
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive ? "1" : "0");
        event("full_screen", params);

        // 顶部信息栏开关
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar ? "1" : "0");
        event("mu050808", params);

        // 底部信息栏开关
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableShowBottomInfobar ? "1" : "0");
        event("mu050809", params);

        // 边角翻页开关
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableRealBook ? "1" : "0");
        event("mu050806", params);

        // 显示系统控件开关
        params.clear();
        params.put("tg", ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar ? "1" : "0");
        event("systemState", params);

        params.clear();
        params.put("tg", SPHelper.getInstance().isIdeaSwitchOn() ? "1" : "0");
        event("bkmu_hide", params);
	}

	private void stub() {
	}

	/**
	 * Queues the value as given. Nothing is checked or written here; writing waits for
	 * flushEventsToFile.
	 */
	public void event(String categoryId, String value) {
		EventRecord2 rec = new EventRecord2(categoryId, value);
		pendingEvents.add(rec);
	}

	/**
	 * Puts each entry into a JSON object and queues its text. A null or empty map queues nothing,
	 * and a JSON error drops the event silently. Because the text is built here, the caller may
	 * clear or reuse the map right after.
	 */
	public void event(String categoryId, HashMap<String, String> keyValues) {
		if (keyValues == null || keyValues.isEmpty()) {
			return;
		}
		try {
			JSONObject jObj = new JSONObject();
			Set<Map.Entry<String, String>> set = keyValues.entrySet();
			for (Map.Entry<String, String> entry : set) {
				jObj.put(entry.getKey(), entry.getValue());
			}
			event(categoryId, jObj.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Adds no separator after path. For example, path "/d/", appId "7" and sid "s1" give
	 * "/d/sdfile_7_s1", and flushEventsToFile then appends "_" and a file index.
	 */
	public String getLogPath(String path, String appId, String sid) {

		StringBuilder sb = new StringBuilder(path);
		sb.append(sdFilePrefix).append("_").append(appId).append("_").append(sid);
		return sb.toString();
	}

	/**
	 * Writes each queued record as one JSON line. The outer loop opens the next indexed file in
	 * append mode, and the inner loop writes until the queue ends or a size check trips. The queue
	 * is cleared only after every file has closed. If appId is empty, or any step throws, the
	 * method returns and the records stay queued.
	 */
	@SuppressLint("SdCardPath")
	private void flushEventsToFile() {
		try {
			if (pendingEvents == null) {
				return;
			}
			int eventsCount = pendingEvents.size(), eventIndex = 0;
			if (FileUtils5.isEmpty(AppInfo2.appId)) {
				return;
			}
			String logPath = getLogPath(AppInfo2.appKey, AppInfo2.appId, sessionId);
			while (eventIndex < eventsCount) {
				// Uses the current index and then advances it, so the first file of a fresh
				// instance ends in "_0" and the next in "_1".
				File f = new File(new StringBuilder(logPath).append("_").append(fileIndex++).toString());
				if (!f.exists()) {
					f.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(f, true);
				PrintWriter pw = new PrintWriter(fos);
				while (eventIndex < eventsCount) {
					EventRecord2 er = pendingEvents.get(eventIndex);
					String json = er.obj2Json(sessionId);
					pw.println(json);

					// flush every 10 events and start a new file once the size limit is passed
					if ((eventIndex % 10) == 0) {
						pw.flush();
						// Size checks happen at indices 0, 10, 20 and so on. For example, if the
						// file exceeds 10240 bytes after record 20, eventIndex becomes 21 and the
						// loop breaks. The outer loop then opens a new file for record 21. This
						// increment stands in for the one the break skips.
						if (f.length() > maxFileSize) {
							eventIndex++;
							break;
						}
					}
					eventIndex++;
				}
				pw.close();
				fos.close();
			}
			pendingEvents.clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Queues settings and then shelf books, and writes the queue to files. It then builds
	 * UploadParams from the app id, session id, appKey, URL, the limits and the name appKey +
	 * appId + ".sdiz", and passes them to a new AsyncTaskThread. Events queued after the flush
	 * would not reach a file in this call. Each call queues a full new snapshot. Exceptions here
	 * are logged with LOG.e, while those inside the helpers are swallowed there.
	 */
	public void tryUpload(String uploadUrl, long minPeriod, int minSize, int maxCount) {
		try {
			logSettings();
			stub();
			logShelfBooks();
			flushEventsToFile();

			UploadParams params = new UploadParams();
			params.init(AppInfo2.appId, sessionId, AppInfo2.appKey, uploadUrl, minPeriod, minSize, maxCount, AppInfo2.appKey + AppInfo2.appId + ".sdiz");

			new AsyncTaskThread(params);
		} catch (Exception e) {
			LOG.e(e);
		}
	}
}
