/*
 * Connects the reader app to an audiobook listen SDK. It does three things: it sets the SDK up
 * lazily, it forwards playback, store, search and detail screens to it, and it serves as the SDK's
 * host handler for bookshelf and player callbacks. One shared instance is reached through
 * getInstance(), and nearly every entry point calls init() before touching ListenSDK. Reader-side
 * book ids go through conversionFMBookId, which uses ids kept in the local database, before
 * playback starts. Player events from the SDK update the matching local book record, send a local
 * broadcast and reach process-wide static listeners as Bundles built by buildPlayerBundle.
 */
package unnamed;

import com.huawei.reader.content.callback.MinibarVisibleListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.fm.api.IFMCallBack;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.listen.api.ListenSDK;
import com.huawei.reader.listen.ui.SearchFragment;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DFFmUtils.DFFMinibarVisibleListener;
import com.torbedor.iReader.DFFmUtils.DFFmAudioPlayInfo;
import com.torbedor.iReader.DFFmUtils.DFFmConversionListener;
import com.torbedor.iReader.DFFmUtils.DFFmPictureCallBack;
import com.torbedor.iReader.DFFmUtils.DFFmPlayProgressLisenter;
import com.torbedor.iReader.DFFmUtils.DFFmPlayStateChangeLisenter;
import com.torbedor.iReader.DFFmUtils.DFFmPullStatusListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.listener.DFFMViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.huawei.reader.common.listen.bean.HwAppInfo;

public class DFFMHelper implements HostHandler {
    public static final String TAG = "DFFMHelper";

    public static final String LISTEN_APP_NAME = "hwlisten";
    public static final String LISTEN_PACKAGE = "com.huawei.hwlisten";
    public static final String READER_PACKAGE = "com.huawei.hwread.al";
    public static final String jumpType = "jumpType";
    public static final String campaignId = "campaignId";
    public static final String bookId = "bookId";
    public static final String chapterId = "chapterId";
    public static final String catalogId = "catalogId";
    public static final String action_key = "action";

    /**
     * Set to true before any SDK call inside init(), so an init that throws is not tried again.
     * Only destroy() sets it back to false.
     */
    public boolean initialized = false;

    public static final String LISTEN_BOOK_TAG = "hwlistenbook";
    public static final String FREE_CAMPAIGN_ID = "964229510025183616";
    public static final String PAID_CAMPAIGN_ID = "962299250270536064";

    /**
     * Each listener kind has a single static slot shared by the whole process. Adding a listener
     * replaces the previous one, and the remove methods clear the slot.
     */
    public static DFFmPlayStateChangeLisenter playStateListener;
    public static DFFmPlayProgressLisenter progressListener;
    public static DFFmPullStatusListener pullStatusListener;

    /**
     * Holds the last fragment returned by either getSearchFragment overload. setSearchKeys drives
     * this fragment and does nothing while it is null.
     */
    public SearchFragment searchFragment = null;

    /**
     * Remembers the last loading state sent to playStateListener: -1 before any event, 1 while
     * loading and 2 when not loading. onPlayerLoading uses it to drop repeated states.
     */
    public int lastLoadingState = -1;


    public static DFFMHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance() call. INSTANCE is a public non-final field, so any code can replace it.
     */
    public static class InstanceHolder {
        public static DFFMHelper INSTANCE = new DFFMHelper();

        public static DFFMHelper get() {
            return INSTANCE;
        }
    }

    public DFFMHelper() {
    }


    /**
     * Every other SDK-facing method calls this first, so it must stay cheap when it has nothing to
     * do. When the basic service mode is on it returns without setting initialized, so each later
     * call checks that mode again.
     */
    public void init() {
        boolean isBasicServiceOn = BasicServiceManager.isBasicServiceOn();
        if (initialized || isBasicServiceOn) {
            LOG.e("DFFMHelper : FM has been initialized");
            return;
        }
        initialized = true;
        try {
            HwAppInfo info = new HwAppInfo("102", "YOUR_APP_ID", "com.huawei.hwireader", null);
            // The SDK receives 1 when the app is in free mode and 0 otherwise. updateFreeModel
            // keeps this value current after setup.
            info.setFreeMode(!FreeModeController.getInstance().isCurrentFreeMode() ? 0 : 1);
            info.setNoticeServiceId(7001001);
            info.setNoticeChannelId("2");
            info.setStatusBarIcon(Util.getNotificationIconId());
            info.setNotificationBarIcon(Util.getNotificationIconId());
            ListenSDK.init(IreaderApplication.getInstance(), info);
            // Registering this object is what routes the SDK's host callbacks to the overrides
            // below: shelf queries, player loading, progress and status changes, and pull-down
            // events.
            ListenSDK.registerHostHandler(this);
            // changeNight calls init() again, but initialized is already true at this point, so
            // that inner call returns at once and the recursion ends.
            changeNight(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(APP.getAppContext()));
        } catch (Exception e) {
            LOG.e(e);
        } catch (Error e) {
            LOG.e(e);
        }
    }

