package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.reader.audiobooksdk.impl.account.HwidBroadcastReceiver;
import com.huawei.reader.audiobooksdk.impl.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.common.account.model.AccountInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.reader.user.api.download.bean.PluginEntity;
import com.huawei.reader.user.impl.comments.MyCommentedBookActivity;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.user.impl.comments.UserBookCommentsActivity;
import com.huawei.reader.user.impl.download.AlbumChapterListActivity;
import com.huawei.reader.user.impl.download.AlbumDownLoadActivity;
import com.huawei.reader.user.impl.download.AlbumListActivity;
import com.huawei.reader.user.impl.favorite.PersonFavoriteActivity;
import com.huawei.reader.user.impl.favorite.view.FavoriteItemView;
import com.huawei.reader.user.impl.history.PlayHistoryActivity;
import com.huawei.reader.user.impl.listensdk.personal.PersonalCenterActivity;
import com.huawei.reader.utils.system.BuildTypeConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.AdvertManager;
import unnamed.AudioDownloadInfo;
import unnamed.ChapterDBManager;
import unnamed.ComponentManager;
import unnamed.DFFMHelper;
import unnamed.DatabaseCallback2;
import unnamed.DefaultHolder;
import unnamed.EventSubscriber;
import unnamed.FavoriteDetailQueryTask;
import unnamed.FavoriteItem;
import unnamed.LoginManager3;
import unnamed.NetworkChangeMonitor;
import unnamed.OperationData;
import unnamed.PackageInfo2;
import unnamed.PlayHistoryModel;
import unnamed.PlayHistoryServiceImpl;
import unnamed.PluginDbManager;
import unnamed.ResultListener2;
import unnamed.SharedPrefs;

