/*
 * Static entry points that open the plugin, font and download screens through Android intents.
 * Each builds an Intent for its target activity, may attach a "downloads" string array of
 * resources, starts it, then applies the push-left enter and exit animation. The PDF, Office, TTS
 * and dictionary entries all open the plugin main screen and differ only in which plugin's
 * download path they send and, for PDF, whether they send it.
 */
package com.torbedor.iReader.Entrance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.UI.ActivityAllFont;
import com.torbedor.iReader.fileDownload.UI.ActivityDownload;
import com.torbedor.iReader.fileDownload.UI.ActivityPluginMain;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.Util;

import unnamed.SlideDataManager;

/**
 * 启动插件、字体、下载等界面的入口
 */
public class Plugin {

	/**
	 * 皮肤界面入口，当前不执行任何操作
	 *
	 * @param activity
	 * @param downloads: 需要下载的资源 可以为空
	 */
	public final static void startSkin(Activity activity, String[] downloads,
			int requestCode) {
	}

	/**
	 * 启动插件界面
	 *
	 * @param activity
	 * @param downloads: 需要下载的资源 可以为空
	 */

	public final static void startPlugin(Activity activity, String[] downloads) {
		// A null activity can neither build nor start an Intent, so the call does nothing.
		if (activity == null) {
			return;
		}

		Intent i = new Intent(activity, ActivityPluginMain.class);
		if (downloads != null)
		{
			// The extra is set only for a non-null array; an empty array is still passed through
			// as given.
			i.putExtra("downloads", downloads);
		}
		activity.startActivity(i);
		// The transition is applied to whatever APP.getCurrActivity() returns, not to the activity
		// parameter.
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 启动字体界面
	 *
	 * @param activity
	 * @param downloads: 需要下载的资源 可以为空
	 */
	public final static void startFont(Activity activity, String[] downloads,
			int requestCode) {
		if (activity == null) {
			return;
		}

		// When called from the TXT book browser, that screen's system bar is reset before the font
		// screen starts.
		if (activity instanceof Activity_BookBrowser_TXT) {
			((Activity_BookBrowser_TXT) activity).resetSystemBar();
		}

		Intent i = new Intent(activity, ActivityAllFont.class);
		if (downloads != null)
		{
			i.putExtra("downloads", downloads);
		}
		// A requestCode of 0 starts the screen without a result; any other value, e.g. 5, starts
		// it for a result returned to the calling activity with code 5.
		if (requestCode != 0) {
			activity.startActivityForResult(i, requestCode);
		} else {
			activity.startActivity(i);
		}
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 启动下载界面
	 *
	 * @param activity
	 * @param downloads: 需要下载的资源 可以为空
	 */
	public final static void startDownload(Activity activity, String[] downloads) {
		// There is no null check here, so callers must pass a non-null activity.
		Intent i = new Intent(activity, ActivityDownload.class);
		if (downloads != null)
		{
			i.putExtra("downloads", downloads);
		}
		activity.startActivity(i);
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 启动PDF插件界面
	 *
	 * @param activity
	 */
	public final static void startPluginPDF(Activity activity) {
		// Passes a null path, so the filePath extra is never set.
		startPluginPDF(activity, null);
	}

	/**
	 * 启动PDF插件界面
	 *
	 * @param activity
	 * @param filePath pdf文件路径 可以为空
	 */
	public final static void startPluginPDF(Activity activity, String filePath) {
		if (activity == null) {
			return;
		}

		Intent i = new Intent(activity, ActivityPluginMain.class);
		// The PDF plugin download is requested only when the plugin is not installed or an update
		// is reported; otherwise the screen opens with no downloads extra.
		if (!PluginManager.isInstall("pluginwebdiff_pdf")
				|| SlideDataManager.getInstance().isPdfNeedUpdate()) {
			i.putExtra("downloads", new String[]{FileDownloadConfig.getDownloadFullPath("pluginwebdiff_pdf")});
			// The path is attached only in the download case and only when non-empty.
			if (!TextUtils.isEmpty(filePath)) {
				i.putExtra("filePath", filePath);
			}
		}
		activity.startActivity(i);
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 启动office插件界面
	 *
	 * @param activity
	 */
	public final static void startPluginOffice(Activity activity) {
		if (activity == null) {
			return;
		}

		Intent i = new Intent(activity, ActivityPluginMain.class);
		// Unlike PDF, Office always sends its download path, with no install check.
		i.putExtra("downloads", new String[]{FileDownloadConfig.getDownloadFullPath("plugin_office")});
		activity.startActivity(i);
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 启动TTS插件界面
	 *
	 * @param activity
	 */
	public final static void startPluginTTS(Activity activity) {
		if (activity == null) {
			return;
		}

		Intent i = new Intent(activity, ActivityPluginMain.class);
		// Always sends the TTS plugin's download path.
		i.putExtra("downloads", new String[]{FileDownloadConfig.getDownloadFullPath("plugin_tts")});
		activity.startActivity(i);
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 启动词典插件界面
	 *
	 * @param activity
	 */
	public final static void startPluginDICT(Activity activity) {
		if (activity == null) {
			return;
		}

		Intent i = new Intent(activity, ActivityPluginMain.class);
		// Always sends the dictionary plugin's download path.
		i.putExtra("downloads", new String[]{FileDownloadConfig.getDownloadFullPath("plugin_dict2")});
		activity.startActivity(i);
		Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
