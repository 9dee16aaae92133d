package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.adapter.BookProgramAdapter;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.common.download.IDownloadback;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;
import fm.qingting.customize.huaweireader.module.download.adapter.DownloadingListAdapter;
import fm.qingting.customize.huaweireader.module.play.TimeSettingDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;
import unnamed.AppContextHolder;
import unnamed.HttpConfigManager;
import unnamed.NetworkMonitor;

/**
 * The rules that the QingTing v1 module rests on: the player's queue (PlayKT.next/previous at the ends
 * of the loaded list, the server's failed page), which programs play (free, bought, refused), the sleep timer
 * that pauses the player, the download queue's states, and the stores behind the history and favourite pages.
 */
@RunWith(RobolectricTestRunner.class)
public class QingTingRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> told = new ArrayList<>();

    /** As FmHelper.init does: the module's context, a new database for this test, requests on and the player. */
    @Before
    public void moduleSetUp() throws Exception {
        StubServer.start();
        Start.onWifi();
        AppContextHolder.init(app);
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
        HttpConfigManager.getInstance().setEnabled(true);
        PlayKT.INSTANCE.init(app);
        PlayKT.programList.clear();
        PlayKT.programPage = 1;
        PlayKT.INSTANCE.addPlaybackListener(new PlaybackListener() {
            public void onPlaybackStateChanged(PlaybackState state) {
            }

            public void onProgramChanged(ProgramData program) {
            }

            public void onNoPlayPermission(ProgramData program, BookDetail book, boolean noPermission) {
                told.add("permission " + program.id + " " + !noPermission);
            }

            public void onNonNextProgram(boolean enable) {
                told.add("next " + enable);
            }

            public void onNonPreviousProgram(boolean enable) {
                told.add("previous " + enable);
            }
        });
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheAlbum() throws Exception {
        // the served album 1001: one page of four programs
        BookDetail book = book(1001);
        List<ProgramData> programs = new ArrayList<>();
        for (int id = 200101; id <= 200104; id++) {
            programs.add(program(id, true));
        }
        PlayKT.INSTANCE.play(book, programs.get(0), false, true);
        PlayKT.programList.addAll(programs);

        for (int i = 0; i < 3; i++) {
            PlayKT.INSTANCE.next();
        }
        assertEquals(200104, PlayKT.INSTANCE.getPlayModel().getProgramData().id);
        assertEquals(4, PlayKT.INSTANCE.getProgramOnListPosition(programs.get(3)));
        told.clear();
        // past the list's end the next page is asked for; the server has none: no next, the page stays
        PlayKT.INSTANCE.next();
        assertTrue(told.toString(), Start.waitFor(() -> told.contains("next false")));
        assertEquals(1, PlayKT.programPage);
        assertEquals(200104, PlayKT.INSTANCE.getPlayModel().getProgramData().id);

        for (int i = 0; i < 3; i++) {
            told.clear();
            PlayKT.INSTANCE.previous();
        }
        assertEquals(200101, PlayKT.INSTANCE.getPlayModel().getProgramData().id);
        assertEquals("the first program of the first page has no previous", "previous false", told.get(told.size() - 1));
        told.clear();
        // as the lock screen and the notification still may: the first page again, nothing before the first program
        PlayKT.INSTANCE.previous();
        assertTrue(told.toString(), Start.waitFor(() -> told.contains("previous false")));
        assertEquals(200101, PlayKT.INSTANCE.getPlayModel().getProgramData().id);
        assertEquals(1, PlayKT.programPage);
        Album history = AppDatabase.getInstance(app).getAlbumDao().findByAlbumId(book.id);
        assertEquals("the play history keeps the album's last program", 200101, history.getAudioId());
    }

    @Test
    public void freeAndBoughtProgramsPlayAndAPaidOneIsRefusedSignedOut() throws Exception {
        BookDetail book = book(31002);
        List<ProgramStatusData> rows = new ArrayList<>();
        for (ProgramData program : Arrays.asList(program(11, true), program(12, false), program(13, false))) {
            rows.add(new ProgramStatusData(program));
        }
        BookProgramAdapter adapter = new BookProgramAdapter(book.id, "1", "1");
        adapter.setNewData(rows);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        assertEquals("free, paid, paid", Arrays.asList(12, 11, 11), statuses(list, rows));
        View row = Start.row(list, "Program 11");
        assertTrue("a row shows the length and the day", Start.findText(row, "1:02:05") != null
                && Start.findText(row, "2019-03-08") != null);

        ProgramAccess bought = new ProgramAccess();
        bought.setValid(true);
        bought.setProgram_ids(new ArrayList<>(Collections.singletonList("12")));
        adapter.updateAccess(bought);
        assertEquals("the bought one", Arrays.asList(12, 13, 11), statuses(list, rows));
        bought.setProgram_ids(new ArrayList<>());
        adapter.updateAccess(bought);
        assertEquals("the whole album bought", Arrays.asList(12, 13, 13), statuses(list, rows));

        ProgramData paid = rows.get(2).getProgramData();
        PlayKT.INSTANCE.play(book, paid, false, true);
        assertEquals(PlaybackState.FORBID, PlayKT.INSTANCE.getPlayState());
        assertEquals(Collections.singletonList("permission 13 false"), told);
        PlayKT.INSTANCE.continuePlay();
        assertEquals("asked again, still refused", Arrays.asList("permission 13 false", "permission 13 false"), told);
    }

    @Test
    public void theSleepTimerCountsDownAndPausesThePlayer() throws Exception {
        FmHelper.initTimingTaskListener();
        PlayKT.INSTANCE.play(book(31003), program(21, true), false, true);
        assertTrue(Start.waitFor(() -> PlayKT.INSTANCE.getPlayState() == PlaybackState.PLAYING));

        TimeSettingDialog timer = new TimeSettingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        timer.row15.performClick();
        assertEquals(NetworkMonitor.NetworkStatus.MIN_15, NetworkMonitor.getInstance().getState());
        Start.idle(10000);
        assertEquals(890, NetworkMonitor.getInstance().getRemainTime());
        timer.row15.performClick();
        assertEquals("the same choice does not start it anew", 890, NetworkMonitor.getInstance().getRemainTime());
        Start.idle(890000);
        assertEquals(NetworkMonitor.NetworkStatus.MIN_CANCLE, NetworkMonitor.getInstance().getState());
        assertEquals(PlaybackState.PAUSE, PlayKT.INSTANCE.getPlayState());
        timer.syncSelection();
        assertTrue("no timer is chosen once it ran out", timer.selectCancelIcon.isSelected());

        timer.row30.performClick();
        timer.cancelRow.performClick();
        assertEquals(NetworkMonitor.NetworkStatus.MIN_CANCLE, NetworkMonitor.getInstance().getState());
        assertEquals(0, NetworkMonitor.getInstance().getRemainTime());
    }

    @Test
    public void downloadsRunInTurnAndAFinishedOneMovesToTheHistory() throws Exception {
        Downloader.getInstance().releaseDownload();
        Downloader downloader = Downloader.getInstance();
        downloader.registerCallback(new IDownloadback.Callback() {
            public void onListSizeChange(List<DownloadModel> downloadList) {
            }

            public void onDownloadStateChange(boolean onProgress, int state, Download download) {
                told.add(download.getAudioId() + ":" + state);
            }

            public void onProgress(int progress, Download download) {
            }
        });
        Download first = download(41);
        Download second = download(42);
        // the server holds neither: each fails in turn, the queue goes on
        downloader.addDownload(Arrays.asList(first, second));
        assertTrue(told.toString(), Start.waitFor(() -> told.size() == 2));
        assertEquals(Arrays.asList("41:3", "42:3"), told);
        assertEquals(Arrays.asList(3, 3), states(downloader));

        downloader.notifyAllStart(false);
        assertEquals("stopped all", Arrays.asList(1, 1), states(downloader));
        told.clear();
        downloader.notifyAllStart(true);
        assertTrue(told.toString(), Start.waitFor(() -> told.size() == 4));
        assertEquals(Arrays.asList("41:0", "42:0", "41:3", "42:3"), told);

        // the download list's rows (DownloadingListAdapter, as DownloadingCallback hands it the reports)
        DownloadingListAdapter rows = new DownloadingListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        rows.setNewData(new ArrayList<>(downloader.getDownloadList()));
        rows.updateProgress(40, first);
        rows.updateDownloadState(false, 1, first);
        rows.updateProgress(10, second);
        assertEquals("the paused one stays paused, the other runs", Arrays.asList(1, 2), states(downloader));

        told.clear();
        downloader.currentDownloadModel = downloader.getDownloadList().get(0);
        downloader.onSuccess("/downloads/41_64", 4096);
        assertEquals("41:4", told.get(0));
        assertEquals(1, downloader.getDownloadCount());
        AppDatabase db = AppDatabase.getInstance(app);
        assertEquals(1, db.getDownloadDao().findAll().size());
        assertEquals(42, db.getDownloadDao().findAll().get(0).getAudioId());
        DownloadHistory done = db.getDownloadHistoryDao().findOnlyDownload(41, 4000);
        assertEquals("/downloads/41_64", done.getDownloadPath());
        assertEquals(4096, done.getAudioSize(), 0);

        downloader.releaseDownload();
        Downloader restarted = Downloader.getInstance();
        restarted.recoverLocalDownload();
        assertEquals("the queue left at a restart waits, paused", Collections.singletonList(1), states(restarted));
    }

    @Test
    public void theHistoryAndFavouritesReadBackWhatWasStored() throws Exception {
        AppDatabase db = AppDatabase.getInstance(app);
        Album older = album(51, 100000L);
        Album newer = album(52, 200000L);
        db.getAlbumDao().insert(older);
        db.getAlbumDao().insert(newer);
        Album read = db.getAlbumDao().findByAlbumId(51);
        assertEquals(Arrays.asList(51, 7, "Program 7", "Album 51", "About 51", "large 51", "small 51", 9L, 3, "2019-03-08",
                12000L, 600L, 100000L, "user 51", "channel_ondemand", "1.2K", "Host 51", 40), fields(read));
        List<Album> history = values(db.getAlbumDao().findAll());
        assertEquals("the last played first", 52, history.get(0).getAlbumId());

        Favorites kept = favourite(61, "Kept", true, false, true);
        db.getFavoritesDao().insert(kept);
        Thread.sleep(5);
        db.getFavoritesDao().insert(favourite(62, "Dropped", false, true, false));
        List<Favorites> both = values(db.getFavoritesDao().findAll());
        assertEquals(Arrays.asList(62, 61), Arrays.asList(both.get(0).getAlbumId(), both.get(1).getAlbumId()));
        Favorites readKept = both.get(1);
        assertEquals(Arrays.asList("Kept", "9.9K", "Host", "thumb", true, false, true), Arrays.asList(readKept.getTitle(),
                readKept.getPlaycount(), readKept.getPodcastersNickname(), readKept.getThumb(), readKept.isAudioAccessible(),
                readKept.isAssetKept(), readKept.isHidden()));
        db.getFavoritesDao().delete(both.get(0));
        assertEquals(1, values(db.getFavoritesDao().findAll()).size());
        assertEquals("as the detail page asks", 1, values(db.getFavoritesDao().findByAlbumId("61")).size());
        assertTrue(values(db.getFavoritesDao().findByAlbumId("62")).isEmpty());
    }

    @Test
    public void aFeedTheServerFailsShowsTheErrorStateOrNoNetwork() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QtHomeFragment home = (QtHomeFragment) FmHelper.getFMHomeFragment("999", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertTrue(Start.waitFor(() -> home.mLlLoading.getStatus() == LoadingLayout.STATUS_ERROR));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.mLlLoading.getChildAt(1).performClick();
        assertTrue("a tap asks again", Start.waitFor(() -> home.mLlLoading.getStatus() == LoadingLayout.STATUS_NO_NETWORK));
    }

    private static List<Integer> statuses(RecyclerView list, List<ProgramStatusData> rows) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<Integer> statuses = new ArrayList<>();
        for (ProgramStatusData row : rows) {
            statuses.add(row.getProgramStatus());
        }
        return statuses;
    }

    private static List<Integer> states(Downloader downloader) {
        List<Integer> states = new ArrayList<>();
        for (DownloadModel model : downloader.getDownloadList()) {
            states.add(model.getDownloadState());
        }
        return states;
    }

    /** The LiveData's value once Room computed it (off the main thread). */
    private static <T> T values(LiveData<T> live) throws InterruptedException {
        List<T> value = new ArrayList<>();
        live.observeForever(value::add);
        assertTrue(Start.waitFor(() -> !value.isEmpty()));
        return value.get(value.size() - 1);
    }

    private static List<Object> fields(Album a) {
        return Arrays.asList(a.getAlbumId(), a.getAudioId(), a.getAudioName(), a.getAlbumName(), a.getDescription(),
                a.getAlbumLargeImageUrl(), a.getAlbumSmallImageUrl(), a.getAudioSize(), a.getAudioPosition(),
                a.getAudioUpdateTime(), a.getPlayProgress(), a.getPlayDuration(), a.getUpdateDate().getTimeInMillis(),
                a.getUserId(), a.getType(), a.getPlayCount(), a.getPodcastersNickname(), a.getProgramCount());
    }

    private static Album album(int id, long updated) {
        Album album = new Album();
        album.setAlbumId(id);
        album.setAudioId(7);
        album.setAudioName("Program 7");
        album.setAlbumName("Album " + id);
        album.setDescription("About " + id);
        album.setAlbumLargeImageUrl("large " + id);
        album.setAlbumSmallImageUrl("small " + id);
        album.setAudioSize(9);
        album.setAudioPosition(3);
        album.setAudioUpdateTime("2019-03-08");
        album.setPlayProgress(12000);
        album.setPlayDuration(600);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(updated);
        album.setUpdateDate(date);
        album.setUserId("user " + id);
        album.setType("channel_ondemand");
        album.setPlayCount("1.2K");
        album.setPodcastersNickname("Host " + id);
        album.setProgramCount(40);
        return album;
    }

    private static Favorites favourite(int id, String title, boolean accessible, boolean kept, boolean hidden) {
        Favorites favourite = new Favorites();
        favourite.setAlbumId(id);
        favourite.setTitle(title);
        favourite.setPlaycount("9.9K");
        favourite.setPodcastersNickname("Host");
        favourite.setThumb("thumb");
        favourite.setAudioAccessible(accessible);
        favourite.setAssetKept(kept);
        favourite.setHidden(hidden);
        return favourite;
    }

    private static Download download(int audioId) {
        Download download = new Download();
        download.setAlbumId(4000);
        download.setAudioId(audioId);
        download.setAudioName("Program " + audioId);
        download.setPlayDuration("600");
        return download;
    }

    private static BookDetail book(int id) {
        BookDetail book = new BookDetail();
        book.id = id;
        book.title = "Album " + id;
        return book;
    }

    private static ProgramData program(int id, boolean free) {
        ProgramData program = new ProgramData(id);
        program.title = "Program " + id;
        program.is_free = free;
        program.duration = 3725;
        program.update_time = "2019-03-08 10:00:00";
        return program;
    }
}
