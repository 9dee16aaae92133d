package com.huawei.hwireader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.torbedor.iReader.DB.DBAdapter;
import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Audio;
import fm.qingting.customize.huaweireader.common.utils.appinfo.HwAppInfo;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;
import fm.qingting.customize.huaweireader.ui.QtHomeActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;
import java.io.File;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.DFFMHelper;
import unnamed.HrRequestSdk;

/**
 * The QingTing v1 audio module, inside the listen SDK that the main screen boots (DFFMHelper.init).
 * The host sets the module up (FmHelper.init) and opens its store (startListenStoreActivity, category "0":
 * the home screen QtHomeActivity), whose feed asks the QingTing host for the category's recommend page
 * (media/v7/hotpage) and lists its sections. An album tapped there opens its detail page, which lists the album's
 * programs (channels/{id}/programs); a program tapped opens the player, whose download button has the Downloader
 * fetch the program's audio (editions through the QingTing SDK) into a file.
 * The order page of an album's episodes still to buy prices those ticked with the album's volume discount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class QingTingJobTest {
    @Before
    public void bootListenSdk() throws Exception {
        StubServer.start();
        Start.onWifi();
        DBAdapter.getInstance().open();
        DFFMHelper.getInstance().init();
        assertTrue("the listen start got no content host", Start.waitFor(() -> !HrRequestSdk.getCloudRequestConfig().getUrlReaderContent().isEmpty()));
    }

    @Test
    public void anAlbumOfTheHomeFeedListsItsProgramsAndOneDownloadsToAFile() throws Exception {
        RecyclerView feed = openHome();
        assertTrue("the feed does not list the server's sections", Start.waitFor(() ->
                Start.row(feed, "Popular stories") != null && Start.row(feed, "New this week") != null));
        Start.click(Start.findText(Start.row(feed, "Popular stories"), "The Lighthouse Keeper"));

        Activity album = Robolectric.buildActivity(BookDetailActivity.class,
                Start.declared(Start.nextStarted(BookDetailActivity.class))).setup().get();
        RecyclerView programs = (RecyclerView) Start.findId(album.getWindow().getDecorView(), "recycler_progroms");
        assertNotNull("the album page has no program list", programs);
        assertTrue("the album's programs are not listed", Start.waitFor(() -> Start.row(programs,
                "Chapter 1: The First Lamp") != null && Start.findText(album.getWindow().getDecorView(), "共4集") != null));

        // the player page starts at once, before the player's answer (which it shows) comes
        Start.row(programs, "Chapter 1: The First Lamp").performClick();
        Activity player = Robolectric.buildActivity(FullscreenPlayActivity.class,
                Start.declared(Start.nextStarted(FullscreenPlayActivity.class))).setup().get();
        View download = Start.findId(player.getWindow().getDecorView(), "iv_download");
        assertTrue("the player has no program to download", Start.waitFor(download::hasOnClickListeners));
        Start.click(download);
        File audio = new File(player.getFilesDir(), "qt_download/200101_24");
        assertTrue("the program's audio did not land in a file", Start.waitFor(() -> audio.length() > 44, 10));
    }

    /** The host opens the module's personal centre (FmHelper.startPersonCenter): its history row shows the albums last played. */
    @Test
    public void thePersonalCentreShowsTheAlbumsLastPlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FmHelper.init(app, new HwAppInfo("hwireader", "13.35.1.307"));
        Album album = new Album();
        album.setAlbumId(3001);
        album.setAlbumName("Night Tales");
        album.setAudioName("Episode 4");
        album.setPlayCount("1200");
        album.setCreateDate(Calendar.getInstance());
        album.setUpdateDate(Calendar.getInstance());
        AppDatabase.getInstance(app).getAlbumDao().insert(album);
        FmHelper.startPersonCenter();

        Activity centre = Robolectric.buildActivity(QingtingFMActivity.class,
                Start.declared(Start.nextStarted(QingtingFMActivity.class))).setup().get();
        RecyclerView history = (RecyclerView) Start.findId(centre.getWindow().getDecorView(), "recycler_qingtingfm_history");
        assertTrue("the history row does not show the album last played", Start.waitFor(() -> Start.row(history, "Night Tales") != null));
    }

    /**
     * The order page of an album's episodes still to buy, opened over the album's page (which shows the episode price
     * marked down; BookOrderOtherActivity.start, as the order dialog's "other" choice opens it): the paid episodes are
     * listed, and those ticked are priced with the album's volume discount (channels/{id}/discounts: 2 to 3 episodes
     * at 90%), the undiscounted total struck through beside it.
     */
    @Test
    public void theEpisodesStillToBuyArePricedWithTheAlbumsDiscount() throws Exception {
        FmHelper.init(RuntimeEnvironment.getApplication(), new HwAppInfo("hwireader", "13.35.1.307"));
        FmHelper.startChannelDetail(1003);
        Activity album = Robolectric.buildActivity(BookDetailActivity.class,
                Start.declared(Start.nextStarted(BookDetailActivity.class))).setup().get();
        assertTrue("the album page does not show its marked-down price", Start.waitFor(() ->
                Start.findText(album.getWindow().getDecorView(), "0.3元/集") != null
                        && Start.findText(album.getWindow().getDecorView(), "0.2元/集") != null));
        BookOrderOtherActivity.start(album, "1003");
        Activity page = Robolectric.buildActivity(BookOrderOtherActivity.class,
                Start.declared(Start.nextStarted(BookOrderOtherActivity.class))).setup().get();
        RecyclerView episodes = (RecyclerView) Start.findId(page.getWindow().getDecorView(), "recycler_other_choice");
        assertTrue("the episodes still to buy are not listed", Start.waitFor(() ->
                Start.row(episodes, "Berth Twelve") != null && Start.row(episodes, "The Last Stop") != null));
        Start.click(Start.row(episodes, "Berth Twelve"));
        Start.click(Start.row(episodes, "The Last Stop"));
        View bar = page.getWindow().getDecorView();
        assertTrue("two episodes are not priced with the album's discount", Start.waitFor(() ->
                Start.findText(bar, "0.36元") != null && Start.findText(bar, "0.4元") != null));
    }

    /**
     * The mini bar of the module's pages shows the program last played; a tap on its cover opens the album's page by
     * the module's route (/fmaudio/bookdetail), which ARouter finds in the route tables that the build generates.
     */
    @Test
    public void theMiniBarsCoverOpensTheAlbumLastPlayed() throws Exception {
        Audio last = new Audio();
        last.setAlbumId(1003);
        last.setAudioId(100301);
        last.setAudioName("Berth Twelve");
        last.setUpdateDate(Calendar.getInstance());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getAudioDao().insert(last);
        View page = openHome().getRootView();
        assertTrue("the mini bar does not show the program last played", Start.waitFor(() ->
                Start.findText(page, "Berth Twelve") != null && Start.findId(page, "iv_thumb").isShown()));
        Start.click(Start.findId(page, "iv_thumb"));
        assertTrue("the album's page is not opened", Start.waitFor(() -> {
            Intent started = Start.nextStarted(BookDetailActivity.class);
            return started != null && "1003".equals(started.getStringExtra("channelId"));
        }));
    }

    /** The host sets the module up and opens its store: the home screen's feed. */
    private static RecyclerView openHome() {
        Application app = RuntimeEnvironment.getApplication();
        HwAppInfo appInfo = new HwAppInfo("hwireader", "13.35.1.307");
        FmHelper.init(app, appInfo);
        FmHelper.startListenStoreActivity(app, "0", appInfo);
        Activity home = Robolectric.buildActivity(QtHomeActivity.class,
                Start.declared(Start.nextStarted(QtHomeActivity.class))).setup().windowFocusChanged(true).get();
        RecyclerView feed = (RecyclerView) Start.findId(home.getWindow().getDecorView(), "recycler_recommend");
        assertNotNull("the home screen has no feed", feed);
        return feed;
    }
}
