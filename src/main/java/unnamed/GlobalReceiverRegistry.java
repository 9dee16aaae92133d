/*
 * Registers four broadcast receivers on the application context and can unregister them again.
 * Each receiver is kept in a static field so that the matching unregister method can find it.
 * registerGlobalReceive and unRegisterGlobalReceive run the four steps in a fixed order. Each step
 * catches its own exception, so one failure does not stop the rest.
 */
package unnamed;

import android.content.IntentFilter;

import com.huawei.shortcut.HWShortcutReceiver;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.office.OfficeCloseReceiver;
import com.torbedor.iReader.read.ui.MediaButtonReceiver;
import com.torbedor.iReader.thirdplatform.push.PushRemoveReceiver;
import com.torbedor.iReader.tools.LOG;

public class GlobalReceiverRegistry {
	public static OfficeCloseReceiver officeCloseReceiver;
	public static PushRemoveReceiver pushRemoveReceiver;
	public static HWShortcutReceiver hwShortcutReceiver;
	public static MediaButtonReceiver mediaButtonReceiver;

	public static void registerHwShortcut() {
		try {
			// Each call stores a fresh instance, and the unregister methods act only on the latest
			// one held here.
			hwShortcutReceiver = new HWShortcutReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.android.launcher.action.INSTALL_SHORTCUT");
			IreaderApplication.getInstance().registerReceiver(hwShortcutReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	public static void registerMediaButton() {
		try {
			mediaButtonReceiver = new MediaButtonReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
			intentFilter.addAction("android.intent.action.MEDIA_BUTTON");
			IreaderApplication.getInstance().registerReceiver(mediaButtonReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	public static void registerOfficeClose() {
		try {
			officeCloseReceiver = new OfficeCloseReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cn.wps.moffice.file.close");
			intentFilter.addCategory(APP.getPackageName());
			IreaderApplication.getInstance().registerReceiver(officeCloseReceiver, intentFilter);
		} catch (Exception e) {
			// Only this register step logs its failure; the other three discard the exception
			// without logging.
			LOG.e(e);
		}
	}

	public static void registerPushRemove() {
		try {
			pushRemoveReceiver = new PushRemoveReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.torbedor.iReader.push.remove");
			IreaderApplication.getInstance().registerReceiver(pushRemoveReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	public static void unregisterHwShortcut() {
		try {
			// unregisterReceiver throws when the receiver is not registered, for example after an
			// earlier unregister; the catch logs the exception and returns.
			IreaderApplication.getInstance().unregisterReceiver(hwShortcutReceiver);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	public static void unregisterMediaButton() {
		try {
			IreaderApplication.getInstance().unregisterReceiver(mediaButtonReceiver);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	public static void unregisterOfficeClose() {
		try {
			IreaderApplication.getInstance().unregisterReceiver(officeCloseReceiver);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	public static void unregisterPushRemove() {
		try {
			IreaderApplication.getInstance().unregisterReceiver(pushRemoveReceiver);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Each step catches its own exception, so a failed registration never prevents the later ones.
	 */
	public static void registerGlobalReceive() {
		registerOfficeClose();
		registerPushRemove();
		registerHwShortcut();
		registerMediaButton();
	}

	public static void unRegisterGlobalReceive() {
		unregisterOfficeClose();
		unregisterPushRemove();
		unregisterHwShortcut();
		unregisterMediaButton();
	}
}