    /**
     * Non-empty ids shorter than 20 characters count as reader-side ids that must be mapped to SDK
     * ids. For example, "12345" gives true, a 20-character id gives false, and null or "" gives
     * false.
     */
    public static boolean isBookIdNeedConver(String bookId) {
        if (!TextUtils.isEmpty(bookId) && bookId.length() < 20) {
            return true;
        }
        return false;
    }

    /**
     * Calls init() first so the SDK exists, then pushes the current free mode as "1" or "0". Any
     * failure is silently ignored.
     */
    public void updateFreeModel() {
        try {
            init();
            ListenSDK.setSdkConfParm("key_catalog_purchase_mode", FreeModeController.getInstance().isCurrentFreeMode() ? "1" : "0");
        } catch (Exception e) {
        }
    }

    /**
     * Reports status code 1001 with a null Bundle, so the listener must accept a missing Bundle
     * for this event.
     */
    public void accountChanged() {
        DFFmPlayStateChangeLisenter lisenter = playStateListener;
        if (lisenter != null) {
            lisenter.onPlayerStatusChanged(1001, null);
        }
    }

    /**
     * count is unboxed here, so passing a null count throws NullPointerException. The reset flag
     * is not passed on.
     */
    public void search(String keyword, Integer count, boolean reset, IFMCallBack callBack) {
        search(keyword, null, null, null, count.intValue(), callBack);
    }

    public void search(String keyword, String category, String source, String hint, int count, IFMCallBack callBack) {
    }

