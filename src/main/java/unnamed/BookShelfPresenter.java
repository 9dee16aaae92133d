/*
 * Acts as the presenter behind the bookshelf fragment, reacting to lifecycle events, account
 * changes, local broadcasts and recommendation data by calling back into the fragment returned
 * from getView(). onCreate builds the gift popup, registers the account callback and the local
 * broadcast receiver, and starts the recommendation fetch; onDestroy removes the account callback
 * and the receiver again. Gift checks run when the view is created and after each account change,
 * and a successful fetch fills and shows the popup. On resume, a delayed task picks exactly one of
 * three things: a focus-screen sync event, the sync prompt, or restoring the floating
 * recommendation view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ad.FocusScreen;
import com.huawei.ad.bean.SyncDialogTask;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;

import java.util.HashMap;

public class BookShelfPresenter extends FragmentPresenter<BookShelfFragment>
        implements IAccountChangeCallback, BookshelfRecommendManager.RecommendListener {

    private BookDownloader cloudBookDownloader;

    private LocalBroadcastManager broadcastManager;

    private GiftPopupController giftWindow;

    /**
     * Local broadcast receiver registered in registerActionReceiver; an empty or null action
     * returns at once, and each handled action maps to one presenter or fragment call.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("action_delete_recommend_book".equals(action)) {
                //删除书架推荐书时，删除对应书
                long bookId = -1001L;
                // When the id extra is absent, the fallback -1001 is passed on unchanged to
                // deleteRecommendBookById.
                if (intent.hasExtra("key_delete_recommend_book_id")) {
                    bookId = intent.getLongExtra("key_delete_recommend_book_id", bookId);
                }
                deleteRecommendBookById(bookId);
            } else if ("action_refresh_read_time".equals(action)) {
                refreshReadTime();
            } else if ("action_refresh_shelf_folder_status".equals(action)) {
                BookShelfFragment bookShelfFragment = getView();
                if (bookShelfFragment != null) {
                    bookShelfFragment.changeStatus(0, null, null);
                }
            }
        }
    };

    public BookShelfPresenter(BookShelfFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated calls fetchGiftIfNeeded, because fetchUserGift
        // silently returns while giftWindow is null.
        giftWindow = new GiftPopupController(getView());
        // Removed again in onDestroy, together with the broadcast receiver registered two lines
        // below.
        Account.getInstance().addGlobalAccountChangeCallback(this);
        cloudBookDownloader = new BookDownloader();
        registerActionReceiver();
        // Registers this presenter as listener and starts a fetch; results arrive later through
        // onRecommendDataSuccess and onRecommendDataChange.
        BookshelfRecommendManager.getInstance().addDataListener(this).fetchInfo();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        fetchGiftIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.D("请求阅读时长调用", "onResume");
        DialogWindowManager.getInstance().showWindows();

        if (getView() == null) {
            return;
        }
        int px = getView().getGridViewScrollOffset();
        // 根据书架滚动位置决定延迟时间
        int delaytime = 0;
        // The delay grows with how far the grid is scrolled: an offset above ten book heights
        // waits 800 ms, an offset of exactly 0 waits 0 ms, and anything in between waits 500 ms.
        // For example, with a book height of 200 px, an offset of 2500 px exceeds 2000 px and
        // waits 800 ms.
        if (px > 10 * BookImageView.totalHeight) {
            delaytime = 800;
        } else if (px == 0) {
            delaytime = 0;
        } else {
            delaytime = 500;
        }
        // Posted to the application handler, so it may run after the fragment is gone; getView()
        // is therefore read again inside the task rather than captured now.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 计算是否需要显示同步提示框
                if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
                    // On a non-pad device with the focus screen showing, the sync prompt is queued
                    // as a focus-screen event instead of being shown now, and nothing else runs.
                    SyncDialogTask task = new SyncDialogTask();
                    FocusScreen.addEvent(task);
                    return;
                } else if (ShelfDataManager.getInstance().needShowSyncBook()) {
                    // 同步提示弹框
                    ShelfDataManager.getInstance().onBookshelfResume(BookShelfPresenter.this.getView());
                } else {
                    // Only reached when no sync prompt is pending, so the floating recommendation
                    // view is restored only in that case.
                    revertRecommendFloatView();
                }

            }
        }, delaytime);
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.D("请求阅读时长调用", "onPause");
        ShelfDataManager.getInstance().onBookshelfPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message code 12359 makes the fragment run checkThirdShow; every message, handled or
            // not, is still passed to the superclass, whose result is returned.
            case 12359:
                if (getView() != null) {
                    getView().checkThirdShow();
                }
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Account.getInstance().removeGlobalAccountChangeCallback(this);
        unregisterActionReceiver();
    }

    @Override
    public boolean onBeforeAccountChange(String userName, String token) {
        return false;
    }

    @Override
    public boolean onAfterAccountChange(String userName, String token) {
        // A non-empty user name equal to the token is treated as no real login change, so the
        // method returns true before touching the gift popup.
        if (!TextUtils.isEmpty(userName) && userName.equals(token)) {
            // Not first login/logout or switch account
            return true;
        }

        // A showing popup is dismissed, but it is left open while a gift is being received.
        if (giftWindow != null && !giftWindow.isGiftReceiving() && giftWindow.isShowing()) {
            giftWindow.postDismiss();
        }
        // Re-checks the gift for the new account; isGiftRequestNeeded keys its stored time by user
        // name, so a different user can fetch again on the same day.
        fetchGiftIfNeeded();

        // Without a token the method stops here and returns true, skipping the sync flag and the
        // menu bar reset.
        if (!Account.getInstance().hasToken()) {
            return true;
        }

        //登录后显示首次同步弹框
        CloudSyncGuideDialog.shownFlag = true;

        BookShelfFragment shelfFgt = getView();
        if (shelfFgt != null) {
            shelfFgt.resetMenuBar();
        }

        return false;
    }

    public boolean isShowCloudWindow() {
        return false;
    }

    public void onClickCloudBook(BookInfo4 cloudBook) {
        // Must run after onCreate, which is where cloudBookDownloader is created.
        cloudBookDownloader.downloadBook(cloudBook);
    }

    public void dismissCloudWindow() {
        // Records a cldButton behaviour event with tg set to "0"; no window is touched here.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("tg", "0");
        BEvent.event("cldButton", hashMap);
    }

    private void refreshReadTime() {
        if (getView() != null) {
            getView().refreshTime();
        }
    }

    private void deleteRecommendBookById(long bookId) {
        if (isViewAttached()) {
            getView().deleteRecommendBook(bookId);
        }
    }

    private void fetchGiftIfNeeded() {
        if (isGiftRequestNeeded()) {
            fetchUserGift();
        }
    }

    /**
     * Returns false when there is no user name; otherwise true when no fetch time is stored for
     * that user (the default 0), or when the stored time falls on a different day from
     * DATE.getFixedTimeStamp(). For example, a time stored yesterday evening gives true this
     * morning, while one stored an hour ago today gives false.
     */
    public static boolean isGiftRequestNeeded() {
        String userName = Account.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        long fetchTime = SPHelper.getInstance().getLong("gift_request_time" + userName, 0);
        return fetchTime == 0 || !DATE.isSameDayOfMillis(DATE.getFixedTimeStamp(), fetchTime);
    }

    private void fetchUserGift() {
        if (giftWindow == null) {
            return;
        }

        // The popup is filled and posted for display only when a non-null gift arrives; a null
        // result leaves it untouched.
        giftWindow.fetch(new FetchCallback() {
            @Override
            public void onUserGiftFetched(GiftInfo giftInfo, Bitmap cover) {
                if (giftInfo == null) {
                    return;
                }
                giftWindow.setData(giftInfo, cover);
                giftWindow.postShow();
            }
        });
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_recommend_book");
        filter.addAction("action_refresh_read_time");
        filter.addAction("action_refresh_data_after_close_alumb");
        filter.addAction("action_refresh_shelf_folder_status");

        // Kept in a field so that unregisterActionReceiver can release the same receiver from the
        // same manager.
        broadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
        broadcastManager.registerReceiver(actionReceiver, filter);
    }

    private void unregisterActionReceiver() {

        // The null check plus the reset to null make a second call, or a call before registration,
        // do nothing.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(actionReceiver);
        }

        broadcastManager = null;
    }

    /**
     * Decides how to show fresh recommendations: nothing happens when the view is gone, when the
     * basic service is on, or when the recommendation cache is empty. A returning user always gets
     * the floating view. A new user gets the floating view only while the new-user tips flag is
     * still false, and gets an inserted recommend dialog once that flag is true.
     */
    @Override
    public void onRecommendDataSuccess(boolean newUsr) {
        BookShelfFragment bookShelfFragment = getView();
        if (bookShelfFragment == null) {
            return;
        }
        //如果电子书的免联网开启功能展示，则不展示书架悬浮窗
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }

        if (!BookshelfRecommendManager.getInstance().isCacheEmpty()) {
            if (newUsr) {
                if (!SPHelperTemp.getInstance().getBoolean("SP_KEY_BOOKSHELF_RECOMMEND_NEW_USR_TIPS", false)) {
                    bookShelfFragment.addFloatRecommendView();
                } else {
                    bookShelfFragment.insertRecommendDialog();
                }
            } else {
                bookShelfFragment.addFloatRecommendView();
            }
        }

    }

    @Override
    public void onRecommendDataChange() {
        BookShelfFragment bookShelfFragment = getView();
        if (isViewAttached() && bookShelfFragment != null) {
            bookShelfFragment.onRecommendDataChange();
        }
    }

    /**
     * Refreshes the floating view whenever a fragment exists, but shows it only if the main tab
     * position is 0, the focus screen is not showing (pads ignore this check), no sync prompt is
     * pending, and the activity's alert dialog is closed.
     */
    public void revertRecommendFloatView() {
        if (getView() != null) {
            getView().refreshFloatRecommendView();

            // Assumes the hosting activity is an ActivityBase; the cast throws otherwise.
            AlertDialogController alertDialog = ((ActivityBase) getView().getActivity()).getAlertDialogController();

            boolean canShow =
                    0 == MainTabConfig.sPosition && (HwPadHelper.IS_PAD || !FocusScreen
                            .isShown()) && !ShelfDataManager.getInstance().needShowSyncBook() && !alertDialog
                            .isShowing();
            if (canShow) {
                getView().showFloatRecommendView();
            }

        }
    }
}
