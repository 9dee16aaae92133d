package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.app.ui.ActivityCommon;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.search.BookExtraInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.AbsTheme;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.Add2BookListDialogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApmInitializer;
import unnamed.FreeModeController;
import unnamed.InternalBookManager;
import unnamed.AppLifecycleManager;
import unnamed.BookListItem;
import unnamed.LaunchAdTask;
import unnamed.MonitorLogThread;
import unnamed.PageResult;
import unnamed.SearchBookManager;
import unnamed.TableInitializer;
import unnamed.ExperienceDbAdapter;
import unnamed.IdeaDbAdapter;
import unnamed.ReadTimeManager;
import unnamed.TaskDbAdapter;
import unnamed.SkinTheme;
import unnamed.StatusCallback;
import unnamed.TaskManager;
import unnamed.ToastUtil;

/**
 * The application's state for the reading core: the application context, the current activity and
 * fragment, the handler of the current screen (messages are handled by its HandlerMessageHelper),
 * toasts, dialogs and progress dialogs shown over the current activity, and the flags that the
 * screens share.
 */
public class APP {
    public static final String TAG = "APP";

    /** Cancel callback of a progress dialog; obj is the object given with the dialog. */
    public interface MessageCallback {
        void onCancel(Object obj);
    }

    public interface OnProgressCancelListener extends MessageCallback {
    }

    public interface CancelListener extends MessageCallback {
    }

    public interface s extends MessageCallback {
    }

    private static Application sApplication;
    private static WeakReference<Activity> sCurrActivity;
    private static WeakReference<BaseFragment> sCurrFragment;
    private static Handler sMainHandler;
    private static volatile boolean sInited;
    private static boolean sColdLaunch = true;
    private static int sFontgroundCount;
    private static boolean sSwitchUser;
    private static boolean sEnableScrollToLeft = true;
    private static boolean sEnableScrollToRight = true;
    private static String sCurrBookPath;
    private static int sCurrBookStatus;
    private static BookItem sReDownloadBookItem;
    private static MonitorLogThread sMonitorLogThread;
    private static WebView sTimerWebView;

    public static AbsTheme mITheme;
    public static Handler mBookShelfHandler;
    public static Activity welcomeActivity;
    public static BroadcastReceiver receiver;
    public static String rechargeCA = "";
    public static String mSlideHorLinePosition;

    public static boolean mCalledOnCreate;
    public static boolean isInMultiWindowMode;
    public static boolean isInMultiWindowBottom;
    public static boolean isMultiWindowModeInit;
    public static boolean isScreenPortrait = true;
    public static boolean isStartBookShelf;
    public static boolean isWelSplashAdShowing;
    public static boolean isWeixinOpen;
    public static boolean appIsLock;
    public static boolean sIsFontground;
    public static boolean sLastReadFootViewExist;
    public static boolean mIsSeeVideo;
    public static boolean mIsWifiPlay;
    public static boolean mIsFirstStartApp;
    public static boolean mNeedFixBottomBarLocation;
    public static boolean mNeedRefreshReadTime;

    // ------------------------------------------------------------------ application

    public static void onApplicationAttachBaseContext(Application application) {
        sApplication = application;
        PluginManager.init(application);
    }

    public static void onApplicationCreated(Application application) {
        sApplication = application;
        getMainHandler();
        if (mITheme == null) {
            mITheme = new SkinTheme(ITheme.DEFAULT_SKIN_NAME, application);
        }
        if (isMainProcess()) {
            AppLifecycleManager.getInstance().init(application);
        }
    }