    /**
     * Returns 0 whether or not the SDK call threw.
     */
    public int stop() {
        try {
            init();
            ListenSDK.stop();
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
        return 0;
    }

    /**
     * Converts the id first and starts playback only inside the success callback, so the start is
     * asynchronous whenever conversion has to ask the SDK. It differs from continuePlay only by
     * passing true as the second argument of ListenSDK.start. Conversion failures are dropped.
     */
    public void previewPlay(String bookId) {
        if (StringUtil.isEmptyNull(bookId)) {
            return;
        }
        conversionFMBookId(bookId, new DFFmConversionListener() {
            public void onConversionSuccess(Map<String, String> bookIds) {
            }

            public void onConversionSuccess(String FMBookId) {
                try {
                    ListenSDK.start(FMBookId, true);
                } catch (ListenSDKException e) {
                    LOG.e(e);
                }
            }

            public void onConversionFailed() {
            }
        });
    }

    /**
     * Same flow as previewPlay, but passes false as the second argument of ListenSDK.start.
     */
    public void continuePlay(String bookId) {
        if (StringUtil.isEmptyNull(bookId)) {
            return;
        }
        conversionFMBookId(bookId, new DFFmConversionListener() {
            public void onConversionSuccess(Map<String, String> bookIds) {
            }

            public void onConversionSuccess(String FMBookId) {
                try {
                    ListenSDK.start(FMBookId, false);
                } catch (ListenSDKException e) {
                    LOG.e(e);
                }
            }

            public void onConversionFailed() {
            }
        });
    }

    /**
     * Returns 0 in both outcomes, so the caller cannot tell whether the pause reached the SDK.
     */
    public int pause() {
        try {
            init();
            ListenSDK.pause();
            return 0;
        } catch (ListenSDKException e) {
            LOG.e(e);
            return 0;
        }
    }

    /**
     * Night mode lays a semi-transparent black mask (alpha 0x99, about 60 percent) over SDK
     * screens. Day mode sets the mask colour to 0, which is fully transparent.
     */
    public void changeNight(boolean isNight) {
        try {
            init();
            SdkNightConfig sdkNightConfig = new SdkNightConfig();
            if (isNight) {
                sdkNightConfig.setMaskingColor(Color.parseColor("#99000000"));
            } else {
                sdkNightConfig.setMaskingColor(0);
            }
            ListenSDK.setSdkConf(sdkNightConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Passes a null subcategory to the three-argument overload.
     */
    public void startListenStoreActivity(Context context, String catName) {
        startListenStoreActivity(context, catName, null);
    }

    public void startListenStoreActivity(Context context, String catName, String subCat) {
        try {
            init();
            ListenSDK.startListenStoreActivity(context, catName, subCat);
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Needs a foreground activity from APP.getCurrActivity(). Without one it returns before init()
     * and opens nothing.
     */
    public void startActivityByUrl(String url) {
        try {
            Activity currActivity = APP.getCurrActivity();
            if (currActivity != null) {
                init();
                ListenSDK.startActivityByUrl(currActivity, url);
            }
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Uses the application instance as the Context, not an activity.
     */
    public void startWebview(String campaignId) {
        startWebview(IreaderApplication.getInstance(), campaignId);
    }

    /**
     * Opens the SDK campaign page with a null third argument. SDK errors are only logged.
     */
    public void startWebview(Context context, String campaignId) {
        try {
            init();
            ListenSDK.startCampaign(context, campaignId, null);
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Always answers 0 to the SDK's question about mobile data use.
     */
    @Override
    public int isPermitMobileDataTraffic() {
        return 0;
    }

    /**
     * Like startActivityByUrl, this does nothing when there is no current activity. The SDK
     * receives an empty string as the third argument.
     */
    public void startDFMBookDetail(String bookId) {
        try {
            Activity currActivity = APP.getCurrActivity();
            if (currActivity != null) {
                init();
                ListenSDK.startBookDetail(currActivity, bookId, "");
            }
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Opens the SDK's personal centre with the application instance as the Context.
     */
    public void startDFFMPersonCenter() {
        try {
            init();
            ListenSDK.startPersonCenter(IreaderApplication.getInstance());
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Chooses FREE_CAMPAIGN_ID in free mode and PAID_CAMPAIGN_ID otherwise, with start and
     * duration both 0. The SDK's minibar visibility changes are passed to viewListener, which may
     * be null. Returns null if the SDK throws, so callers must handle a missing fragment.
     */
    public Fragment getDFFMHomeFragment(DFFMViewListener viewListener) {
        try {
            init();
            return ListenSDK.getListenStoreFragment(IreaderApplication.getInstance().getAppContext(), FreeModeController.getInstance().isCurrentFreeMode() ? FREE_CAMPAIGN_ID : PAID_CAMPAIGN_ID, 0, 0, new MinibarVisibleListener() {
                @Override
                public void onVisibleChanged(Boolean visible) {
                    if (viewListener != null) {
                        viewListener.onMinibarVisibleChanged(visible);
                    }
                }
            });
        } catch (ListenSDKException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * The five-argument overload calls init() again. This is harmless because the initialized flag
     * makes the second call return at once.
     */
    public Fragment getFMHomeFragment(String campaignId, DFFMinibarVisibleListener listener) {
        init();
        return getDFFMHomeFragment(IreaderApplication.getInstance(), campaignId, 0, 0, listener);
    }

    /**
     * Passes a null listener, so minibar visibility changes from this fragment are dropped.
     */
    public Fragment getDFFMHomeFragment(String campaignId) {
        return getDFFMHomeFragment(IreaderApplication.getInstance(), campaignId, 0, 0, null);
    }

    /**
     * minibarVisibleListener is checked for null inside the callback at the moment of each change,
     * not once when the fragment is built.
     */
    public Fragment getDFFMHomeFragment(Context context, String campaignId, int start, int duration, DFFMinibarVisibleListener minibarVisibleListener) {
        try {
            init();
            return ListenSDK.getListenStoreFragment(context, campaignId, start, duration, new MinibarVisibleListener() {
                @Override
                public void onVisibleChanged(Boolean visible) {
                    if (minibarVisibleListener != null) {
                        minibarVisibleListener.onVisivleChanged(visible);
                    }
                }
            });
        } catch (ListenSDKException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Returns the SDK's raw state code, or 0 if the SDK throws. isPlaying() treats only the code 1
     * as playing.
     */
    public int getPlayStatus() {
        try {
            init();
            return ListenSDK.getPlayState();
        } catch (ListenSDKException e) {
            LOG.e(e);
            return 0;
        }
    }

    public boolean isPlaying() {
        return getPlayStatus() == 1;
    }

    /**
     * Compares against the SDK's own book id from the player data, so callers must pass an SDK id,
     * not a reader-side id. The result is false when nothing is playing, when there is no player
     * data, or when the SDK throws.
     */
    public boolean isPlaying(String bookId) {
        if (!isPlaying()) {
            return false;
        }
        try {
            ChapterPlayState mChapterPlayState = ListenSDK.getPlayerData();
            if (mChapterPlayState == null) {
                return false;
            }
            return mChapterPlayState.getBookInfo().getBookId().equals(bookId);
        } catch (ListenSDKException e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Returns false when the SDK has no player data or throws. Otherwise it returns the SDK's
     * previous-chapter flag.
     */
    public boolean hasPrevious() {
        try {
            init();
            ChapterPlayState mChapterPlayState = ListenSDK.getPlayerData();
            if (mChapterPlayState == null) {
                return false;
            }
            return mChapterPlayState.isHasPrevChapter();
        } catch (ListenSDKException e) {
            LOG.e(e);
            return false;
        }
    }


    /**
     * Works like hasPrevious, but reads the next-chapter flag.
     */
    public boolean hasNext() {
        try {
            init();
            ChapterPlayState mChapterPlayState = ListenSDK.getPlayerData();
            if (mChapterPlayState == null) {
                return false;
            }
            return mChapterPlayState.isHasNextChapter();
        } catch (ListenSDKException e) {
            LOG.e(e);
            return false;
        }
    }

    public void playNext() {
        try {
            init();
            ListenSDK.playNext();
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    public void playPrevious() {
        try {
            init();
            ListenSDK.playPrevious();
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Passes the position to the SDK unchanged. No range check is done here.
     */
    public void seekTo(Context context,int Presition) {
        try {
            init();
            ListenSDK.seekTo(context,Presition);
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
    }

    /**
     * Only the first word is used. An empty list throws IndexOutOfBoundsException, and the
     * ListenSDKException catch does not stop it. Returns null, and this overload does not store
     * the fragment in searchFragment.
     */
    public Fragment getDFFMSearchFragment(List<String> words) {
        try {
            init();
            ListenSDK.getSearchFragment(IreaderApplication.getInstance(), words.get(0), false);
        } catch (ListenSDKException e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Only keywords.get(0) is searched, and the fragment's result callback does nothing. Every
     * exception is swallowed, including the one thrown for an empty list.
     */
    public void setSearchKeys(List<String> keywords) {
        try {
            init();
            if (searchFragment != null) {
                searchFragment.search(keywords.get(0), new ResultCallback12<Boolean>() {
                    @Override
                    public void callback(@NonNull Boolean aBoolean) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the new fragment in searchFragment so that setSearchKeys can run later searches on
     * it. Only searchKey reaches the SDK. The category, source and hint are unused, and listWords
     * is built but never read.
     */
    public Fragment getSearchFragment(Context context, String searchKey, String searchCategory, String source, String searchHint) {
        List<String> listWords = new ArrayList<>();
        listWords.add(searchKey);
        try {
            init();
            searchFragment = ListenSDK.getSearchFragment(context, searchKey, false);
            return searchFragment;
        } catch (ListenSDKException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * The raw list's first element is cast to String. An element of another type throws
     * ClassCastException, which the ListenSDKException catch does not handle.
     */
    public Fragment getSearchFragment(ArrayList words) {
        try {
            init();
            searchFragment = ListenSDK.getSearchFragment(IreaderApplication.getInstance(), (String) words.get(0), false);
            return searchFragment;
        } catch (ListenSDKException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Ids of 20 or more characters are taken to be SDK ids already and are returned synchronously.
     * Shorter or empty ids go through the database. If the table has no FM ids, the input id is
     * returned unchanged. Otherwise the SDK refreshes every stored id, the database is updated,
     * and the book whose sp id equals the input is reported with its SDK id. If no book matches or
     * the database update fails, the listener is never called. For example, "12345" whose sp id
     * maps to a longer SDK id is reported as that longer id.
     */
    public void conversionFMBookId(String bookId, DFFmConversionListener listener) {
        init();
        if (!StringUtil.isEmptyNull(bookId) && !isBookIdNeedConver(bookId)) {
            if (listener != null) {
                listener.onConversionSuccess(bookId);
            }
            return;
        }
        try {
            List<String> bookIds = DBAdapter.getInstance().queryAllFMBookIds();
            if (bookIds == null || bookIds.isEmpty()) {
                if (listener != null) {
                    listener.onConversionSuccess(bookId);
                }
            } else {
                ListenSDK.updateBookIds(bookIds, new BookStatusCallback<BaseAesUtils>() {
                    public void onSuccess(BaseAesUtils baseAesUtils) {
                        List<BookInfo2> books = baseAesUtils.getBooks();
                        // The matching step runs only when the database update succeeds.
                        // updateFMBookIds is evaluated before the listener check, so the database
                        // is updated even when listener is null.
                        if (DBAdapter.getInstance().updateFMBookIds(books) && listener != null) {
                            Iterator<BookInfo2> it = books.iterator();
                            while (it.hasNext()) {
                                BookInfo2 bookInfo = it.next();
                                if (bookInfo.getSpBookId().equals(bookId)) {
                                    listener.onConversionSuccess(bookInfo.getBookId());
                                    return;
                                }
                            }
                        }
                    }

                    public void onError(ListenSDKException e) {
                        if (listener != null) {
                            listener.onConversionFailed();
                        }
                    }
                });
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * A null or empty list reports failure at once. On success the map goes from each requested
     * reader-side id to its SDK id. Books the SDK returns that were not requested are skipped, so
     * the map can be empty or smaller than the request. An exception thrown while starting the
     * call also reports failure.
     */
    public void conversionFMBookIds(List<String> bookIds, DFFmConversionListener listener) {
        if (bookIds == null || bookIds.size() <= 0) {
            if (listener != null) {
                listener.onConversionFailed();
            }
            return;
        }
        try {
            init();
            ListenSDK.updateBookIds(bookIds, new BookStatusCallback<BaseAesUtils>() {
                public void onSuccess(BaseAesUtils baseAesUtils) {
                    List<BookInfo2> books = baseAesUtils.getBooks();
                    Map<String, String> map = new HashMap<>();
                    if (bookIds != null && books != null && !books.isEmpty()) {
                        for (BookInfo2 bookInfo : books) {
                            if (bookIds.indexOf(bookInfo.getSpBookId()) > -1) {
                                map.put(bookInfo.getSpBookId(), bookInfo.getBookId());
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onConversionSuccess(map);
                    }
                }

                public void onError(ListenSDKException e) {
                    if (listener != null) {
                        listener.onConversionFailed();
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onConversionFailed();
            }
        }
    }

    /**
     * Returns null when the SDK has no player data or throws. Type 29 is the same type code used
     * for listen books elsewhere in this class. The long duration and progress are narrowed with
     * intValue(), which keeps only the low 32 bits.
     */
    public DFFmAudioPlayInfo getDFFmLastPlayInfo() {
        try {
            init();
            ChapterPlayState mChapterPlayState = ListenSDK.getPlayerData();
            if (mChapterPlayState == null) {
                return null;
            }
            DFFmAudioPlayInfo playInfo = new DFFmAudioPlayInfo();
            playInfo.mVoiceAlbumId = mChapterPlayState.getBookInfo().getBookId();
            playInfo.mVoiceAlbumName = mChapterPlayState.getBookInfo().getBookName();
            playInfo.mChapterId = mChapterPlayState.getChapterId();
            playInfo.mProgramName = mChapterPlayState.getChapterName();
            playInfo.mType = 29;
            playInfo.mDuration = new Long(mChapterPlayState.getPlayDuration()).intValue();
            playInfo.mPosition = new Long(mChapterPlayState.getPlayProgress()).intValue();
            playInfo.mCoverUrl = mChapterPlayState.getBookInfo().getPicture();
            return playInfo;
        } catch (ListenSDKException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * The requested bookId is passed back with both the URL and the error, so one callback can
     * serve several lookups. Unlike most methods here, this one has no try block.
     */
    public void getBookPicUrl(final String bookId, final DFFmPictureCallBack pictureCallBack) {
        init();
        ListenSDK.getBookPicUrl(bookId, new BookStatusCallback<String>() {
            public void onError(ListenSDKException exception) {
                if (pictureCallBack != null) {
                    pictureCallBack.onDFFmPictureFailed(bookId, exception.toString());
                }
            }

            public void onSuccess(String picUrl) {
                if (pictureCallBack != null) {
                    pictureCallBack.onDFFmPictureSuccess(bookId, picUrl);
                }
            }
        });
    }

    /**
     * A null listener is ignored and leaves the current one in place.
     */
    public static void addDFFmPlayChangePlayLisenter(DFFmPlayStateChangeLisenter lisenter) {
        if (lisenter != null) {
            playStateListener = lisenter;
        }
    }

    /**
     * Clears the slot whatever listener is passed, even one that was never registered.
     */
    public static void removeDFFmPlayChangePlayLisenter(DFFmPlayStateChangeLisenter lisenter) {
        playStateListener = null;
    }

    public static void addDFFmPlayProgressLisenter(DFFmPlayProgressLisenter lisenter) {
        if (lisenter != null) {
            progressListener = lisenter;
        }
    }

    /**
     * Clears the progress slot whatever listener is passed.
     */
    public static void removeDFFmPlayProgressLisenter(DFFmPlayProgressLisenter lisenter) {
        progressListener = null;
    }

    /**
     * No matching remove method exists, so once set, this listener stays until another one
     * replaces it.
     */
    public static void addDFFmPullStatusListener(DFFmPullStatusListener lisenter) {
        if (lisenter != null) {
            pullStatusListener = lisenter;
        }
    }

    /**
     * The fixed id this object reports to the SDK as its handler id.
     */
    @Override
    public String getHandlerId() {
        return "hwireader";
    }

    @Override
    public void isOnBookShelf(String bookId, BookStatusCallback<StatusResult> callback) {

    }

    /**
     * Replies with StatusResult 0 when a type-29 book with this id is in the local database, and 1
     * otherwise. clubId is only logged. callback must be non-null, because it is called without a
     * check.
     */
    @Override
    public void isOnBookShelf(String bookId, String clubId, BookStatusCallback<StatusResult> callback) {
        LOG.E(TAG, "isOnBookShelf BookId " + bookId + " spBookId = " + clubId);

        BookItem book = DBAdapter.getInstance().queryBook(29, bookId);
        if (book != null) {
            callback.onSuccess(new StatusResult(0));
        } else {
            callback.onSuccess(new StatusResult(1));
        }
    }

    /**
     * A book already on the shelf is reported as success without being inserted again. A new book
     * is reported as success only when insertBookToShelf returns 0. Its other codes, 2 and -1,
     * both become onError.
     */
    @Override
    public void addBookShelf(BookInfo2 bookInfo, BookStatusCallback<StatusResult> callback) {
        LOG.E(TAG, "addBookShelf BookId " + bookInfo.getBookId());
        if (bookInfo != null) {

            BookItem book = DBAdapter.getInstance().queryBook(29, bookInfo.getBookId());
            if (book != null) {
                callback.onSuccess(new StatusResult(0));
                return;
            }

            int isSuccess = insertBookToShelf(bookInfo);
            if (isSuccess == 0) {
                callback.onSuccess(new StatusResult(0));
            } else {
                callback.onError(new ListenSDKException("add to book shelf failed"));
            }
        }
    }

    /**
     * Returns 0 on success. Returns 2 when bookInfo is null or the database insert returns -1.
     * Returns -1 when any exception is thrown. Only the first artist's name becomes the author,
     * and an empty artist list gives an empty author.
     */
    private int insertBookToShelf(BookInfo2 bookInfo) {
        if (bookInfo != null) {
            try {
                String bookId = bookInfo.getBookId();
                BookItem book = new BookItem();
                if (bookInfo.getArtists() != null) {
                    List<ArtistInfo2> artists = bookInfo.getArtists();
                    StringBuilder builder = new StringBuilder();
                    if (artists.size() > 0) {
                        builder.append(artists.get(0).getArtistName());
                    }
                    book.mAuthor = builder.toString();
                }
                book.mName = bookInfo.getBookName();
                book.mType = 29;
                if (bookInfo.getPicture() != null) {
                    book.mPicUrl = bookInfo.getPicture();

                    if (!StringUtil.isEmpty(bookInfo.getBookName())) {
                        // coverpath 根据bookname 拼接
                        book.mCoverPath = PATH.getCoverDir() + bookInfo.getBookName() + ".jpg";
                    }
                }
                // The SDK book id is stored in mFile, and buildPlayerBundle sends the same id
                // under the key "mFilePath".
                book.mFile = bookId;
                book.mReadTime = System.currentTimeMillis();
                long bookID = DBAdapter.getInstance().insertBook(book);
                if (bookID == -1) {
                    return 2;
                }
                // The row id is known only after the insert, so it is copied into the item and the
                // item is written again through updateBook.
                book.mID = bookID;
                DBAdapter.getInstance().updateBook(book);
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }
        return 2;
    }

    @Override
    public void getWearsInfo(BookStatusCallback<WearsDevice> callback) {

    }

    /**
     * Maps true to 1 and false to 2, and drops an event equal to the last one sent. For example,
     * two loading=true callbacks in a row reach the listener once. The Bundle can be null when
     * playState is null.
     */
    @Override
    public void onPlayerLoading(boolean loading, ChapterPlayState playState) {
        LOG.E(TAG, "onPlayerLoading loading = " + loading);
        int currentState = loading ? 1 : 2;
        if (lastLoadingState == currentState) {
            return;
        }
        lastLoadingState = currentState;
        if (playStateListener != null) {
            playStateListener.onPlayerLoading(loading, buildPlayerBundle(playState));
        }
    }

    /**
     * playState is read without a null check for the progress listener. The state listener
     * receives the event only when a Bundle could be built.
     */
    @Override
    public void onPlayerProgressChanged(long progress, ChapterPlayState playState) {
        DFFmPlayProgressLisenter lisenter = progressListener;
        if (lisenter != null) {
            lisenter.onProgress(progress, playState.getCachedPercent(), playState.getPlayDuration());
        }
        if (playStateListener != null) {
            Bundle bundle = buildPlayerBundle(playState);
            if (bundle != null) {
                playStateListener.onProgress(progress, bundle);
            }
        }

    }

    /**
     * Packs the player state under the keys the app's player listeners read. "mFilePath" carries
     * the SDK book id, and "mType" is always 29. Returns null for a null state or any exception,
     * so every caller must accept null.
     */
    private Bundle buildPlayerBundle(ChapterPlayState playState) {
        if (playState != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("mBookName", playState.getBookInfo().getBookName());
                bundle.putString("mLongChapterId", playState.getChapterId());
                bundle.putString("mChapterName", playState.getChapterName());
                bundle.putString("mPicUrl", playState.getBookInfo().getPicture());
                bundle.putString("mFilePath", playState.getBookInfo().getBookId());
                int mProgress = new Long(playState.getPlayProgress()).intValue();
                int mDuration = new Long(playState.getPlayDuration()).intValue();
                bundle.putInt("mType", 29);
                bundle.putInt("mPosition", mProgress);
                bundle.putInt("mDuration", mDuration);
                bundle.putInt("mBufferingProgress", playState.getCachedPercent());
                bundle.putInt("status", playState.getPlayState());
                return bundle;
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return null;
    }

    @Override
    public void onPlayerSpeedChanged(int speed, ChapterPlayState playState) {
        LOG.E(TAG, "onPlayerSpeedChanged i = " + speed);
    }

    /**
     * States 1, 5 and 6 stop the app's own club player if it is playing, preparing or paused. When
     * book info exists, the local record for that book is updated and a local broadcast with
     * "action_dffm_play_status_change" and the SDK book id is sent. Every exception is swallowed,
     * and the listener below is notified even if that work failed.
     */
    @Override
    public void onPlayerStatusChanged(int playState, ChapterPlayState chapterPlayState) {
        LOG.E(TAG, "onPlayerStatusChanged state = " + playState);

        try {
            if ((playState == 1 || playState == 5 || playState == 6) && (ClubPlayerController.getInstance().isPlaying() || ClubPlayerController.getInstance().isPreparing() || ClubPlayerController.getInstance().isPaused())) {
                ClubPlayerController.getInstance().stop();
            }
            if (chapterPlayState != null) {
                if (chapterPlayState.getBookInfo() != null) {
                    BookItem bookItem = DBAdapter.getInstance().queryBook(29, chapterPlayState.getBookInfo().getBookId());
                    if (playState == 1) {
                        // On state 1 only, the read status is saved with -1 as the first argument,
                        // together with the chapter count and the current chapter index.
                        ShelfDataManager.getInstance().saveBookReadStatus(-1, chapterPlayState.getBookInfo().getBookId(), 29, chapterPlayState.getChapterCount(), chapterPlayState.getChapterIndex());
                    }
                    if (bookItem != null) {
                        // Every state except 2 sets the read time to now.
                        if (playState != 2) {
                            bookItem.mReadTime = System.currentTimeMillis();
                        }
                        bookItem.mReadPosition = chapterPlayState.getChapterId();
                        if (chapterPlayState.getBookInfo() != null && chapterPlayState.getBookInfo().getPicture() != null) {
                            bookItem.mPicUrl = chapterPlayState.getBookInfo().getPicture();
                            bookItem.mCoverPath = FileDownloadConfig.getDownloadFullIconPathHashCode(bookItem.mPicUrl);
                        }
                        // totalPercent is computed with integer division and skipped when the
                        // chapter count is 0, which avoids dividing by zero. For example, index 3
                        // of 8 chapters gives 300 / 8 = 37.
                        if (chapterPlayState.getChapterCount() > 0) {
                            bookItem.totalPercent = (chapterPlayState.getChapterIndex() * 100) / chapterPlayState.getChapterCount();
                        }
                        DBAdapter.getInstance().updateBook(bookItem);
                        FormCardHelper.getInstance().updateFACard(bookItem, 6);
                    }
                    String dffmBookId = chapterPlayState.getBookInfo().getBookId();
                    Intent intent = new Intent("action_dffm_play_status_change");
                    intent.putExtra("bookid", dffmBookId);
                    LocalBroadcastHelper.sendBroadcast(intent);
                    // isPlaying() asks the SDK for its current state again instead of using the
                    // playState passed in.
                    AudioPlayEntryUtils.updateDFFMAudioPlayEntry(isPlaying(), dffmBookId, chapterPlayState.getChapterId());
                }
            }
        } catch (Exception e) {
        }
        if (playStateListener != null) {
            playStateListener.onPlayerStatusChanged(playState, buildPlayerBundle(chapterPlayState));
        }
    }

    /**
     * The club player is stopped on the UI thread, whatever thread the SDK calls this from.
     */
    @Override
    public void stopPlayerService() {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClubPlayerController.getInstance().stop();
            }
        });
    }

    /**
     * The listener field is read into a local first, so a remove running on another thread cannot
     * turn it null between the check and the call.
     */
    @Override
    public void onPullDown(int direction) {
        DFFmPullStatusListener lisenter = pullStatusListener;
        if (lisenter != null) {
            lisenter.onPullDown(direction);
        }
    }

    @Override
    public void onHomeScrollStateChanged(int scroolState) {
    }


    /**
     * Does nothing for a null or empty list, and in that case callback is never called. Exceptions
     * are only logged, and the callback is not told about them.
     */
    public void getDFFMBookStatus(List<String> bookIds, BookStatusCallback<BookStatusResult> callback) {
        try {
            if (bookIds != null && !bookIds.isEmpty()) {
                init();
                ListenSDK.getBookStatus(bookIds, callback);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * activity is not used. The only effect is to make sure the SDK has been initialised.
     */
    public void setTopActivity(Activity activity) {
        try {
            init();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Unlike destroy(), this leaves initialized set. Later calls to init() therefore return early
     * and do not set the SDK up again.
     */
    public static void closePlayService() {
        ListenSDK.destroy();
    }


    /**
     * Converts the id first, then starts the book. A chapter id that is null, empty or zero is
     * passed as null, and conversion failures are dropped.
     */
    public void startChannelPlay(String listen_BookId, String listen_ChapterId) {
        conversionFMBookId(listen_BookId, new DFFmConversionListener() {
            @Override
            public void onConversionSuccess(Map<String, String> bookIds) {
            }

            @Override
            public void onConversionSuccess(String FMBookId) {
                try {
                    ListenSDK.startBookPlay(IreaderApplication.getInstance(),FMBookId, StringUtil.isEmptyNullZero(listen_ChapterId) ? null : listen_ChapterId);
                } catch (ListenSDKException e) {
                    LOG.e(e);
                }
            }

            @Override
            public void onConversionFailed() {
            }
        });
    }

    /**
     * Resetting the flag lets the next SDK-facing call run the full init() again.
     */
    public void destroy() {
        ListenSDK.destroy();
        initialized = false;
    }

}
