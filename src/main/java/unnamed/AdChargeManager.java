/*
 * Decides whether reading-screen ads show. It uses a user-group flag and a per-book charge-begin
 * position, both cached in PreferenceStore. checkUserAndBookStatus asks the server about one book,
 * but only when no request is pending and a freeze window has lapsed. The HTTP listener parses the
 * reply, and saveResult stores the group flag under a user-name key and the first book's
 * charge-begin under a book-id key, each with a timestamp. shouldShowAD and isUserAndBookInGroup
 * read only that cache. checkRemoveAd clears the shared showAd flag that isCloseAd reads, and it
 * stays cleared until resetShowAdFlag sets it again.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

public class AdChargeManager {

	public final String tag = AdChargeManager.class.getSimpleName();

	public static final String USER_GROUP_KEY = "USER_IS_IN_GROUP";
	public static final String USER_GROUP_FREEZE_KEY = "USER_IS_IN_GROUP_FREEZE_TIME";
	public static final int GROUP_STATUS_IN = 1;
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

	public static final String CHARGE_BEGIN_KEY = "BOOK_CHARGEBEGIN";
	public static final String CHARGE_BEGIN_FREEZE_KEY = "BOOK_CHARGEBEGIN_FREEZE_TIME";
	public static final long THREE_HOURS_MILLIS = 3 * 60 * 60 * 1000;

	/**
	 * Set before a request goes out and cleared by the listener after any event, so
	 * checkUserAndBookStatus skips calls while one is pending.
	 */
	public boolean requesting;

	// 记录阅读界面广告是否可以展示
	public boolean showAd = true;

	/**
	 * Code 0 only logs. Code 5 parses a String body into QueryResult and stores it only when
	 * isSuccess is true, so a parse failure or a failed result leaves the cache untouched.
	 */
	public PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {
		@Override
		public void onHttpEvent(int code, Object event, Object... Params) {
			// 0: network error, 5: response received
			switch (code) {
				case 0:
					LOG.E(tag + "_net_error", "net_error");
					break;
				case 5:
					if (event == null) break;
					if (event instanceof String) {
						QueryResult<UserAndBookAdInfo> result = null;
						try {
							result = JSON.parseObject((String) event,
									new TypeReference<QueryResult<UserAndBookAdInfo>>() {
									});
						} catch (Exception e) {
							LOG.E("chapGift", e.toString());
						}

						if (result == null) break;
						if (result.isSuccess()) {
							LOG.E(tag + "_result", result.body.toString());
							applyResult(AdChargeManager.this, result.body);
						}
					}
					break;
			}

			// Sits outside the switch so every callback, including unrecognised codes, releases
			// the request guard.
			requesting = false;
		}
	};

	public static AdChargeManager getInstance() {
		return InstanceHolder.get();
	}

	/**
	 * INSTANCE is created when this holder class is first initialised, which the JVM does once
	 * under its class-initialisation lock.
	 */
	public static class InstanceHolder {
		public static final AdChargeManager INSTANCE = new AdChargeManager();

		public static AdChargeManager get() {
			return INSTANCE;
		}
	}

	public static void applyResult(AdChargeManager manager, UserAndBookAdInfo result) {
		manager.saveResult(result);
	}

	public static boolean setRequesting(AdChargeManager manager, boolean requesting) {
		manager.requesting = requesting;
		return requesting;
	}

	/**
	 * Negative positions are clamped to 0 before the check.
	 */
	public boolean shouldReloadReadingPage(String bookId, int maxReadPos) {
		return shouldShowAD(bookId, maxReadPos < 0 ? 0 : maxReadPos);
	}

	public boolean shouldReloadReadingPage(String bookId, int maxReadPos, TtsManager ttsManager, LayoutCore core) {
		return shouldShowAD(bookId, maxReadPos < 0 ? 0 : maxReadPos);
	}

	public boolean shouldShowAD(String bookId, int maxReadPos) {
		// Example: a user in the group with cached charge-begin 10 gets true at position 5 and
		// false at position 12. With MIN_VALUE cached, no position is smaller, so the result is
		// false.
		return isUserInGroup() && (getChargeBegin(bookId) == -1 || maxReadPos < getChargeBegin(bookId));
	}

	public boolean shouldShowAD(String bookId, int maxReadPos, TtsManager ttsManager, LayoutCore core) {
		return AdUtil.shouldShowADInFee(bookId, maxReadPos, isRejectADSettingsClose(ttsManager, core));
	}

	private void saveChargeBegin(UserAndBookAdInfo.BookAdInfo bookAdInfo) {
		// A book whose info says not to show ads gets MIN_VALUE, the same value getChargeBegin
		// returns when nothing is cached, which makes isUserAndBookInGroup false.
		PreferenceStore.getInstance().setInt(CHARGE_BEGIN_KEY + bookAdInfo.bookId,
				bookAdInfo.isShowAD() ? bookAdInfo.chargeBegin : Integer.MIN_VALUE);
		// Starts the three-hour window that isChargeFreezeExpired checks.
		PreferenceStore.getInstance().setLong(CHARGE_BEGIN_FREEZE_KEY + bookAdInfo.bookId, now());
	}

	private int getChargeBegin(String bookId) {
		return PreferenceStore.getInstance().getInt(CHARGE_BEGIN_KEY + bookId, Integer.MIN_VALUE);
	}

	private long now() {
		return DATE.getFixedTimeStamp();
	}

	private boolean isChargeFreezeExpired(String bookId) {
		long myTime = PreferenceStore.getInstance().getLong(CHARGE_BEGIN_FREEZE_KEY + bookId, 0L);
		// Example: a stamp at T with now at T+2h gives 2h < 3h, so the window has not expired and
		// no request is sent. A missing stamp (0) counts as expired.
		return myTime == 0 || (now() - myTime >= THREE_HOURS_MILLIS);
	}

	private void saveResult(UserAndBookAdInfo result) {
		if (result.user != null) {
			saveGroupState(result.user);
		}

		// Only the first book entry is stored.
		if (result.books != null && !result.books.isEmpty() && result.books.get(0) != null) {
			saveChargeBegin(result.books.get(0));
		}
	}

	private void saveGroupState(UserAndBookAdInfo.UserAdInfo user) {
		boolean in = GROUP_STATUS_IN == user.groupFlag;
		PreferenceStore.getInstance().setBoolean(USER_GROUP_KEY + PluginRely.getUserName(), in);

		// 如果不在组内,无条件更新
		if (in) {
			// A value of 0 marks the group window as expired, but while the user is in the group
			// canShowAdForBook checks the per-book window instead.
			PreferenceStore.getInstance().setLong(USER_GROUP_FREEZE_KEY + PluginRely.getUserName(), 0L);
		} else {
			PreferenceStore.getInstance().setLong(USER_GROUP_FREEZE_KEY + PluginRely.getUserName(), now());
		}
	}

	private boolean isGroupFreezeExpired() {
		long userInInTime = PreferenceStore.getInstance().getLong(USER_GROUP_FREEZE_KEY + PluginRely.getUserName(), 0L);
		return userInInTime == 0 || (now() - userInInTime >= DAY_MILLIS);
	}

	private boolean isUserInGroup() {
		return PreferenceStore.getInstance().getBoolean(USER_GROUP_KEY + PluginRely.getUserName(), false);
	}

	private boolean canShowAdForBook(String bookId) {
		// Returns whether a server check is due: for group members this is the book's three-hour
		// window, and for others the user's one-day window.
		return isUserInGroup() ? isChargeFreezeExpired(bookId) : isGroupFreezeExpired();
	}

	public boolean isUserAndBookInGroup(String bookId) {
		return isUserInGroup() && getChargeBegin(bookId) != Integer.MIN_VALUE;
	}

	public void checkUserAndBookStatus(String bookId) {
		// A book id of "0", free mode, or an unexpired window skips the request.
		if (requesting || "0".equals(bookId) || FreeModeController.getInstance().isCurrentFreeMode() || !canShowAdForBook(bookId)) {
			return;
		}

		requesting = true;
		String url = new SignedUrlBuilder(URL.URL_AD_USER_AND_BOOK).addParam("bookId", bookId).build();

		// The reply arrives in httpListener, which clears requesting.
		PluginRely.getUrlString(CachedHttpRequest.CachePolicy.NET_ONLY.getRequstType(), url, httpListener, null);
	}

	public boolean checkRemoveAd(String bookId, int maxReadPos) {
		boolean shouldReloadReadingPage = shouldReloadReadingPage(bookId, maxReadPos);
		if (shouldReloadReadingPage) {
			// Once cleared, isCloseAd reports the ad as closed until resetShowAdFlag runs.
			showAd = false;
		}

		return shouldReloadReadingPage;
	}

	public boolean isRejectADSettingsClose(TtsManager ttsManager, LayoutCore core) {
		boolean ttsStatus = ttsManager != null && ttsManager.isTTSStatus();
		boolean isLandscapeScreen = ConfigMgr.getInstance().getReadConfig().mScreenDirection == 1;
		boolean isVerticalLayout = ConfigMgr.getInstance().getReadConfig().mIsVLayout;
		boolean isTwoPage = core != null && core.isTwoPage() && ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage();
		boolean isAutoScrolling = core != null && core.mIsAutoScrolling;
		boolean isCss = ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle == 1;
		boolean isRecommend = ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3;

		// Any one of these reading states is enough to return true. A null ttsManager or null core
		// counts as false for the checks that use it.
		return ttsStatus || isLandscapeScreen || isVerticalLayout || isTwoPage || isAutoScrolling || isCss || isRecommend;
	}

	public boolean isCloseAd(String bookId, TtsManager ttsManager, LayoutCore layoutCore, boolean isLandscape) {
		if (FreeModeController.getInstance().isFreeModeAndShowAd() && !TextUtils.isEmpty(bookId) && !bookId.equals("0")) {
			LOG.E("ad" + tag, "free mode and Non-advertising privilege, book type : book city, id : " + bookId);
			// On a pad the ad is closed when not landscape or once showAd is cleared; on other
			// devices only showAd decides.
			return HwPadHelper.IS_PAD ? !isLandscape || !showAd : !showAd;
		}

		return showAd ? isRejectADSettingsClose(ttsManager, layoutCore) : true;
	}

	public void resetShowAdFlag() {
		showAd = true;
	}
}
