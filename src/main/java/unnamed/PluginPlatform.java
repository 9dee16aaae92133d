/*
 * Host-side bridge handed to plugins that answers their requests for app context, covers, local
 * book search and opening, downloads, login, web pages, analytics events and device data, mostly
 * by delegating to host singletons. A static map caches one PluginContext per plugin name and is
 * shared by every instance. getAPPContext fills that map lazily, clearPluginContext removes an
 * entry, and both isReadyLoad variants report false for a named plugin until an entry exists. The
 * cover methods return a drawable at once and swap in the real bitmap later from an asynchronous
 * load. The local book methods turn shelf and database records into LocalSearchBookInfo values,
 * which openLocalBook then routes to a reader activity or a plugin.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.plugin.search.ClearInvalidBookListener;
import com.torbedor.iReader.plugin.search.LocalSearchBookInfo;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.bookshelf.ui.BookCoverDrawable;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.plugin.PluginContext;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Because the context map is static, it is never written out with a serialized instance; only the
 * plugin name and the action belong to each object.
 */
public class PluginPlatform implements IPlatform, Serializable {

	/**
	 * Keyed by plugin name. An entry is created on the first getAPPContext call for that name and
	 * dropped by clearPluginContext.
	 */
	public static HashMap<String, PluginContext> mContextMap = new HashMap<String, PluginContext>();
	/**
	 * A null or empty name means the host itself: getAPPContext then returns the application
	 * context, and isReadyLoad returns true.
	 */
	public String mPluginName = null;
	/**
	 * Both constructors create this with a null argument; invokeJavascriptActionDoCommend forwards
	 * commands to it.
	 */
	public JavascriptAction mAction = null;

	public PluginPlatform(String pluginName) {
		mPluginName = pluginName;
		mAction = new JavascriptAction(null);
	}

	public PluginPlatform() {
		mAction = new JavascriptAction(null);
	}

	@Override
	public Drawable getCoverDrawable(Context context, int def, String coverUrl, String coverPath, String filePath) {
		// Without a cover path, one is derived from the book file: a filePath whose SHA-256 is h
		// gives coverDir + h + ".jpg", the same name the other getCoverDrawable builds.
		if (TextUtils.isEmpty(coverPath)) {
			String cname = Sha256Util.getSha256(filePath);
			coverPath = PATH.getCoverDir() + cname + ".jpg";
		}

		String key = coverPath;

		// The default-resource bitmap fixes the target size for both the cache lookup and the
		// later load; its width and height are read without a null check.
		Bitmap bitmap = VolleyLoader.getInstance().get(context, def, mPluginName);
		int desireW = bitmap.getWidth();
		int desireH = bitmap.getHeight();
		Bitmap bm = VolleyLoader.getInstance().getCachedBitmap(coverPath, desireW, desireH);
		// The cover starts with the default bitmap plus whatever the cache held; a missing or
		// recycled cached bitmap triggers the asynchronous load below.
		final DrawableCover cover = new DrawableCover(context, null, bitmap, bm, -1);
		if (BitmapUtil.isRecycle(bm)) {
			VolleyLoader.getInstance().get(filePath, key, new ImageListener() {

				// Load errors are ignored, so the cover keeps whatever it already shows.
				@Override
				public void onErrorResponse(ErrorVolley error) {
				}

				@Override
				public void onResponse(ImageContainer response, boolean isImmediate) {
					if (BitmapUtil.isRecycle(response.mBitmap))
						return;

					// A response is applied only if its cache key matches this cover's path; a
					// reply for any other key leaves the cover unchanged.
					if (response.mCacheKey.equals(key)) {
						cover.setCover(response.mBitmap);
					}

				}
			}, desireW, desireH);
		}
		// Returned before any load finishes; the real image appears once setCover runs.
		return cover;
	}

	@Override
	public void setBookDownloadStatusChangedListener(BookDownloadStatusCallback listener) {
		DownloadReceiver.getIntance().setIBookDownloadStatusCallback(listener);
	}

