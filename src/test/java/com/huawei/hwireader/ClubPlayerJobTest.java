package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's own audio player: a bought album (the cloud shelf's CloudPresenter.jumpBookClub) opens
 * page://main/ClubPlayerActivity, whose player page is the bookstore plug-in's ClubPlayerFragment; without the
 * plug-in (and the config plug-in that routes to it) there is no page to show, and the player closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ClubPlayerJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void aBoughtAlbumOpensThePlayerWhichClosesWithoutItsPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityBookShelf main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Bundle album = new Bundle();
        album.putInt("reqType", 26);
        album.putInt("albumId", 7001);
        album.putBoolean("isPlay", true);
        PluginRely.startActivityOrFragment(main, "page://main/ClubPlayerActivity", album);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("no player started", open);
        assertEquals(ClubPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7001, open.getIntExtra("albumId", 0));
        ClubPlayerActivity player = Robolectric.buildActivity(ClubPlayerActivity.class, open).setup().get();
        assertTrue("the player stays open with no page", player.isFinishing());
    }
}
