package com.huawei.hwireader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import com.torbedor.iReader.DB.DBAdapter;
import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.utils.appinfo.HwAppInfo;
import fm.qingting.customize.huaweireader.ui.QtHomeActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;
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
 * Job 31, the QingTing v1 audio module, inside the listen SDK that the main screen boots (DFFMHelper.init).
 * The host sets the module up (FmHelper.init) and opens its store (startListenStoreActivity, category "0":
 * the home screen QtHomeActivity), whose feed asks the QingTing host for the category's recommend page
 * (media/v7/hotpage) and lists its sections.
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
    public void theStoreOpensTheHomeScreenWithTheServersSections() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HwAppInfo appInfo = new HwAppInfo("hwireader", "13.35.1.307");
        FmHelper.init(app, appInfo);
        FmHelper.startListenStoreActivity(app, "0", appInfo);

        Activity home = Robolectric.buildActivity(QtHomeActivity.class,
                Start.declared(Start.nextStarted(QtHomeActivity.class))).setup().get();
        RecyclerView feed = (RecyclerView) Start.findId(home.getWindow().getDecorView(), "recycler_recommend");
        assertNotNull("the home screen has no feed", feed);
        assertTrue("the feed does not list the server's sections", Start.waitFor(() ->
                Start.row(feed, "Popular stories") != null && Start.row(feed, "New this week") != null));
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
}
