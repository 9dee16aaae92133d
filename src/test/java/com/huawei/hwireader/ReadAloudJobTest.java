package com.huawei.hwireader;

import static com.huawei.hwireader.Start.click;
import static com.huawei.hwireader.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.content.impl.speech.ui.SpeechPlayActivity;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.fileDownload.UI.ActivityPluginMain;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;
import unnamed.DFFMHelper;
import unnamed.SlideDataManager;
import unnamed.SpeechPlaybackSession;
import unnamed.SpeechPlayerManager;
import unnamed.SpeechPlayerService;
import unnamed.StreamPlayer;

/**
 * Read aloud: the reader menu's "Read aloud" starts the TTS player (TtsManager), which loads the
 * plug-in plugin_tts; without it the reader offers the plug-in's install, whose button opens the plug-in page, which
 * lists the plug-ins of the slide configuration and starts the TTS plug-in's download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadAloudJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void readAloudWithoutThePluginOffersItsInstall() throws Exception {
        StubServer.start();
        Start.readyToRead();
        Activity_BookBrowser_TXT reader = ReaderJobTest.openFromShelf("Chapter 1 Snow\nThe lantern was lit.\n");
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        View page = fragment.bookView;
        View screen = reader.getWindow().getDecorView();
        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        idle(1000);
        // the menu's download of an online book's chapters (shown for online books only) is not offered for a local file
        assertFalse(Start.findId(screen, "menu_head_item_packageOrder").isShown());
        click(Start.findText(screen, reader.getString(R.string.read_type_tts)));
        Dialog[] offer = {null};
        assertTrue("no install offer", Start.waitFor(() -> {
            idle(1000);
            return (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing();
        }));
        View dialog = offer[0].getWindow().getDecorView();
        assertNotNull(Start.findText(dialog, reader.getString(R.string.install_tts_plugin)));
        click(Start.findText(dialog, reader.getResources().getStringArray(R.array.alert_btn_tip_install_tts)[0]));
        // the plug-in page, with the TTS plug-in's download to start
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the install opened nothing", next);
        assertEquals(ActivityPluginMain.class.getName(), next.getComponent().getClassName());
        assertEquals(FileDownloadConfig.getDownloadFullPath("plugin_tts"), next.getStringArrayExtra("downloads")[0]);
        // the plug-in list of the slide configuration (the server's task 8, asked for when the main screen opened)
        assertTrue("no plug-in list", Start.waitFor(() -> SlideDataManager.getInstance().getPluginList() != null));
        ActivityPluginMain plugins = Robolectric.buildActivity(ActivityPluginMain.class, next).setup().get();
        idle(1000);
        assertNotNull(Start.findText(plugins.getWindow().getDecorView(), "Read aloud"));
        assertNotNull("the download did not start", FileDownloadManager.getInstance().getTask(FileDownloadConfig.getDownloadFullPath("plugin_tts")));
    }
    /**
     * The listen module's read-aloud player (SpeechPlayActivity): its notification and the launcher shortcut send the
     * playtts link of the book read aloud, which the launcher page takes (LauncherActivity, then the splash, which sets
     * the app up); the link's jumper (PlayTtsJumper) opens the player on that book.
     */
    @Test
    public void thePlayTtsLinkOpensTheReadAloudPlayer() throws Exception {
        StubServer.start();
        DBAdapter.getInstance().open();
        DFFMHelper.getInstance().init();
        BookInfo info = new BookInfo();
        info.setBookId("7101");
        info.setBookName("Lanterns");
        SpeechBookInfo book = new SpeechBookInfo();
        book.setBookInfo(info);
        SpeechChapterInfo chapter = new SpeechChapterInfo();
        chapter.setChapterId("1");
        chapter.setChapterName("Chapter 1 Snow");
        SpeechPlaybackSession session = new SpeechPlaybackSession();
        session.setPlayBookInfo(book);
        session.setPlayerItems(new ArrayList<>(Collections.singletonList(chapter)));
        session.setPlayChapterId("1");
        SpeechPlayerManager.getInstance().resetPlayer(session);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hwread://com.huawei.hwread.dz/playtts?portal=hwread&pver=20100007"
            + "&fromWhere=notification&itemId=7101&autoStart=false&ad=0&restart=0"), RuntimeEnvironment.getApplication(), LauncherActivity.class);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        idle(1000);
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        SplashScreenActivity splashPage = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        Intent[] player = {null};
        assertTrue("the link opened no player", Start.waitFor(() -> (player[0] = Start.nextStarted(SpeechPlayActivity.class)) != null, 8));
        SpeechPlayActivity page = Robolectric.buildActivity(SpeechPlayActivity.class, Start.declared(player[0])).setup().get();
        idle(1000);
        assertFalse(page.isFinishing());
        assertNotNull("the player shows no book", Start.findText(page.getWindow().getDecorView(), "Lanterns Chapter 1 Snow"));
    }

    /** The listen module's read aloud started on a chapter at a reading position (SpeechPlayerService) plays from there. */
    @Test
    public void readAloudFromAPositionStartsThere() throws Exception {
        StubServer.start();
        DFFMHelper.getInstance().init();
        BookInfo info = new BookInfo();
        info.setBookId("7102");
        SpeechChapterInfo chapter = new SpeechChapterInfo();
        chapter.setChapterId("1");
        new SpeechPlayerService().speakBook(info, chapter, "para-3");
        assertTrue("nothing played", Start.waitFor(() -> {
            SpeechPlaybackSession playing = SpeechPlayerManager.getInstance().getPlayerItemList();
            return playing != null && "7102".equals(playing.getBookId());
        }));
        assertEquals("para-3", SpeechPlayerManager.getInstance().getPlayerItemList().getDomPos());
    }

    /** The read-aloud audio framed in a stream (StreamPlayer) stops playing where the stream ends. */
    @Test
    public void theStreamPlayerStopsAtTheEndOfItsStream() throws Exception {
        StreamPlayer player = new StreamPlayer();
        player.startPlayStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 8, 0, 0, 0, 0, 1, 2}));
        player.playThread.join(2000);
        boolean ended = !player.playThread.isAlive();
        player.playThread.interrupt();
        assertTrue("the player went on past the end of its stream", ended);
    }
}