	@Override
	public Context getAPPContext() {
		Context context = null;
		// An empty plugin name selects the application context; otherwise a per-plugin context is
		// looked up or created.
		if (TextUtils.isEmpty(mPluginName)) {
			context = APP.getAppContext();
		} else {
			PluginContext pluginContext = mContextMap.get(mPluginName);
			if (pluginContext == null) {
				// Before a context is built for a web plugin, its installer clears the old plugin;
				// the cast assumes the factory returns that installer type.
				if (PluginUtil.isWebPlugin(mPluginName)) {
					PluginInstaller2 installer = (PluginInstaller2) PluginFactory.createPlugin(mPluginName);
					installer.clearOldPlugin();
				}
				// The new context wraps the application context, is tagged with the plugin name,
				// and is cached so that later calls and isReadyLoad find it.
				pluginContext = new PluginContext(IreaderApplication.getInstance().getAppContext());
				pluginContext.setmPluginName(mPluginName);
				mContextMap.put(mPluginName, pluginContext);
			}
			context = pluginContext;
		}

		return context;
	}

	@Override
	public boolean installPackage(String filePath) {
		ApkUtils.install(APP.getAppContext(), filePath);
		// Returns true whenever install returns without throwing.
		return true;
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		return ApkUtils.isInstalled(APP.getAppContext(), packageName);
	}

	@Override
	public int getDisplayHeight() {
		return DeviceInfor.DisplayHeight();
	}

	@Override
	public int getDisplayWidth() {
		return DeviceInfor.DisplayWidth();
	}

	@Override
	public void downloadEbk3(int bookId, String bookName, int type, String bookCoverUrl, boolean isAutoPay, HashMap<String, Object> callback) {
		DownloadTaskManager6.getInstance().startTask(bookId, bookName, type, bookCoverUrl, isAutoPay, callback);

	}

	@Override
	public String getPlugDir() {
		return getPlugDir(mPluginName);
	}

	@Override
	public String getPlugDir(String key) {
		return PluginUtil.getPlugDir(key);
	}

	@Override
	public String getPlugLibsDir(String key) {
		// Returns the host's inside-plugin path; the key argument does not affect the result.
		return PATH.getInsidePluginPath();
	}

	/**
	 * Every event overload forwards its arguments unchanged to BEvent.
	 */
	@Override
	public void event(String eventTag, String strJson) {
		BEvent.event(eventTag, strJson);

	}

	@Override
	public void event(String eventTag) {
		BEvent.event(eventTag);

	}

	@Override
	public void event(String eventTag, HashMap<String, String> paramHashMap) {
		BEvent.event(eventTag, paramHashMap);

	}

	@Override
	public void event(String eventTag, HashMap<String, String> paramHashMap, boolean isBackgroundThread) {
		BEvent.event(eventTag, paramHashMap, isBackgroundThread);

	}

	@Override
	public void event(String eventTag, int param) {
		BEvent.event(eventTag, param);

	}

	@Override
	public String getLocalBookSortInfosByFuzzyKey(String typeIds) {
		return DBAdapter.getInstance().getBookExtraSortInfosByFuzzyKey(typeIds);
	}

	@Override
	public LocalSearchBookInfo[] searchLocalBook(String key) {
		// The searcher is given the key before the matching books are read back from it for that
		// same key.
		BookShelfSearcher.getInstance().doTextWatch(key);
		LocalSearchBookInfo[] mListBooks2 = null;
		ArrayList<BookInfo4> bookShelfStorager = BookShelfSearcher.getInstance().getBooksHoderAndOrderByKeyIndex(key);
		// A null or empty result list makes the method return null rather than an empty array.
		if (bookShelfStorager != null && bookShelfStorager.size() > 0) {
			mListBooks2 = new LocalSearchBookInfo[bookShelfStorager.size()];
			for (int j = 0; j < bookShelfStorager.size(); j++) {
				BookInfo4 bean = bookShelfStorager.get(j);
				// A null entry is skipped and leaves a null slot at that index, so positions still
				// match the source list.
				if (bean == null)
					continue;
				LocalSearchBookInfo tmp = new LocalSearchBookInfo();
				tmp.mID = bean.rowId;
				tmp.mBookName = bean.bookName;
				tmp.mBookPath = bean.filePath;
				tmp.mCoverPath = bean.coverPath2;
				tmp.mType = bean.bookType;
				tmp.mBookId = bean.bookId;
				tmp.mBookAuth = bean.author;
				// Statuses 1, 2 and 3 pass through unchanged; 0 and any other value become 4.
				switch (bean.state.status) {
				case 0:
					tmp.mDownloadStatus = 4;
					break;
				case 1:
					tmp.mDownloadStatus = 1;
					break;
				case 2:
					tmp.mDownloadStatus = 2;
					break;
				case 3:
					tmp.mDownloadStatus = 3;
					break;
				default:
					tmp.mDownloadStatus = 4;
					break;
				}
				// Progress is scaled by 100: a progress of 0.37 gives 37.
				tmp.mDownloadPercent = bean.state.progress * 100;
				mListBooks2[j] = tmp;
			}
		}
		return mListBooks2;
	}

