package com.torbedor.iReader.read.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;
import unnamed.ReadOrderTaskManager;

/**
 * The reader's activity: it takes the book from its intent (s: path, t: the chapter to open (BookOpener2's
 * read position, the open message's ChapID), u: read position, y: book id ...) and shows a
 * BookBrowserFragment with these as arguments (KEY_*). It keeps the screen on while the user reads (the
 * system's screen-off time after the last touch, or always while mForceScreenOn), applies the reader's
 * screen direction, and records whether the book opened.
 */
public class Activity_BookBrowser_TXT extends ActivityBase {
    public static final String TAG = "Act_BB_TXT";

    /** Intent extras. */
    public static final String s = "FilePath";
    public static final String t = "ReadPos";
    public static final String u = "ReadPosition";
    public static final String v = "isCollection";
    public static final String w = "needResort";
    public static final String x = "isSearch";
    public static final String y = "Chapter";

    /** Arguments of BookBrowserFragment (the intent's extras, so path and chapter are the same keys). */
    public static final String KEY_BOOK_PATH = s;
    public static final String KEY_CHAP_INDEX = t;
    public static final String KEY_BOOK_ID = "BookId";
    public static final String KEY_SKIP_POSITION = "SkipPosition";
    public static final String KEY_SHELF_HIDE = "ShelfHide";
    public static final String KEY_ONLINE_READ = "OnlineRead";
    public static final String KEY_OPEN_MODE = "OpenMode";
    public static final String KEY_EXTRA_OPEN_FLAG = "ExtraOpenFlag";
    public static final String KEY_CHAP_TAG = "ChapTag";

    /** The reader's font changed while it was closed; the next open lays the book out again. */
    public static boolean fontChanged;
    /** The reader was started from a push landing page (HandlerMessageHelper). */
    public static boolean isFromPushForRead;
    /** The reader was started by the open-book message (HandlerMessageHelper, 110). */
    public static boolean openedFromMessage;
    /** The chapter of the arguments is jumped to once; BookBrowserFragment clears it. */
    public static boolean sJumpPositionEnabled;

    private static final int DEFAULT_SCREEN_TIMEOUT = 60 * 1000;

    public Handler mHandler = new Handler(Looper.getMainLooper());
    /** The system's screen-off time in ms (BookBrowserFragment reads it from the settings). */
    public int mScreenTimeOut = DEFAULT_SCREEN_TIMEOUT;
    /** Keeps the screen on whatever the time since the last touch (auto scroll, read aloud). */
    public boolean mForceScreenOn;
    public Runnable mOffScreenRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mForceScreenOn) {
                offScreenOn();
            }
        }
    };

    private BookBrowserFragment mFragment;
    private boolean mOnPause;
    private boolean mBookOpenStarted;
    private boolean mBookOpenSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle args = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        if (!args.containsKey(KEY_CHAP_INDEX) && args.containsKey("gotoChapter")) {
            args.putInt(KEY_CHAP_INDEX, args.getInt("gotoChapter", -1));
        }
        sJumpPositionEnabled = args.getInt(KEY_CHAP_INDEX, -1) >= 0;
        WrapNoSaveStateFrameLayout root = new WrapNoSaveStateFrameLayout(this);
        setContentView(root);
        mFragment = new BookBrowserFragment();
        mFragment.setArguments(args);
        String path = args.getString(KEY_BOOK_PATH);
        if (path != null && path.endsWith(".zyepub") && !FILE.isExist(path)) {
            // An online book opens at once while the order's download (ReadOrderDispatcher's front task) fetches
            // its head file and chapter: the book is shown when that task ends.
            ReadOrderTaskManager.getInstance().startFrontTaskWithObserver((task, done, data) -> {
                if (!isFinishing() && done && FILE.isExist(path)) {
                    getCoverFragmentManager().startFragment(mFragment, root);
                } else {
                    finish();
                }
            });
            return;
        }
        getCoverFragmentManager().startFragment(mFragment, root);
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnPause = false;
        restScreenOn();
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPause = true;
        mHandler.removeCallbacks(mOffScreenRunnable);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        openedFromMessage = false;
        isFromPushForRead = false;
        super.onDestroy();
    }

    @Override
    public boolean isReadingPage() {
        return true;
    }

    /** The reader's panels follow the window's layout (BookBrowserFragment re-places its open window's bottom view). */
    @Override
    public void onGlobalLayoutChanged(View decorView) {
        super.onGlobalLayoutChanged(decorView);
        if (mFragment != null) {
            mFragment.onGlobalLayoutChanged(decorView);
        }
    }

    public boolean isOnPause() {
        return mOnPause;
    }

    public String getBookId() {
        return mFragment == null ? "" : mFragment.getBookId();
    }

    // ------------------------------------------------------------------ book open state

    public void onBookOpenStart() {
        mBookOpenStarted = true;
        mBookOpenSuccess = false;
    }

    public void onBookOpenSuccess() {
        mBookOpenSuccess = true;
    }

    public boolean getBookOpenSuccess() {
        return mBookOpenSuccess;
    }

    /** True once the book of this reader opened. */
    public boolean openSuccess() {
        return mBookOpenStarted && mBookOpenSuccess;
    }

    // ------------------------------------------------------------------ screen on

    /** Keeps the screen on now (until offScreenOn). */
    public void setScreenOn() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Lets the screen go off again. */
    public void offScreenOn() {
        Window window = getWindow();
        if (window != null && !mForceScreenOn) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** After a touch or key: the screen stays on for the screen-off time from now. */
    public void restScreenOn() {
        setScreenOn();
        mHandler.removeCallbacks(mOffScreenRunnable);
        if (!mForceScreenOn) {
            mHandler.postDelayed(mOffScreenRunnable, Math.max(mScreenTimeOut, DEFAULT_SCREEN_TIMEOUT));
        }
    }

    // ------------------------------------------------------------------ orientation and bars

    /** Applies the reader's screen direction setting. */
    public void setReqdOri() {
        setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
    }

    /** Requests an orientation; with force the request is made even when it is the current one. */
    public void setRequestedOrientation(int requestedOrientation, boolean force) {
        if (force || getRequestedOrientation() != requestedOrientation) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public void setRequestedOrientationBySuper(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation < 0 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    : requestedOrientation);
        } catch (IllegalStateException e) {
            LOG.e(e);
        }
    }

    /** Applies the status bar of the reader's theme again. */
    public void resetSystemBar() {
        SystemBarUtil.setSystemBarTheme(SystemBarUtil.getSystemBar(this, true));
    }

    // ------------------------------------------------------------------ closing

    /** Closes the reader without the exit animation. */
    public void finish2() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /** Closes the reader and the screens above it in its task. */
    public void finishAll() {
        if (getCoverFragmentManager() != null && getCoverFragmentManager().getTopFragment() != null
                && getCoverFragmentManager().getTopFragment() != mFragment) {
            getCoverFragmentManager().getTopFragment().finish();
        }
        finish();
    }
}