    public static void initBEvent() {
        try {
            BEvent.init(getAppContext());
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public static void initAPM() {
        try {
            ApmInitializer.initCrashMonitorNow(sApplication);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Runs on the welcome screen's background thread: opens the book database with the tables that the DAOs
     * create on demand (TableInitializer), the idea, read-time and task databases (their DAOs don't open them;
     * the read-time count not yet uploaded is restored), loads the stored account (the device id, and the account name
     * AccountRegister stores; WelcomePresenter reads hasAccountFirstLoad after it) and marks the app as set up. First
     * the reading themes, styles and layouts shipped in the assets are copied out (InternalBookManager.initResTheme)
     * and ConfigMgr lists them, before any theme's preferences are read.
     */
    public static void initAPPOnWelcome() {
        try {
            InternalBookManager.getInstance().initResTheme();
            ConfigMgr.getInstance().load();
            DBAdapter.getInstance().init();
            TableInitializer.initSignTB();
            TableInitializer.initIdeaTB();
            TableInitializer.initPercentIdeaTB();
            TableInitializer.initReadTimeTB();
            TableInitializer.initRelationTB();
            TableInitializer.initChannelTB();
            TableInitializer.initBatchDownloadTB();
            TableInitializer.initEditorPackTB();
            TableInitializer.initEditorEmotTB();
            IdeaDbAdapter.getInstance().init();
            ExperienceDbAdapter.getInstance().init();
            ReadTimeManager.getInstance().init();
            TaskDbAdapter.getInstance().init();
        } catch (Throwable e) {
            LOG.e(e);
        }
        Account.getInstance().loadAccount(getAppContext(), null);
        sInited = true;
    }

    /** Background set-up after the shelf is shown: the plugins shipped in the assets are installed. */
    public static void initOnThread() {
        try {
            PluginManager.installAssetPluginOnThread();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public static boolean isInited() {
        return sInited;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Resources getResources() {
        return sApplication == null ? Resources.getSystem() : sApplication.getResources();
    }

    public static String getPackageName() {
        return sApplication == null ? "" : sApplication.getPackageName();
    }

    public static int getPreferenceMode() {
        return Context.MODE_PRIVATE;
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /** The string resource of the given name, or defValue when there is none. */
    public static String getString(String name, String defValue) {
        if (TextUtils.isEmpty(name)) {
            return defValue;
        }
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return id == 0 ? defValue : getResources().getString(id);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static void getMetrics(DisplayMetrics metrics) {
        metrics.setTo(getResources().getDisplayMetrics());
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context == null ? getAppContext() : context);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMainProcess() {
        Context context = getAppContext();
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isDebug() {
        Context context = getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isFirstStartApp() {
        return SPHelper.getInstance().getBoolean("key_is_first_start_app", true);
    }

    public static void setColdLaunch(boolean coldLaunch) {
        sColdLaunch = coldLaunch;
    }

    public static boolean isAppColdStart() {
        return sColdLaunch;
    }

    /** Counts the returns to the foreground (AppLifecycleManager). */
    public static void countFontground() {
        sFontgroundCount++;
    }

    /** True on the first return to the foreground after a start. */
    public static boolean firstWarmStart() {
        return sFontgroundCount <= 1;
    }

    public static void setSwitchUser(boolean switchUser) {
        sSwitchUser = switchUser;
    }

    public static boolean isSwitchUser() {
        return sSwitchUser;
    }

    /** After a free-mode switch: the request URLs follow the new mode and the screens are told. */
    public static void requestFreeModeRefresh() {
        runOnMain(() -> {
            FreeModeController.getInstance().refreshURL();
            DeviceInfor.resetURL();
            FreeModeController.getInstance().callModeChangedListener();
        });
    }

    public static TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }

    /** Starts the task that keeps the warm-start ad configuration in sync while the app is in front. */
    public static void startWarmAdConfigTask() {
        getTaskManager().startTask(new LaunchAdTask());
    }

    public static synchronized MonitorLogThread getMonitorQueueHandler() {
        if (sMonitorLogThread == null || !sMonitorLogThread.isAlive()) {
            sMonitorLogThread = new MonitorLogThread();
            sMonitorLogThread.start();
        }
        return sMonitorLogThread;
    }

    // ------------------------------------------------------------------ activity and fragment

    public static void setCurrActivity(Activity activity) {
        sCurrActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public static Activity getCurrActivity() {
        return sCurrActivity == null ? null : sCurrActivity.get();
    }

    public static Activity getCurrentActivity() {
        return getCurrActivity();
    }

    public static void setCurrentFragment(BaseFragment fragment) {
        sCurrFragment = fragment == null ? null : new WeakReference<BaseFragment>(fragment);
    }

    public static BaseFragment getCurrFragment() {
        return sCurrFragment == null ? null : sCurrFragment.get();
    }

    /** Logs a fragment that should be collected soon (leak watch). */
    public static void watch(Object object) {
        if (object != null) {
            LOG.D(TAG, "watch " + object.getClass().getName());
        }
    }

    public static void setEnableScrollToLeft(boolean enable) {
        sEnableScrollToLeft = enable;
    }

    public static boolean getEnableScrollToLeft() {
        return sEnableScrollToLeft;
    }

    public static void setEnableScrollToRight(boolean enable) {
        sEnableScrollToRight = enable;
    }

    public static boolean getEnableScrollToRigh() {
        return sEnableScrollToRight;
    }

    public static void startActivity(Intent intent) {
        Activity activity = getCurrActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else if (getAppContext() != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    public static void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getCurrActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static boolean openURLByBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    // ------------------------------------------------------------------ messages

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /** The handler of the current screen (its top cover fragment first), else the main thread's. */
    public static Handler getCurrHandler() {
        Activity activity = getCurrActivity();
        if (activity instanceof ActivityCommon) {
            Handler handler = ((ActivityCommon) activity).getHandler();
            if (handler != null) {
                return handler;
            }
        }
        return getMainHandler();
    }

    /** The handler of the given activity's screen, else getCurrHandler(). */
    public static Handler getCurrHandler(Activity activity) {
        if (activity instanceof ActivityCommon) {
            Handler handler = ((ActivityCommon) activity).getHandler();
            if (handler != null) {
                return handler;
            }
        }
        return getCurrHandler();
    }

    public static void sendMessage(Message msg) {
        getCurrHandler().sendMessage(msg);
    }

    public static void sendMessage(int what, Object obj) {
        Handler handler = getCurrHandler();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static void sendMessage(int what, int arg1, int arg2) {
        Handler handler = getCurrHandler();
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
    }

    public static void sendMessage(int what, Object obj, int arg1) {
        Handler handler = getCurrHandler();
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
    }

    public static void sendMessage(int what, Object obj, Bundle data) {
        Handler handler = getCurrHandler();
        Message msg = handler.obtainMessage(what, obj);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public static void sendMessageDelay(int what, Object obj, long delay) {
        Handler handler = getCurrHandler();
        handler.sendMessageDelayed(handler.obtainMessage(what, obj), delay);
    }

    public static void sendEmptyMessage(int what) {
        getCurrHandler().sendEmptyMessage(what);
    }

    public static void sendEmptyMessage(int what, long delay) {
        getCurrHandler().sendEmptyMessageDelayed(what, delay);
    }

    public static void removeMessage(int what) {
        getCurrHandler().removeMessages(what);
    }

    // ------------------------------------------------------------------ toasts

    private static void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(() -> ToastUtil.Toast(msg));
    }

    public static void showToast(final Spanned text) {
        if (text == null) {
            return;
        }
        runOnMain(() -> ToastUtil.Toast(text));
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToastDelayed(final String msg, long delay) {
        getMainHandler().postDelayed(() -> ToastUtil.Toast(msg), delay);
    }

    public static void showToastDelayed(int resId, long delay) {
        showToastDelayed(getString(resId), delay);
    }

    // ------------------------------------------------------------------ progress dialog

    private static ActivityBase getCurrActivityBase() {
        Activity activity = getCurrActivity();
        if (activity == null) {
            return null;
        }
        if (activity.getParent() instanceof ActivityBase) {
            return (ActivityBase) activity.getParent();
        }
        return activity instanceof ActivityBase ? (ActivityBase) activity : null;
    }

    public static void showProgressDialog(String msg) {
        showProgressDialog(msg, null, null);
    }

    public static void showProgressDialog(String msg, MessageCallback callback) {
        showProgressDialog(msg, callback, null);
    }

    public static void showProgressDialog(final String msg, final MessageCallback callback, final Object obj) {
        runOnMain(() -> {
            ActivityBase activity = getCurrActivityBase();
            if (activity != null) {
                activity.showProgressDialog(msg, callback, obj);
            }
        });
    }

    public static void showProgressDialog(final Activity activity, final String msg, final MessageCallback callback) {
        runOnMain(() -> {
            if (activity instanceof ActivityBase) {
                ((ActivityBase) activity).showProgressDialog(msg, callback, null);
            } else {
                showProgressDialog(msg, callback, null);
            }
        });
    }

    public static void hideProgressDialog() {
        runOnMain(() -> {
            ActivityBase activity = getCurrActivityBase();
            if (activity != null) {
                activity.hideProgressDialog();
            }
        });
    }

    public static void cancelProgressDialog() {
        runOnMain(() -> {
            ActivityBase activity = getCurrActivityBase();
            if (activity != null) {
                activity.cancelProgressDialog();
            }
        });
    }

    // ------------------------------------------------------------------ dialogs

    /**
     * Shows a dialog over the current activity: buttonsId is the array of button texts (one to
     * three), the listener gets IDefaultFooterListener's event codes and userData.
     */
    public static void showDialog(final String title, final String msg, final int buttonsId,
                                  final IDefaultFooterListener listener, final Object userData) {
        runOnMain(() -> {
            ActivityBase activity = getCurrActivityBase();
            if (activity == null) {
                return;
            }
            AlertDialogController controller = activity.getAlertDialogController();
            if (controller == null) {
                return;
            }
            controller.setListenerResult(listener);
            controller.setParamObj(userData);
            controller.showDialog(activity, msg, title == null ? "" : title, buttonsId);
        });
    }

    public static void showDialog(String title, String msg, int buttonsId, IDefaultFooterListener listener) {
        showDialog(title, msg, buttonsId, listener, null);
    }

    public static void showDialog(String title, String msg, IDefaultFooterListener listener, Object userData) {
        showDialog(title, msg, R.array.alert_btn_d, listener, userData);
    }

    public static void showDialog(String title, String msg, IDefaultFooterListener listener) {
        showDialog(title, msg, R.array.alert_btn_d, listener, null);
    }

    public static void showDialog(String msg, int buttonsId, IDefaultFooterListener listener, Object userData) {
        showDialog("", msg, buttonsId, listener, userData);
    }

    public static void showDialog(String msg, int buttonsId, IDefaultFooterListener listener) {
        showDialog("", msg, buttonsId, listener, null);
    }

    public static void showDialog(String msg, IDefaultFooterListener listener, Object userData) {
        showDialog("", msg, R.array.alert_btn_d, listener, userData);
    }

    public static void showDialog(String msg, IDefaultFooterListener listener) {
        showDialog("", msg, R.array.alert_btn_d, listener, null);
    }

    public static void showDialog(String title, String msg) {
        showDialog(title, msg, R.array.alert_btn_d, null, null);
    }

    public static void showDialog(String msg) {
        showDialog("", msg, R.array.alert_btn_d, null, null);
    }

    public static void showDialog_custom(String title, String msg, int buttonsId, IDefaultFooterListener listener,
                                         boolean cancelable, Object userData) {
        showDialog(title, msg, buttonsId, listener, userData);
    }

    public static void showDialog_custom(String title, String msg, int buttonsId, IDefaultFooterListener listener) {
        showDialog(title, msg, buttonsId, listener, null);
    }

    public static void showDialog_custom(String title, String msg, int buttonsId) {
        showDialog(title, msg, buttonsId, null, null);
    }

    /** A dialog with one OK button. */
    public static void showDialog_OK(String title, String msg, IDefaultFooterListener listener, Object userData) {
        showDialog(title, msg, R.array.btn_ok, listener, userData);
    }

    public static void showDialog_OK_new(String title, String msg, IDefaultFooterListener listener, Object userData) {
        showDialog(title, msg, R.array.btn_ok, listener, userData);
    }

    public static void showDialogChangeColor(String msg, int buttonsId, String[] colorArray,
                                             IDefaultFooterListener listener) {
        showDialogChangeColor(msg, buttonsId, colorArray, listener, null);
    }

    /** A dialog whose buttons are coloured with colorArray ("#AARRGGBB" texts, one a button). */
    public static void showDialogChangeColor(final String msg, final int buttonsId, final String[] colorArray,
                                             final IDefaultFooterListener listener, final Object userData) {
        runOnMain(() -> {
            ActivityBase activity = getCurrActivityBase();
            if (activity == null) {
                return;
            }
            AlertDialogController controller = activity.getAlertDialogController();
            if (controller == null) {
                return;
            }
            controller.setListenerResult(listener);
            controller.setParamObj(userData);
            controller.showDialog(activity, msg, "", buttonsId);
            if (colorArray != null && colorArray.length >= 2 && controller.getAlertDialog() != null) {
                try {
                    AlertDialogController.buildButtonColor(controller.getAlertDialog(),
                            android.graphics.Color.parseColor(colorArray[1]),
                            android.graphics.Color.parseColor(colorArray[0]));
                } catch (IllegalArgumentException e) {
                    LOG.e(e);
                }
            }
        });
    }

    public static void showAdd2BookListDialog(String[] bookIds, StatusCallback callback) {
        showAdd2BookListDialog(getCurrActivity(), false, bookIds != null && bookIds.length == 1 ? bookIds[0] : "", bookIds, callback);
    }

    public static void showAdd2BookListDialog(String bookId, String[] bookIds, StatusCallback callback) {
        showAdd2BookListDialog(getCurrActivity(), false, bookId, bookIds, callback);
    }

    /**
     * Loads the first page of the user's book lists and shows them in a dialog; picking one adds
     * the books. partial tells that some selected books can't be added (local files).
     */
    public static void showAdd2BookListDialog(Context context, final boolean partial, String bookId,
                                              final String[] bookIds, final StatusCallback callback) {
        final ActivityBase activity = context instanceof ActivityBase ? (ActivityBase) context : getCurrActivityBase();
        if (activity == null || bookIds == null || bookIds.length == 0) {
            return;
        }
        SearchBookManager.getInstance().fetchMyBookList(3, 1, 10, "", new SearchBookManager.FetchMyBookListCallback() {
            @Override
            public void onFetchMyBookListSuccess(final PageResult<BookListItem[]> result) {
                runOnMain(() -> {
                    BookListItem[] lists = result == null ? null : result.data;
                    boolean hasMore = result != null && 11 <= result.totalCount;
                    Add2BookListDialogHelper helper = new Add2BookListDialogHelper(activity, lists, bookIds, hasMore, callback);
                    AlertDialogController controller = activity.getAlertDialogController();
                    if (controller == null) {
                        return;
                    }
                    if (partial) {
                        controller.setSubTitle(getString(R.string.book_list__add_to_book_list_dialog_tip));
                    }
                    controller.showDialog(activity, helper.getContentView(), getString(R.string.book_list__general__add_to_book_list));
                });
            }

            @Override
            public void onFetchMyBookListError(int code, String message) {
                showToast(R.string.tip_net_error);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    // ------------------------------------------------------------------ lists and web views

    /** Pauses image loading while a list flings; the given listener still gets every event. */
    public static void setPauseOnScrollListener(AbsListView listView, final AbsListView.OnScrollListener listener) {
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    VolleyLoader.getInstance().pauseLoadBitmap();
                } else {
                    VolleyLoader.getInstance().resumeLoadBitmap();
                }
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public static void setPauseOnScrollListener(AbsListView listView) {
        setPauseOnScrollListener(listView, null);
    }

    private static WebView getTimerWebView() {
        if (sTimerWebView == null && getAppContext() != null) {
            try {
                sTimerWebView = new WebView(getAppContext());
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return sTimerWebView;
    }

    /** Pauses the JavaScript timers of every web view (they are process wide). */
    public static void pauseWebViewTimers() {
        runOnMain(() -> {
            WebView webView = getTimerWebView();
            if (webView != null) {
                webView.pauseTimers();
            }
        });
    }

    public static void resumeWebViewTimers() {
        runOnMain(() -> {
            WebView webView = getTimerWebView();
            if (webView != null) {
                webView.resumeTimers();
            }
        });
    }

    // ------------------------------------------------------------------ book being opened

    /** Records the book that is being opened (status 3) or getting a chapter appended (status 2). */
    public static synchronized void setCurrBook(String path, int status) {
        sCurrBookPath = path;
        sCurrBookStatus = status;
    }

    public static synchronized void clearBookStatus() {
        sCurrBookPath = null;
        sCurrBookStatus = 0;
    }

    /** False while this book's opening is already under way. */
    public static synchronized boolean canBookOpen(String path) {
        return !(sCurrBookStatus == 3 && path != null && path.equals(sCurrBookPath));
    }

    /** A chapter may be appended unless another book is being opened. */
    public static synchronized boolean canBookAppend(String path) {
        return sCurrBookStatus != 3 || (path != null && path.equals(sCurrBookPath));
    }

    public static void setReDownloadBookItem(BookItem item) {
        sReDownloadBookItem = item;
    }

    public static BookItem getReDownloadBookItem() {
        return sReDownloadBookItem;
    }

    /**
     * Fetches publisher, category and author of the books (ids separated by commas) from the
     * server and stores them in the book extra table.
     */
    public static void getBooksExtraInfo(final String bookIds) {
        if (TextUtils.isEmpty(bookIds)) {
            return;
        }
        ThreadPool.submit(() -> {
            HttpURLConnection connection = null;
            try {
                String url = URL.appendURLParam(URL.URL_BOOK_EXTRA_INFO + "?bookIds=" + URLEncoder.encode(bookIds, "UTF-8"));
                connection = (HttpURLConnection) new java.net.URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                if (json.optInt("code", -1) != 0) {
                    return;
                }
                JSONArray body = json.optJSONArray("body");
                if (body == null) {
                    return;
                }
                List<BookExtraInfo> infos = new ArrayList<BookExtraInfo>();
                for (int i = 0; i < body.length(); i++) {
                    JSONObject item = body.getJSONObject(i);
                    infos.add(new BookExtraInfo(item.optInt("bookId"), item.optString("bookName"),
                            item.optInt("publisherId"), item.optString("publisher"),
                            item.optInt("categoryId"), item.optString("category"),
                            item.optString("author")));
                }
                DBAdapter.getInstance().batchExtraTable(infos);
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    // ------------------------------------------------------------------ exit

    /** Finishes the current screen stack when the user leaves the app. */
    public static void onAppExit() {
        Activity activity = getCurrActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
        setCurrActivity(null);
        setCurrentFragment(null);
        sInited = false;
    }

    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }

    /** Leaves the app (the user refused the privacy terms): screens are closed, then the process ends. */
    public static void killProcessWhenExit() {
        onAppExit();
        getMainHandler().postDelayed(APP::killProcess, 300);
    }
}