	@Override
	public LocalSearchBookInfo getLocalBook(int bookId, String epubId) {
		LocalSearchBookInfo tmp = new LocalSearchBookInfo();
		// The lookup is by book id first; epubId is used only when no database row exists.
		BookItem mBook = DBAdapter.getInstance().queryBookID(bookId);
		if (mBook != null) {
			tmp.mBookName = mBook.mName;
			tmp.mBookPath = mBook.mFile;
			tmp.mCoverPath = mBook.mCoverPath;
			tmp.mID = mBook.mID;
			tmp.mType = mBook.mType;
			tmp.mBookId = mBook.mBookID;
			// Records that CartoonUtil flags by their total download size report status 4 without
			// consulting the task manager or the file.
			if (CartoonUtil.isDBCartoon(mBook.mDownTotalSize)) {
				tmp.mDownloadStatus = 4;
				return tmp;
			}
			// An active download task supplies the percent and status. Without one, the book
			// counts as status 4 only if its file exists; a missing file returns null.
			DownloadInfo5 task = DownloadTaskManager6.getInstance().getDownloadInfo(mBook.mFile);
			if (task != null) {
				tmp.mDownloadPercent = (float) task.mPercentage;
				tmp.mDownloadStatus = task.downloadStatus;
			} else {
				if (FILE.isExist(mBook.mFile))
					tmp.mDownloadStatus = 4;
				else
					return null;
			}
		} else {
			// Without a row, the book can only be found as a file named by epubId in the book
			// directory. An empty epubId or an absent file returns null; otherwise the result
			// carries just a path and status 4.
			if (!TextUtils.isEmpty(epubId)) {
				String path = PATH.getBookDir() + epubId;
				if (FILE.isExist(path)) {
					tmp.mBookPath = path;
					tmp.mDownloadStatus = 4;
				} else
					return null;
			} else
				return null;
		}
		return tmp;
	}

