/*
 * Screen that shows an e-book's chapter list in an embedded EBookChapterFragment and keeps that
 * fragment's book and purchase rights current. The book arrives as a serializable "bookInfo" extra
 * written by launchEBookChapterActivity. initView must run before initData, because initData hands
 * the book to the fragment that initView looks up. A subscriber for book-detail update events is
 * registered in initView and unregistered in onDestroy. On each resume the user's rights come
 * either from the content cache or from a BookRightPresenter query, steered by a "purchase_state"
 * shared preference that onBookRight sets and onPause clears.
 */
package com.huawei.reader.content.impl.detail.ebook.chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.util.Locale;

import unnamed.ActionRegistry;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.BookInfoUtils2;
import unnamed.BookRightPresenter.BookRightListener;
import unnamed.BookRightPresenter;
import unnamed.CastUtils;
import unnamed.ContentCacheManager;
import unnamed.DefaultHolder;
import unnamed.EventListener;
import unnamed.EventMessage;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SharedPrefs;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Ebook Chapter Activity
 */
public class EBookChapterActivity extends BaseSwipeBackActivity implements EventListener, BookRightListener {
    private static final String TAG = "Content_BDetail_EBookChapterActivity";

    public EBookChapterFragment chapterFragment;

    public TitleBarView titleBar;

    public BookRightPresenter bookPresenter;

    public BookInfo bookInfo;

    /**
     * Subscriber bound to this activity as listener; it receives only the actions added in
     * registerSubscriber.
     */
    public ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_ebook_chapter);
        if (ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setNavigationBarColor(this, R.color.reader_a1_background_color);
        }
    }

    @Override
    public void initData() {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // Without extras there is no book to show, so the activity closes at once.
        if (bundle == null) {
            Logger.e(TAG, "initData bundle is null");
            finish();
            return;
        }

        // The presenter reports its query results through onBookRight, since this activity is its
        // listener.
        bookPresenter = new BookRightPresenter(this);
        SafeBundle safeBundle = new SafeBundle(bundle);
        Serializable bookInfo = safeBundle.getSerializable("bookInfo");
        this.bookInfo = CastUtils.cast(bookInfo, BookInfo.class);

        // When bookInfo is null the activity stays open without a book; refreshChapterBookRight
        // and the update handler then do nothing.
        if (this.bookInfo == null) {
            Logger.e(TAG, "initData bookInfo is empty");
            return;
        }
        // chapterFragment must already have been set by initView, otherwise this call fails.
        chapterFragment.setBookInfo(this.bookInfo);
    }

    @Override
    public void initView() {
        chapterFragment =
                (EBookChapterFragment) getSupportFragmentManager().findFragmentById(R.id.eBookChapterFragment);
        titleBar = (TitleBarView) ViewUtils.findViewById(this, R.id.titleBar);
        titleBar.setTitleBoldText(true);
        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        registerSubscriber();
    }

    @Override
    public String getCurrentPageId() {
        return "77";
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void setListener() {
        titleBar.setLeftIconOnClickListener(this::onBackClick);
    }

    /**
     * Called when receive event messages
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMsg) {
        Logger.i(TAG, "onEventMessageReceive, action is : " + eventMsg.getAction());
        // Maps the action string to a small code. The hash case is confirmed with equals because
        // distinct strings can share a hash, and any other action becomes -1 and is ignored.
        int action = eventMsg.getAction().hashCode();
        switch (action) {
            case 303879064:
                if (eventMsg.getAction().equals("action_book_detail_page_update")) {
                    action = 0;
                }
                break;
            default:
                action = -1;
        }

        switch (action) {
            case 0:
                // Only an update carrying this book's id refreshes the list; the fragment receives
                // this activity's stored bookInfo, not data from the message.
                if (chapterFragment != null && bookInfo != null && StringUtils.isEqual(bookInfo.getBookId(), eventMsg.getStringExtra("key_book_id"))) {
                    chapterFragment.updateBookInfo(bookInfo);
                }
                break;
            default:
        }
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        super.onLocaleChange(newLocale);
        if (titleBar != null) {
            // Title text and back icon are set again so they follow the new locale.
            titleBar.setTitle(ResUtils.getString(this, R.string.content_ebook_detail_chapter_directory));
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        }
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume starts");
        super.onResume();
        // Rights are read again on every resume, so a purchase made on another screen shows when
        // the user returns.
        refreshChapterBookRight();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy starts");
        super.onDestroy();
        // Pairs with the registration in initView so no further events reach this destroyed
        // activity.
        unregisterSubscriber();
    }

    /**
     * Chooses the rights source. A cached right is used only when no purchase_state is stored,
     * while a stored "0" forces a fresh query. Any other stored value, or no cache with no state,
     * leaves the fragment unchanged. Because onPause removes the key, a "0" seen here was written
     * after the last pause.
     */
    private void refreshChapterBookRight() {
        if (bookInfo != null) {
            Logger.i(TAG, "refreshChapterBookRight starts");

            UserBookRight userBookRightCache = ContentCacheManager.getInstance()
                    .getUserBookRight(bookInfo.getSpId(), BookInfoUtils2.getSpBookId(bookInfo));
            String purchaseState = SharedPrefs.getString("purchase_state");
            if (null != userBookRightCache && null == purchaseState) {
                Logger.i(TAG, "refreshChapterBookRight, null != userBookRightCache && null == purchaseState");
                chapterFragment.setUserBookRight(userBookRightCache);
            } else if ("0".equals(purchaseState)) {
                Logger.i(TAG, "refreshChapterBookRight, purchaseState is SUCCESS_PURCHASE_COMPLETE");
                bookPresenter.queryUserBookRight(bookInfo);
            }
        }
    }

    @Override
    public void onBookRight(UserBookRight userBookRight) {
        Logger.i(TAG, "onBookRight starts");
        // Pushes the queried rights into the list, then stores "0" so the flag reflects a
        // completed rights update until the next pause.
        chapterFragment.setUserBookRight(userBookRight);
        SharedPrefs.put("purchase_state", "0");
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause starts");
        super.onPause();
        // Clearing the flag means the next resume falls back to the cache unless "0" is stored
        // again in the meantime.
        SharedPrefs.remove("purchase_state");
    }

    private void registerSubscriber() {
        eventSubscriber.addAction("action_book_detail_page_update");
        eventSubscriber.register();
    }

    /**
     * 注销事件
     */
    private void unregisterSubscriber() {
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
    }

    /**
     * Open Ebook Chapter Activity
     *
     * @param context context
     * @param bookInfo ebook info
     */
    public static void launchEBookChapterActivity(Context context, BookInfo bookInfo) {
        Intent intent = new SafeIntent(new Intent(context, EBookChapterActivity.class));
        // The key must match the "bookInfo" read in initData; BookInfo goes into the intent as a
        // Serializable.
        intent.putExtra("bookInfo", bookInfo);
        ActivityUtils.safeStartActivity(context, intent);
    }
}