/**
 * The listen module's user centre: its screens show what the module stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ListenUserJobTest {
    /**
     * Listen side: a play record the player hands to the play history service is listed by the play
     * history, and deleted from its row it is gone from the list and from what a new visit lists.
     */
    @Test
    public void playHistoryListsTheStoredPlayRecord() throws Exception {
        // the listen module starts as the app starts it (the listen tab's DFFMHelper)
        offlineDevice();
        DFFMHelper.getInstance().init();
        PlayRecord record = new PlayRecord();
        record.setContentId("lu-2001");
        record.setContentName("Quiet Harbour");
        record.setChapterId("lu-2001-3");
        record.setSpId("1");
        record.setSpContentId("sp-2001");
        record.setSpChapterId("sp-2001-3");
        record.setChapterName("Third Tide");
        record.setPlayMode(1);
        record.setCreateTime(System.currentTimeMillis());
        new PlayHistoryServiceImpl().addPlayHistory(record, true);

        // the page lists the record from its store, then again with its details (asked after the failed sync): the
        // user deletes it after that last answer (an answer after the delete would list the record again)
        AtomicBoolean detailed = new AtomicBoolean();
        EventSubscriber details = DefaultHolder.getInstance().getSubscriber(message -> detailed.set(true));
        details.addAction("history_has_query_detail").register();
        Activity screen = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue("the record's details were not asked", waitFor(detailed::get));
        details.unregister();
        assertNotNull("the stored play record is not listed", Start.findText(root, "Quiet Harbour"));
        assertNotNull(Start.findText(root, "Third Tide"));
        View cover = ((View) Start.findText(root, "Quiet Harbour").getParent()).findViewById(com.huawei.reader.listen.R.id.history_image);
        assertEquals("the record's cover has not its shape's height",
                screen.getResources().getDimensionPixelSize(com.huawei.reader.listen.R.dimen.user_history_image_height), cover.getHeight());

        // the row's swipe menu deletes it: it leaves the list, and the store no longer lists it
        ArrayList<View> deleteButtons = new ArrayList<>();
        root.findViewsWithText(deleteButtons, "delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, deleteButtons.size());
        assertTrue(deleteButtons.get(0).performClick());
        assertTrue("the deleted play record is still listed", waitFor(() -> Start.findText(root, "Quiet Harbour") == null));
        Activity reopened = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        View reopenedRoot = reopened.getWindow().getDecorView();
        waitFor(() -> false);
        assertNull(Start.findText(reopenedRoot, "Quiet Harbour"));
    }

    /** With nothing stored and no network, the failed sync shows the no-connection error, not an empty list. */
    @Test
    public void playHistoryOfflineWithNothingStoredShowsTheConnectionError() throws Exception {
        offlineDevice();
        DFFMHelper.getInstance().init();
        Activity screen = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue("the connection error is not shown", waitFor(() -> Start.findText(root, "No internet connection") != null));
        assertNull(Start.findText(root, "No history yet"));
    }

    /**
     * The personal centre, which the module's user component serves (IPersonalCenterService, registered as the listen
     * SDK loads its components, before its host check), opened as a store column's action opens it
     * (ColumnActionJumpUtil; the "My" link stops at the host check); the centre's play history row opens the play history.
     */
    @Test
    public void personalCentresPlayHistoryRowOpensThePlayHistory() throws Exception {
        offlineDevice();
        DFFMHelper.getInstance().init();
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentManager.getService(IPersonalCenterService.class).launchPersonalCenterActivity(host);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the personal centre service opened nothing", started);
        assertEquals(PersonalCenterActivity.class.getName(), started.getComponent().getClassName());

        Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class, started).setup().get();
        View playHistoryRow = centre.findViewById(com.huawei.reader.listen.R.id.listen_sdk_play_history);
        assertTrue(playHistoryRow.isShown());
        assertNotNull("the play history row has no title", Start.findText(playHistoryRow, "History"));
        ImageView arrow = playHistoryRow.findViewById(com.huawei.reader.listen.R.id.user_item_extend);
        assertNotNull("the play history row shows no arrow to tap", arrow.getDrawable());
        ImageView back = centre.findViewById(com.huawei.reader.listen.R.id.title_left_image_id);
        assertNotNull("the title bar's back button shows nothing", back.getDrawable());
        assertTrue(playHistoryRow.performClick());
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the play history row opened nothing", history);
        assertEquals(PlayHistoryActivity.class.getName(), history.getComponent().getClassName());
    }

    /**
     * The personal centre's "my download" row opens the downloads page (AlbumListActivity with its album list
     * fragment), which lists the album of a chapter whose download finished, as the download code stores it, and
     * announces a paused one, whose prompt opens the downloads in progress (AlbumDownLoadActivity) listing it;
     * tapping the album opens its chapter list (AlbumChapterListActivity) under the album's name, listing the chapter.
     */
    @Test
    public void myDownloadRowOpensTheDownloadsPageListingTheFinishedDownload() throws Exception {
        offlineDevice();
        DFFMHelper.getInstance().init();
        DownloadTaskBean task = new DownloadTaskBean();
        task.setId(7);
        task.setName("lu-3001-1.mp3");
        task.setFilePath(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        AudioDownloadInfo chapter = new AudioDownloadInfo();
        chapter.setAlbumId("lu-3001");
        chapter.setAlbumName("Harbour Lights");
        chapter.setChapterId("lu-3001-1");
        chapter.setChapterIndex(1);
        chapter.setChapterTitle("Lamp Street");
        chapter.setTotalServerSetSize(3);
        ChapterDBManager.getInstance().updateOrInsert(null, "complete", task, chapter, 2, true);
        DownloadTaskBean pausedTask = new DownloadTaskBean();
        pausedTask.setId(8);
        pausedTask.setName("lu-3001-2.mp3");
        pausedTask.setFilePath(task.getFilePath());
        AudioDownloadInfo paused = new AudioDownloadInfo();
        paused.setAlbumId("lu-3001");
        paused.setAlbumName("Harbour Lights");
        paused.setChapterId("lu-3001-2");
        paused.setChapterIndex(2);
        paused.setChapterTitle("Tide Table");
        paused.setTotalServerSetSize(3);
        ChapterDBManager.getInstance().updateOrInsert(null, "paused", pausedTask, paused, 3, true);

        Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(centre.findViewById(com.huawei.reader.listen.R.id.listen_sdk_my_download).performClick());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the my download row opened nothing", started);
        assertEquals(AlbumListActivity.class.getName(), started.getComponent().getClassName());
        Activity downloads = Robolectric.buildActivity(AlbumListActivity.class, started).setup().get();
        View root = downloads.getWindow().getDecorView();
        assertTrue("the finished download is not listed", waitFor(() -> Start.findText(root, "Harbour Lights") != null));
        View going = downloads.findViewById(com.huawei.reader.listen.R.id.download_manage_promptgroup);
        assertTrue("the download in progress is not announced", waitFor(() -> going.getVisibility() == View.VISIBLE));
        assertTrue(going.performClick());
        Intent loading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the prompt opened nothing", loading);
        assertEquals(AlbumDownLoadActivity.class.getName(), loading.getComponent().getClassName());
        View loadingRoot = Robolectric.buildActivity(AlbumDownLoadActivity.class, loading).setup().get().getWindow().getDecorView();
        assertTrue("the paused chapter is not listed", waitFor(() -> Start.findText(loadingRoot, "Tide Table") != null));

        // the album's row, which holds its name, is what the user taps
        View albumRow = Start.findText(root, "Harbour Lights");
        while (albumRow.getId() != com.huawei.reader.listen.R.id.user_item_download_album_parent && albumRow.getParent() instanceof View) {
            albumRow = (View) albumRow.getParent();
        }
        assertEquals("the album's name is not in its row", com.huawei.reader.listen.R.id.user_item_download_album_parent, albumRow.getId());
        assertTrue("the album's row has no room to tap", albumRow.getHeight() > 0);
        ImageView audioMark = albumRow.findViewById(com.huawei.reader.listen.R.id.vsImageView_audio_icon);
        assertTrue("the audio album's mark is hidden", audioMark.isShown());
        assertTrue("the audio album's mark shows nothing",
            audioMark.getDrawable() != null && audioMark.getDrawable().getIntrinsicWidth() > 0);
        assertTrue(albumRow.performClick());
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the album opened nothing", album);
        assertEquals(AlbumChapterListActivity.class.getName(), album.getComponent().getClassName());
        Activity chapters = Robolectric.buildActivity(AlbumChapterListActivity.class, album).setup().get();
        View chapterRoot = chapters.getWindow().getDecorView();
        assertTrue("the chapter list does not show the album", waitFor(() -> Start.findText(chapterRoot, "Harbour Lights") != null));
        assertTrue("the chapter is not listed", waitFor(() -> Start.findText(chapterRoot, "Lamp Street") != null));
    }

    /** An album's chapter list counts the album's downloaded chapters in the count's plural form: two are "2 items". */
    @Test
    public void anAlbumsChapterListCountsItsDownloadedChapters() throws Exception {
        offlineDevice();
        DFFMHelper.getInstance().init();
        for (int i = 1; i <= 2; i++) {
            DownloadTaskBean task = new DownloadTaskBean();
            task.setId(20 + i);
            task.setName("lu-3002-" + i + ".mp3");
            task.setFilePath(RuntimeEnvironment.getApplication().getFilesDir().getPath());
            AudioDownloadInfo chapter = new AudioDownloadInfo();
            chapter.setAlbumId("lu-3002");
            chapter.setAlbumName("Quay Songs");
            chapter.setChapterId("lu-3002-" + i);
            chapter.setChapterIndex(i);
            chapter.setChapterTitle("Verse " + i);
            chapter.setTotalServerSetSize(2);
            ChapterDBManager.getInstance().updateOrInsert(null, "complete", task, chapter, 2, true);
        }
        Intent album = new Intent(RuntimeEnvironment.getApplication(), AlbumChapterListActivity.class)
            .putExtra("ALBUMID", "lu-3002").putExtra("downLoadTitle", "Quay Songs");
        View root = Robolectric.buildActivity(AlbumChapterListActivity.class, album).setup().get().getWindow().getDecorView();
        assertTrue("the chapters are not listed", waitFor(() -> Start.findText(root, "Verse 2") != null));
        TextView total = root.findViewById(com.huawei.reader.listen.R.id.download_manage_albumtotal);
        assertEquals("2 items", total.getText().toString());
    }

    /** The detail page's download button fetches the chapter its player shows (the server's play info): the downloads page lists the book. */
    @Test
    public void aChapterDownloadedFromTheDetailPageIsListedByTheDownloads() throws Exception {
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        View page = ListenDetailJobTest.openDetail("ld-1001").getWindow().getDecorView();
        assertTrue(waitFor(() -> ListenDetailJobTest.shown(page, "The Clockmaker's Lantern")));
        View download = Start.findId(page, "iv_audio_download");
        assertTrue(waitFor(download::isShown));
        download.performClick();
        String done = page.getContext().getString(com.huawei.reader.listen.R.string.content_audio_playlist_download_finish);
        assertTrue("the chapter's download did not finish", waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        View downloads = Robolectric.buildActivity(AlbumListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue("the downloaded book is not listed", waitFor(() -> Start.findText(downloads, "The Clockmaker's Lantern") != null));
        // its size is the served chapter's (8 KB), as the server gives it in KB
        assertTrue("the download's size is not the chapter's", waitFor(() -> Start.find(downloads, v -> v.getId()
            == com.huawei.reader.listen.R.id.album_size && ((TextView) v).getText().toString().endsWith("KB")) != null));
    }

    /**
     * The personal centre of a signed-in user lists the play record its play history syncs from the cloud; its
     * "my collection" row opens the favourites page (PersonFavoriteActivity) of the user, which syncs the user's
     * collections from the server and lists each with its book's name; its "my comments" row opens the books the user commented on (MyCommentedBookActivity),
     * a book's row the user's comments on it with the user's score of the book.
     */
    @Test
    public void myCollectionAndCommentsRowsListTheUsersCollectionAndCommentedBooks() throws Exception {
        ListenDetailJobTest.startOnline();
        PurchaseJobTest.signIn();
        try {
            Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
            // its play history synced from the cloud lists the user's play record there
            assertTrue("the cloud's play record is not listed", waitFor(() ->
                    Start.findText(centre.getWindow().getDecorView(), "The Clockmaker's Lantern") != null));
            assertTrue("the play record's row has no room",
                    Start.findText(centre.getWindow().getDecorView(), "The Clockmaker's Lantern").getHeight() > 0);
            assertTrue(centre.findViewById(com.huawei.reader.listen.R.id.listen_sdk_my_collection).performClick());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the my collection row opened nothing", started);
            assertEquals(PersonFavoriteActivity.class.getName(), started.getComponent().getClassName());
            View page = Robolectric.buildActivity(PersonFavoriteActivity.class, started).setup().get().getWindow().getDecorView();
            assertTrue("the collected book is not listed", waitFor(() -> Start.findText(page, "Salt and Pine") != null));

            assertTrue(centre.findViewById(com.huawei.reader.listen.R.id.listen_sdk_my_comments).performClick());
            Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the my comments row opened nothing", comments);
            assertEquals(MyCommentedBookActivity.class.getName(), comments.getComponent().getClassName());
            View commented = Robolectric.buildActivity(MyCommentedBookActivity.class, comments).setup().get().getWindow().getDecorView();
            assertTrue("the commented book is not listed", waitFor(() -> Start.findText(commented, "The Glass Orchard") != null));
            // the book's row opens the user's comments on it
            Start.click(Start.findText(commented, "The Glass Orchard"));
            View mine = Robolectric.buildActivity(UserBookCommentsActivity.class, Start.declared(Start.nextStarted(UserBookCommentsActivity.class)))
                    .setup().get().getWindow().getDecorView();
            assertTrue("the user's comment is not listed", waitFor(() -> Start.findText(mine, "The orchard scenes are the best part.") != null));
            // with the user's score of the book (the server's 4 of 10: two stars)
            assertEquals("the user's score of the book is not shown", 2f, Start.find(mine, CommentRatingBarView.class).getStar(), 0f);
        } finally {
            LoginManager3.getInstance().setAccountInfo(null);
            // the user's play records synced from the cloud leave with the user (memory cache and store); the store's delete
            // runs on its database thread, where a query asked after it answers once it is done
            PlayHistoryModel.getInstance().deleteData();
            AtomicBoolean cleared = new AtomicBoolean();
            DatabaseCallback2 answer = new DatabaseCallback2() {
                @Override
                public void onDatabaseSuccess(OperationData data) {
                    cleared.set(true);
                }

                @Override
                public void onDatabaseFailure(String key) {
                    cleared.set(true);
                }
            };
            PlayHistoryModel.getInstance().getPlayHistoryRecent(answer, 0);
            waitFor(() -> cleared.get() && answer != null);
        }
    }

    /**
     * The favourites page's delete of a collection that the server holds without a sp id: the cancel the server gets
     * names the book and no sp id (not the text "null").
     */
    @Test
    public void deletingACollectionWithoutASpIdSendsNoSpId() throws Exception {
        ListenDetailJobTest.startOnline();
        PurchaseJobTest.signIn();
        try {
            View page = Robolectric.buildActivity(PersonFavoriteActivity.class).setup().get().getWindow().getDecorView();
            assertTrue("the collected book is not listed", waitFor(() -> Start.findText(page, "The Glass Orchard") != null));
            View row = Start.findText(page, "The Glass Orchard");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            ArrayList<View> delete = new ArrayList<>();
            row.findViewsWithText(delete, "delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertEquals(1, delete.size());
            assertTrue(delete.get(0).performClick());
            String path = "/readuserbehaviorservice/v1/collect/cancelCollection";
            assertTrue("no cancel reached the server", waitFor(() -> StubServer.received(path) != null));
            JSONObject cancelled = new JSONObject(StubServer.received(path)).getJSONObject("data").getJSONArray("favorites").getJSONObject(0);
            assertEquals("ld-1003", cancelled.getString("contentId"));
            assertTrue("the cancel names the sp id \"" + cancelled.opt("spId") + "\"", cancelled.isNull("spId"));
        } finally {
            LoginManager3.getInstance().setAccountInfo(null);
        }
    }

    /**
     * The audio book SDK's account hears HUAWEI ID's account removals: another user's removal leaves the signed-in
     * user signed in; the user's own removal signs the SDK out.
     */
    @Test
    public void onlyTheSignedInUsersRemovedAccountSignsTheAudioBookSdkOut() {
        AccountInfo signedIn = new AccountInfo();
        signedIn.setHwUid("4001");
        signedIn.setLoginStatus(LoginStatus.LOGIN_SUCCEED);
        LoginManager.getInstance().setAccountInfo(signedIn);
        Intent removed = new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("userId", "4002");
        new HwidBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), removed);
        assertTrue("another user's removal signed the SDK out", LoginManager.getInstance().isLogin());
        new HwidBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), removed.putExtra("userId", "4001"));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    /**
     * A favourites row of a book sold in a package shows the package's name; the row bound again to a book without
     * one no longer shows it.
     */
    @Test
    public void favouriteRowShowsItsBooksPackage() {
        offlineDevice();
        DFFMHelper.getInstance().init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FavoriteItemView row = new FavoriteItemView(page);
        page.setContentView(row);
        BookInfo book = new BookInfo();
        book.setBookName("Salt and Pine");
        PackageInfo2 bookPackage = new PackageInfo2();
        bookPackage.setPackageName("Coastal Monthly");
        book.setBookPackage(bookPackage);
        FavoriteItem item = new FavoriteItem();
        item.setBookInfo(book);
        row.setData(item);
        TextView packageName = row.findViewById(com.huawei.reader.listen.R.id.book_package);
        assertEquals("Coastal Monthly", packageName.getText().toString());
        assertEquals("the book's package is not shown", View.VISIBLE, packageName.getVisibility());

        book.setBookPackage(null);
        row.setData(item);
        assertEquals("the earlier book's package is still shown", View.GONE, packageName.getVisibility());
    }

    /**
     * The details of 40 favourites are asked in two requests (31 and 9); the query reports once, after both are
     * answered, also when the first answer comes before the second request is sent (an e-ink build before its terms
     * are signed answers each request at once).
     */
    @Test
    public void aFavouritesDetailQueryOfTwoRequestsReportsOnce() {
        Map<String, Object> build = BuildTypeConfig.getInstance().getInitConfig();
        boolean signed = SharedPrefs.getBoolean("isSignedTerms");
        build.put(AdvertManager.IS_HEMINGWAY, true);
        SharedPrefs.put("isSignedTerms", false);
        try {
            List<FavoriteItem> favourites = new ArrayList<>();
            for (int i = 0; i < 40; i++) {
                Favorite favourite = new Favorite();
                favourite.setContentId("fav-" + i);
                FavoriteItem item = new FavoriteItem();
                item.setFavorite(favourite);
                favourites.add(item);
            }
            AtomicInteger reports = new AtomicInteger();
            new FavoriteDetailQueryTask(new ResultListener2() {
                @Override
                public void onSuccess(List<FavoriteItem> data) {
                    reports.incrementAndGet();
                }

                @Override
                public void onFailed(int resultCode, String resultDesc, List<FavoriteItem> backupData) {
                    reports.incrementAndGet();
                }
            }, favourites).run();
            assertEquals("the query reported before its last request was answered", 1, reports.get());
        } finally {
            build.remove(AdvertManager.IS_HEMINGWAY);
            SharedPrefs.put("isSignedTerms", signed);
        }
    }

    /** A plug-in save in the background that stores nothing (no row for the plug-in, none to be added) reports failure, as a waited save does. */
    @Test
    public void aBackgroundPluginSaveThatStoresNothingReportsFailure() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        DatabaseCallback2 callback = new DatabaseCallback2() {
            @Override
            public void onDatabaseSuccess(OperationData data) {
                outcome.set("success");
            }

            @Override
            public void onDatabaseFailure(String type) {
                outcome.set("failure");
            }
        };
        PluginEntity plugin = new PluginEntity();
        plugin.setPluginId(41L);
        PluginDbManager.saveEntity("save", callback, plugin, 3, false, true);
        assertTrue("the save reported nothing", waitFor(() -> outcome.get() != null));
        assertEquals("failure", outcome.get());
    }

    /** This test's device, without network: the monitor reads the network when it is made (an earlier test's stays). */
    private static void offlineDevice() {
        NetworkChangeMonitor.getInstance().callback = null;
    }
}