	@Override
	public void openLocalBook(final LocalSearchBookInfo tmp, final ClearInvalidBookListener listener) {
		if (tmp == null)
			return;
		LocalSearchBookInfo newTmp = tmp;
		// A record without a path is reloaded by book id with an empty epub id; if that lookup
		// fails, nothing is opened.
		if (TextUtils.isEmpty(tmp.mBookPath)) {
			newTmp = getLocalBook(tmp.mBookId, "");
			if (newTmp == null)
				return;
		}
		final String bookPath = newTmp.mBookPath;

		int type = newTmp.mType;
		Class<?> tragetActivity = null;
		// CHM and HTML books use the HTML browser, PDF needs its plugin, office formats go to the
		// office plugin, and everything else opens in the TXT browser.
		if (BookTypeUtil.isCHM(type) || BookTypeUtil.isHTML(type)) {
			tragetActivity = Activity_BookBrowser_HTML.class;
		} else {
			if (BookTypeUtil.isPDF(type)) {
				// If the PDF plugin is missing, the user is asked to download it and nothing else
				// happens.
				if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
					LocalFileManager.getInstance().confirmToDownloadPDFPlugin(APP.getCurrActivity());
					return;
				}
				// When this forced attempt returns true, the book is not opened here.
				if (BSUtil.tryPDFPluginAndroidxForce(null))
					return;

				float version = SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0);
				// The PDF activity is loaded by name from the latest plugin only when the stored
				// plugin version meets this fixed threshold and no update is pending; otherwise an
				// update dialog is shown instead.
				if (version >= 32.20831F && !SlideDataManager.getInstance().isPdfNeedUpdate()) {
					try {
						PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
						ClassLoader classLoader = IreaderApplication.getInstance().getClassLoader();
						Class<?> pdf = classLoader.loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
						tragetActivity = pdf;
					} catch (Throwable tr) {
						LOG.e(tr);
						return;
					}
				} else {
					final String tip_confirm_update_pdf = APP.getString(R.string.tip_confirm_update_pdf);
					APP.showDialog(APP.getString(R.string.update_tip), tip_confirm_update_pdf, R.array.alert_btn_d, new IDefaultFooterListener() {
						@Override
						public void onEvent(int type, Object msg) {
							// Button event 11 starts the PDF plugin flow; event 1 does nothing.
							switch (type) {
							case 1: {
								break;
							}
							case 11: {
								Plugin.startPluginPDF(APP.getCurrActivity());
								break;
							}
							}
						}
					}, null);

					return;
				}
			} else {
				if (BookTypeUtil.isOffice(type)) {
					// Office files never reach openBookFix: a missing plugin triggers the install
					// attempt, and an installed one opens the path directly.
					if (!PluginFactory.createPlugin("plugin_office").isInstall(0, false)) {
						BSUtil.tryOfficePlugin(false);
					} else {
						BSUtil.tryOpenOfficePlugin(bookPath, 4);
					}
					return;
				} else
					tragetActivity = Activity_BookBrowser_TXT.class;
			}
		}
		// Only the HTML, loaded-PDF and TXT branches reach this call, each with its chosen
		// activity class.
		LocalFileManager.getInstance().openBookFix(APP.getCurrActivity(), type, bookPath, (Class<? extends Activity>) tragetActivity);
	}

	@Override
	public void login(Fragment fragment, int reqCode) {
		Activity activity = APP.getCurrActivity();
		// Without a current activity, no login screen is started.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(APP.getCurrActivity(), LoginActivity.class);
		intent.putExtra("LauncherBy", AccountEntryType.SEARCH);
		// If a fragment is given, the result goes to that fragment; otherwise it goes to the
		// current activity.
		if (fragment == null) {
			activity.startActivityForResult(intent, reqCode);
		} else {
			fragment.startActivityForResult(intent, reqCode);
		}
		Util.overridePendingTransition(activity, R.anim.push_bottom_in, R.anim.options_panel_out);
	}

	@Override
	public void showToast(String msg) {
		APP.showToast(msg);

	}

	@Override
	public void openWebView2Url(final String url, final int rightIndex, final String rightStr) {
		// Parameters are appended before the scheme handler opens the URL; rightIndex is not used
		// on this path.
		final String mUrl = appendURLParam(url);
		SchemeUtil2.startURL(mUrl, rightStr);

	}

	@Override
	public String appendURLParam(String url) {
		return URL.appendURLParam(url);
	}

	@Override
	public void openWebView2UrlInNewWeb(final String url, final int rightIndex, final String rightStr) {
		final String mUrl = appendURLParam(url);
		final Activity activity = APP.getCurrActivity();
		if (activity == null) {
			return;
		}
		// The page is started on the UI thread with request code 4099, using the URL with its
		// parameters already appended.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				APP.clearBookStatus();
				Intent intent = new Intent(activity, ActivityWeb.class);
				intent.putExtra("url", mUrl);
				intent.putExtra("naviIndex", rightIndex);
				intent.putExtra("rightStr", rightStr);
				// Source information is merged into the intent's extras, and the merged bundle is
				// copied back only when it is non-null.
				Bundle extras = intent.getExtras();
				extras = Util.addFromInfoToBundle(extras, (Activity) activity);
				if (extras != null) {
					intent.putExtras(extras);
				}
				activity.startActivityForResult(intent, 4099);
				Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
			};
		});
	}

	@Override
	public void startCaptureActivity(Fragment fragmentActivity) {
		BSUtil.onJumpScan(fragmentActivity);
	}

	@Override
	public void startCaptureActivity(Activity activity) {
		BSUtil.onJumpScan(activity);
	}

	@Override
	public void invokeJavascriptActionDoCommend(String word) {
		mAction.do_command(word);
	}

	@Override
	public Drawable getLocalBookCover(LocalSearchBookInfo book) {
		BookCoverDrawable mCoverDrawable = null;
		// Built from the type's default image and a fresh download state of 0; the last flag is
		// true when the book has no book id.
		mCoverDrawable = new BookCoverDrawable(APP.getAppContext(), book.mBookName, book.mBookPath, BitmapUtil.loadCover(book.mType), new DownloadState2(0), false, false, (byte) 3,
				book.mType, book.mBookId == 0);
		mCoverDrawable.setmIsFolderBook(false);
		return mCoverDrawable;
	}

	@Override
	public Drawable getCoverDrawable(Context context, int defaultResId, String coverUrl, String coverPath, final String filePath, Drawable drawable, View mHost) {
		if (TextUtils.isEmpty(coverPath)) {
			String cname = Sha256Util.getSha256(filePath);
			coverPath = PATH.getCoverDir() + cname + ".jpg";
		}

		Bitmap bitmap = VolleyLoader.getInstance().get(context, defaultResId, mPluginName);
		Bitmap bm = VolleyLoader.getInstance().getCachedBitmap(coverPath);

		DrawableCover cover = null;
		// An existing DrawableCover is reused with its default bitmap reset, so a view keeps one
		// drawable; any other drawable is replaced by a new cover.
		if (drawable != null && drawable instanceof DrawableCover) {
			cover = (DrawableCover) drawable;
			cover.resetDefaultBitmap(bitmap);
		} else {
			cover = new DrawableCover(context, null, bitmap, null, -1);
		}
		// The path is stored on the cover so the asynchronous reply can be checked against the
		// cover's current path, which a later reuse may change.
		cover.mCoverPath = coverPath;

		// On a cache miss, the load animation starts on the host view and the cover is fetched; on
		// a hit, the bitmap is set immediately.
		if (BitmapUtil.isRecycle(bm)) {
			cover.resetAnim(mHost);
			final DrawableCover coverRef = cover;
			final View viewRef = mHost;
			VolleyLoader.getInstance().get(filePath, cover.mCoverPath, new ImageListener() {

				@Override
				public void onErrorResponse(ErrorVolley error) {
				}

				@Override
				public void onResponse(ImageContainer response, boolean isImmediate) {
					if (BitmapUtil.isRecycle(response.mBitmap))
						return;

					// A reply for a path the reused cover no longer shows is dropped, so a stale
					// image cannot overwrite a newer one.
					if (response.mCacheKey.equals(coverRef.mCoverPath)) {
						coverRef.setCoverAnim(response.mBitmap, viewRef);
					}

				}
			});
		} else {
			cover.setCover(bm);
		}

		return cover;
	}

	@Override
	public int getAppVersion() {
		// A constant reported to plugins, separate from the host version returned below.
		return 206;
	}

	@Override
	public String getHostVersion() {
		return Device.APP_UPDATE_VERSION;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public boolean isLoginSuccess() {
		// Logged in means the account holds a token.
		return Account.getInstance().hasToken();
	}

	/**
	 * For a named plugin, ready means a cached context exists, the APK file exists and the inside
	 * lib directory exists; an unnamed instance is always ready.
	 */
	public boolean isReadyLoad() {
		boolean isLoadOk = false;
		if (!TextUtils.isEmpty(mPluginName)) {
			PluginContext pluginContext = mContextMap.get(mPluginName);

			if (pluginContext != null) {
				if (FILE.isExist(PluginUtil.getAPKPath(mPluginName)) && FILE.isDirExist(PluginUtil.getLibFileInside(mPluginName))) {
					isLoadOk = true;
				}
			}
		} else {
			isLoadOk = true;
		}
		return isLoadOk;
	}

	public void clearPluginContext() {
		clearPluginContext(mPluginName);
	}
	
	/**
	 * Empty names are ignored; the next getAPPContext call for this name builds a fresh context.
	 */
	public static void clearPluginContext(String pluginName) {
		if (!TextUtils.isEmpty(pluginName)) {
			mContextMap.remove(pluginName);
		}
	}

	/**
	 * Unlike the instance method, this checks only the cached context and the APK file, not the
	 * lib directory.
	 */
	public static boolean isReadyLoad(String pluginName) {
		boolean isLoadOk = false;
		if (!TextUtils.isEmpty(pluginName)) {
			PluginContext pluginContext = mContextMap.get(pluginName);

			if (pluginContext != null) {
				if (FILE.isExist(PluginUtil.getAPKPath(pluginName))) {
					isLoadOk = true;
				}
			}
		} else {
			isLoadOk = true;
		}
		return isLoadOk;
	}

}
