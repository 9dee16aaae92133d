package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.beinfo.BeInfoLoader;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.impl.detail.ebook.chapter.EBookChapterActivity;
import com.huawei.reader.content.service.PlayerConstants;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.service.PlayerService;
import com.huawei.reader.content.ui.player.AudioPlayerActivity;
import com.huawei.reader.content.ui.player.PlaylistBottomDialogFragment;
import com.huawei.reader.content.ui.screenlock.ScreenLockPlayerActivity;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.AudioDownloadInfo;
import unnamed.BookOpenHelper;
import unnamed.BookOpenParams;
import unnamed.ChapterDBManager;
import unnamed.ComponentManager;
import unnamed.CountryManager;
import unnamed.DFFMHelper;
import unnamed.HrRequestSdk;
import unnamed.JumpToTargetDetailUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.PlayHistoryServiceImpl;

/**
 * An audio book's detail page of the listen module: a book opened as the store opens it
 * (JumpToTargetDetailUtils.launchToDetailActivity, into ContentDetailActivity) is asked of the server stand-in
 * (ListenDetailRoutes); the page shows its name and the chapter tab its chapters, its player's timer counts down a time
 * picked in its dialog; an e-book's page its name and author, and its read button opens the first chapter in the
 * reader, while the e-book opener's paid chapter not bought goes to the order step; a cartoon's its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ListenDetailJobTest {
    @Test
    public void showsTheServersBookAndItsChapters() throws Exception {
        View page = openDetail("ld-1001").getWindow().getDecorView();
        assertTrue("the book's name is not shown", waitFor(() -> shown(page, "The Clockmaker's Lantern")));
        assertTrue("a free book is offered for sale", waitFor(() -> !page.findViewById(R.id.tv_right).isShown()));
        assertTrue("the player's play button has no room", waitFor(() -> page.findViewById(R.id.cb_player_status).getHeight() > 0));
        assertTrue("the player's previous button shows no icon", ((ImageView) page.findViewById(R.id.iv_pre)).getDrawable() != null);
        // the player's timer: a time picked in its dialog counts down on the timer button
        page.findViewById(R.id.fl_timing).performClick();
        String quarter = page.getResources().getQuantityString(R.plurals.hrwidget_audio_player_quarter, 15, 15);
        assertTrue("the timer dialog lists no times", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), quarter)));
        ((View) Start.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), quarter).getParent()).performClick();
        TextView timer = page.findViewById(R.id.iv_timing_txt);
        assertTrue("the picked time does not count down", waitFor(() -> timer.isShown() && timer.getText().toString().matches("1[45]:\\d\\d")));
        assertTrue("the chapters are not listed", waitFor(() -> shown(page, "The Shop on Quay Street")));
        // the chapter tab's list is on the screen, not pushed below it
        int[] at = new int[2];
        Start.findText(page, "The Shop on Quay Street").getLocationInWindow(at);
        assertTrue("the chapter list lies below the screen", at[1] < page.getHeight());
        // the rows are tall: the last chapter shows once the list is scrolled to it
        View list = Start.findText(page, "The Shop on Quay Street");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(2);
        assertTrue("the last chapter is not listed", waitFor(() -> shown(page, "The Lantern Goes Out")));
    }

    /** The player's timer dialog plays its enter animation once, as every dialog of the listen module opens. */
    @Test
    public void theTimerDialogPlaysItsEnterAnimationOnce() throws Exception {
        View page = openDetail("ld-1001").getWindow().getDecorView();
        assertTrue("the player has no room", waitFor(() -> page.findViewById(R.id.fl_timing).getHeight() > 0));
        page.findViewById(R.id.fl_timing).performClick();
        assertTrue("the timer dialog does not open", waitFor(() -> ShadowDialog.getLatestDialog() != null));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Start.settle(dialog);
        assertNull("the timer dialog's enter animation never ends",
                Start.find(dialog, v -> v.getAnimation() != null && !v.getAnimation().hasEnded()));
    }

    /**
     * An e-book (template 2001) gets the e-book page (EBookDetailController): its name and author; its sheet the
     * intro, the author's introduction and the catalogue row, which opens the chapter list (EBookChapterActivity).
     */
    @Test
    public void showsAnEBooksPage() throws Exception {
        View page = openDetail("ld-2001", "2001").getWindow().getDecorView();
        assertTrue("the e-book's name is not shown", waitFor(() -> shown(page, "The Lighthouse Ledger")));
        assertTrue("the e-book's header has no room for its name", page.findViewById(R.id.tvBookName).getHeight() > 0);
        assertTrue("the e-book's author is not shown", waitFor(() -> {
            TextView author = page.findViewById(R.id.tvAuthorName);
            return author != null && author.isShown() && author.getText().toString().contains("Rhea Stone");
        }));
        assertTrue("the e-book's intro is not shown", waitFor(() -> shown(page,
                "A keeper's ledger tells forty winters of ships that passed the point, one line for each.")));
        assertTrue("the author's introduction is not shown", waitFor(() -> shown(page,
                "Rhea Stone kept the light at Gull Point for eleven years.")));
        assertTrue("the book's info row does not show its score", waitFor(() -> {
            TextView score = page.findViewById(R.id.tv_show_score);
            return score != null && score.isShown() && score.getText().toString().equals("8.2");
        }));
        // the sheet's catalogue row opens the chapter list
        String contents = page.getContext().getString(R.string.content_ebook_detail_chapter_directory);
        assertTrue("the catalogue row is not shown", waitFor(() -> shown(page, contents)));
        ((View) Start.findText(page, contents).getParent()).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View chapters = Robolectric.buildActivity(EBookChapterActivity.class, started).setup().get().getWindow()
                .getDecorView();
        assertTrue("the e-book's chapters are not listed", waitFor(() -> shown(chapters, "The First Winter")
                && shown(chapters, "The Last Lamp")));
    }

    /**
     * The e-book page's read button (EBookDetailController -> IBookDownloadLogicService.openBook): the book's first
     * chapter, free, comes through the module's download engine (its play info's URL) and opens in the reading core's
     * reader (Activity_BookBrowser_TXT) on the downloaded file.
     */
    @Test
    public void readButtonOpensTheFirstChapterInTheReader() throws Exception {
        View page = openDetail("ld-2001", "2001").getWindow().getDecorView();
        assertTrue("the e-book's name is not shown", waitFor(() -> shown(page, "The Lighthouse Ledger")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the page started before the tap
        }
        page.findViewById(R.id.content_detail_bottom_view).findViewById(R.id.tv_center).performClick();
        Intent[] reader = new Intent[1];
        assertTrue("the reader is not started", waitFor(() -> (reader[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null));
        assertEquals(Activity_BookBrowser_TXT.class.getName(), Start.declared(reader[0]).getComponent().getClassName());
        File chapter = new File(reader[0].getStringExtra(Activity_BookBrowser_TXT.s));
        assertEquals(new String(Files.readAllBytes(new File(StubServer.DATA, "listen-detail/ebooks/ld-2001-1.txt").toPath())),
                new String(Files.readAllBytes(chapter.toPath())));
    }

    /**
     * A paid e-book chapter not bought (the server's play info answers 404001): the e-book opener of the downloads list
     * (AlbumListFragment -> BookOpenHelper.openEBook, the book's file not on the device) has the download service fetch
     * the first chapter, which goes to the opener's order step ("buy this book first", not the download failure);
     * nothing opens.
     */
    @Test
    public void anUnboughtChapterGoesToTheOrderStepAndOpensNothing() throws Exception {
        FragmentActivity host = startOnline();
        DownLoadAlbum album = new DownLoadAlbum();
        album.setAlbumId("ld-2002");
        album.setBookType("1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BookOpenHelper.getInstance().openEBook(host, null, album);
        String notOrdered = host.getString(R.string.reader_common_book_not_order);
        assertTrue("the not-ordered message is not shown", waitFor(() -> ShadowToast.getLatestToast() != null
                && notOrdered.contentEquals(Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText())));
        assertNull("something was opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A cartoon (template 2100) gets the e-book page with the cartoon header (CartoonDetailTopView): its state. */
    @Test
    public void showsACartoonsPage() throws Exception {
        ContentDetailActivity detail = openDetail("ld-2100", "2100");
        View page = detail.getWindow().getDecorView();
        assertTrue("the cartoon's name is not shown", waitFor(() -> shown(page, "Paper Kites")));
        String finished = detail.getResources().getQuantityString(R.plurals.content_cartoon_intro_already_finished_total_contents,
                3, detail.getString(R.string.content_cartoon_intro_already_finished));
        assertTrue("the cartoon's state is not set", waitFor(() -> {
            View top = page.findViewById(R.id.cartoon_detail_top_view);
            TextView state = top == null ? null : top.findViewById(R.id.tvCartoonState);
            return state != null && state.isShown() && state.getText().toString().equals(finished);
        }));
        assertTrue("the cartoon's header has no room for its name",
                page.findViewById(R.id.cartoon_detail_top_view).findViewById(R.id.tvBookName).getHeight() > 0);
    }

    /**
     * The full-screen player (AudioPlayerActivity), as a store column's play link opens it (IOpenAbilityService, the
     * link not starting playback, whose loading spinner would spin on without an answer): the book's name and the play
     * button have room; a time picked in its timer dialog counts down on the timer.
     */
    @Test
    public void fullScreenPlayerShowsTheBookAndCountsDownAPickedTime() throws Exception {
        FragmentActivity store = startOnline();
        ComponentManager.getService(IOpenAbilityService.class).jumpFromInner(store,
                String.format(PlayerConstants.PLAYER_URI_FORMAT, "1", "store", "ld-1001", false));
        Intent started = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View page = Robolectric.buildActivity(AudioPlayerActivity.class, started).setup().get().getWindow().getDecorView();
        String name = page.getContext().getString(R.string.content_audio_player_format_book_name, "The Clockmaker's Lantern");
        assertTrue("the book's name is not shown", waitFor(() -> shown(page, name)));
        assertEquals("the play button is not the size of its neighbours", page.findViewById(R.id.iv_pre).getHeight(),
                page.findViewById(R.id.cb_player_status).getHeight());
        page.findViewById(R.id.fl_timing).performClick();
        String halfHour = page.getContext().getString(R.string.content_audio_player_timer_30);
        assertTrue("the timer dialog lists no times", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), halfHour)));
        ((View) Start.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), halfHour).getParent()).performClick();
        TextView timer = page.findViewById(R.id.iv_timing_txt);
        assertTrue("the picked time does not count down", waitFor(() -> timer.isShown() && timer.getText().toString().matches("(29|30):\\d\\d")));
    }

    /**
     * The full-screen player's play list (PlaylistBottomDialogFragment) while a book plays (the detail page's start plays
     * it): its first row lies on the screen; its sort button reverses the order and stores it (RecordPlaybackOrderManager,
     * hwread.db), so the list opened again shows the reversed order's icon; a tap on a row plays that chapter.
     */
    @Test
    public void playListKeepsTheReversedPlayOrder() throws Exception {
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        ContentDetailActivity detail = openDetail("ld-1001");
        assertTrue("the book does not play", waitFor(() -> unnamed.PlayerManager.getInstance().getPlayerItemList() != null));
        ComponentManager.getService(IOpenAbilityService.class).jumpFromInner(detail,
                String.format(PlayerConstants.PLAYER_URI_FORMAT, "1", "store", "ld-1001", false));
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
                Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        try {
            assertTrue("the player got no play list", waitFor(() -> PlayerManager.getInstance().getPlayerItemList() != null));
            player.findViewById(R.id.iv_play_audio_list).performClick();
            assertTrue("the play list does not list the chapter", waitFor(() -> player.playlistDialog.getView() != null
                    && shown(player.playlistDialog.getView(), "The Shop on Quay Street")));
            View sheet = player.playlistDialog.getDialog().getWindow().getDecorView();
            Start.settle(sheet);
            View name = Start.findText(sheet, "The Shop on Quay Street");
            int[] at = new int[2];
            name.getLocationInWindow(at);
            assertTrue("the play list's first row lies below the screen", at[1] < sheet.getHeight());
            // the row shows the chapter's length, file size and date, which the server's chapter list gives
            View row = (View) name.getParent().getParent();
            assertEquals("the first row's length, size and date", "0'01\" 8.19 KB 05/01/2026",
                    text(row, R.id.tv_playlist_chapter_duration) + " " + text(row, R.id.tv_playlist_chapter_size) + " "
                            + text(row, R.id.tv_playlist_chapter_update_date));
            assertEquals("a free chapter's row shows the lock", View.GONE, row.findViewById(R.id.iv_playlist_chapter_lock).getVisibility());
            player.playlistDialog.getView().findViewById(R.id.iv_playlist_sort).performClick();
            assertTrue("the play order is not reversed", waitFor(() -> reversed(player.playlistDialog)));
            PlaylistBottomDialogFragment first = player.playlistDialog;
            first.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button drops a second tap within 500 ms
            player.findViewById(R.id.iv_play_audio_list).performClick();
            assertTrue("the reopened play list is not in the reversed order", waitFor(() -> player.playlistDialog != first
                    && player.playlistDialog.getView() != null && reversed(player.playlistDialog)));
            // a tap on another chapter's row plays that chapter
            assertTrue("the play list does not show its second row",
                    waitFor(() -> shown(player.playlistDialog.getView(), "Nine Bells")));
            Start.settle(player.playlistDialog.getDialog().getWindow().getDecorView());
            Start.tapStarts(Start.findText(player.playlistDialog.getView(), "Nine Bells"));
            assertTrue("the tapped chapter does not play", waitFor(() -> PlayerManager.getInstance().getPlayerItemList() != null
                    && "ld-1001-2".equals(PlayerManager.getInstance().getPlayerItemList().getCurrentPlayItem().getChapterId())));
        } finally {
            closePlayer();
        }
    }

    /**
     * A play link for the book the full-screen player holds plays it again (PlayerManager.play: the list holds the
     * chapter): the new page's play button shows its spinner from the chapter switch until the player answers, here that
     * the chapter can't be cached (no room on the device), and then the spinner goes.
     */
    @Test
    public void fullScreenPlayerStopsLoadingWhenThePlayerAnswers() throws Exception {
        ContentDetailActivity detail = openDetail("ld-1001");
        String link = String.format(PlayerConstants.PLAYER_URI_FORMAT, "1", "store", "ld-1001", false);
        ComponentManager.getService(IOpenAbilityService.class).jumpFromInner(detail, link);
        Robolectric.buildActivity(AudioPlayerActivity.class,
                Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        try {
            assertTrue("the player got no play list", waitFor(() -> PlayerManager.getInstance().getPlayerItemList() != null));
            ComponentManager.getService(IOpenAbilityService.class).jumpFromInner(detail, link);
            AudioPlayerActivity again = Robolectric.buildActivity(AudioPlayerActivity.class,
                    Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
            View loading = again.findViewById(R.id.cb_player_status).findViewById(R.id.content_audio_play_loading_id);
            assertTrue("the play button keeps loading", waitFor(() -> loading.getVisibility() == View.GONE));
        } finally {
            closePlayer();
        }
    }

    /**
     * An outside play link (the launcher page's PlayAudioJumper) for a book nothing holds: the page loads the book's
     * list and its player (the service PlayerManager) plays the link's chapter; its spinner goes once the chapter has
     * loaded, the play button is on and the page, shown, idles.
     */
    @Test
    @Config(shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
    public void outsidePlayLinkStopsLoadingOnceTheChapterPlays() throws Exception {
        try {
            ActivityController<AudioPlayerActivity> page = playingLink();
            page.visible();
            Start.idle();
            assertEquals(View.GONE, page.get().findViewById(R.id.content_audio_play_loading_id).getVisibility());
            assertEquals("ld-1002-2", PlayerManager.getInstance().getCurrentPlayerItem().getChapterId());
        } finally {
            closePlayer();
        }
    }

    /**
     * The book's facts from the server reach the full-screen player: from the play link, ld-1002's play count (3100)
     * and the copyright line naming its provider; ld-1001, which names none, shows no line.
     */
    @Test
    @Config(shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
    public void playLinkShowsTheBooksPlayCountAndProvider() throws Exception {
        try {
            View page = playingLink().visible().get().getWindow().getDecorView();
            assertTrue("no play count", waitFor(() -> shown(page, "3.1K reads")));
            assertTrue("no copyright line with the provider", waitFor(() -> shown(page,
                    "This content is provided by Driftwood Audio, which holds its rights. Report any problem with it to us.")));
            assertTrue("the copyright titles show no words", shown(page, "Copyright information") && shown(page, "Disclaimer"));
            closePlayer();
            View other = playingLink("ld-1001", "ld-1001-1").get().findViewById(R.id.audio_book_copyright_layout);
            assertTrue("a copyright line for a book with no provider", waitFor(() -> other.getVisibility() == View.GONE));
        } finally {
            closePlayer();
        }
    }

    /**
     * A paid book that the server marks off the shelf, not bought, is not played from the play link (StartPlayTask
     * refuses it): the page shows its error in place of the book and no order bar.
     */
    @Test
    public void anOffShelfBookIsNotPlayedAndGetsNoOrderBar() throws Exception {
        try {
            AudioPlayerActivity page = openLink("ld-1004", "ld-1004-1").get();
            assertTrue("the page shows no error", waitFor(() -> page.findViewById(R.id.empty_layout_view).getVisibility() == View.VISIBLE));
            assertEquals("an off-shelf book is offered for sale", View.GONE, page.findViewById(R.id.iv_order).getVisibility());
            assertTrue("an off-shelf book plays", !PlayerManager.getInstance().isPlaying());
        } finally {
            closePlayer();
        }
    }

    /** The full-screen player's play button, its chapter playing: a tap pauses the chapter, and the button is off. */
    @Test
    @Config(shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
    public void playButtonPausesThePlayingChapter() throws Exception {
        try {
            CheckBox play = playingLink().get().findViewById(R.id.content_audio_play_resume_id);
            assertTrue("the chapter does not play", waitFor(() -> PlayerManager.getInstance().isPlaying()));
            play.performClick();
            assertTrue("the tap does not pause the chapter", waitFor(() -> !PlayerManager.getInstance().isPlaying() && !play.isChecked()));
        } finally {
            closePlayer();
        }
    }

    /** The full-screen player's bar, dragged to 80 % while a progress tick is on its way, stays where it is dragged. */
    @Test
    @Config(shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
    public void barStaysWhereTheUserDragsIt() throws Exception {
        try {
            SeekBar bar = playingLink().visible().get().findViewById(R.id.content_audio_play_progress);
            assertTrue("the bar does not span the playing minute's clip", waitFor(() -> PlayerManager.getInstance().isPlaying()
                    && bar.getWidth() > 0 && bar.getMax() == 60_000));
            // a position report of the player's thread (every 300 ms; a drag stops them) is on its way as the drag starts
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
            shadowOf(PlayerManager.getInstance().getPlayerProxy().player.getPlayer().handlerThread.getLooper()).idle();
            float x = bar.getPaddingLeft() + 0.8f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2f, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
            int dragged = bar.getProgress();
            assertTrue("the drag does not move the bar", dragged > bar.getMax() / 2);
            Start.idle(2000);
            assertEquals("the bar leaves the dragged position mid-drag", dragged, bar.getProgress());
        } finally {
            closePlayer();
        }
    }

    /**
     * One book is heard at a time: while the full-screen player's chapter plays, a book's detail page, opened, starts
     * its book on the listen module's player (unnamed.PlayerManager), which pauses the chapter; the full-screen
     * player's play button, tapped then, resumes its chapter and pauses the detail page's.
     */
    @Test
    @Config(shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
    public void aBookStartedOnADetailPagePausesThePlayersChapter() throws Exception {
        try {
            CheckBox play = playingLink().get().findViewById(R.id.content_audio_play_resume_id);
            assertTrue("the chapter does not play", waitFor(() -> PlayerManager.getInstance().isPlaying()));
            openDetail("ld-1001");
            assertTrue("the detail page's book does not play", waitFor(() -> unnamed.PlayerManager.getInstance().isPlaying()));
            assertTrue("the full-screen player's chapter plays on", waitFor(() -> !PlayerManager.getInstance().isPlaying()));
            play.performClick();
            assertTrue("the detail page's book plays on", waitFor(() -> PlayerManager.getInstance().isPlaying()
                    && !unnamed.PlayerManager.getInstance().isPlaying()));
        } finally {
            unnamed.PlayerManager.getInstance().onRelease();
            closePlayer();
        }
    }

    /**
     * The full-screen player as an outside play link for ld-1002's second chapter opens it, created, not yet shown (the
     * spinner's turning, a runnable that reposts itself, starts once the page is on the screen), once its spinner is
     * gone and its play button on (the chapter loaded).
     */
    private static ActivityController<AudioPlayerActivity> playingLink() throws Exception {
        return playingLink("ld-1002", "ld-1002-2");
    }

    /** The full-screen player as the outside play link for the book's chapter opens it, as playingLink(). */
    private static ActivityController<AudioPlayerActivity> playingLink(String book, String chapter) throws Exception {
        ActivityController<AudioPlayerActivity> page = openLink(book, chapter);
        View button = page.get().findViewById(R.id.cb_player_status);
        View loading = button.findViewById(R.id.content_audio_play_loading_id);
        CheckBox play = button.findViewById(R.id.content_audio_play_resume_id);
        assertTrue("the play button keeps loading or is not on",
                waitFor(() -> loading.getVisibility() == View.GONE && play.isChecked(), 10));
        return page;
    }

    /** The outside play link of the book's chapter, its full-screen player page opened (created to resumed). */
    private static ActivityController<AudioPlayerActivity> openLink(String book, String chapter) throws Exception {
        startOnline();
        // room for the chapter's cache; the test runtime's media engine plays every source as a minute's clip
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Intent started = ListenLaunchJobTest.open("hwread://com.huawei.hwread.dz/playaudio?itemId=" + book + "&programId=" + chapter,
                AudioPlayerActivity.class);
        ActivityController<AudioPlayerActivity> page = Robolectric.buildActivity(AudioPlayerActivity.class, Start.declared(started));
        page.create().start().postCreate(null).resume();
        return page;
    }

    /**
     * Closes the full-screen player as its notification's close does: it drops its list (a player page opened later in
     * this JVM with the book still held would play it, and its spinner turns until the player answers).
     */
    private static void closePlayer() throws InterruptedException {
        PlayerService.closeService();
        assertTrue("the player keeps its list", waitFor(() -> PlayerManager.getInstance().getPlayerItemList() == null));
    }

    /**
     * Offline, a play request for a chapter not on the device while the book's play record names a downloaded one: the
     * list of what is on the device starts at its first item, which the page's player plays, with the no-connection
     * warning (LocalChapterListHandler); the listen module's own player plays nothing.
     */
    @Test
    @Config(shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
    public void offlinePlayOfAChapterNotDownloadedWarnsAndPlaysTheDownloadedOne() throws Exception {
        NetworkChangeMonitor.getInstance().callback = null; // this test's device, without network
        DFFMHelper.getInstance().init();
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ld-3001-1.mp3");
        Files.write(file.toPath(), new byte[16]);
        DownloadTaskBean task = new DownloadTaskBean();
        task.setName(file.getName());
        task.setFilePath(file.getPath());
        AudioDownloadInfo chapter = new AudioDownloadInfo();
        chapter.setAlbumId("ld-3001");
        chapter.setChapterId("ld-3001-1");
        chapter.setChapterIndex(1);
        chapter.setChapterPurchaseStatus(3); // free
        ChapterDBManager.getInstance().updateOrInsert(null, "complete", task, chapter, 2, true);
        PlayRecord record = new PlayRecord();
        record.setContentId("ld-3001");
        record.setChapterId("ld-3001-1");
        record.setSpContentId("sp-3001");
        record.setPlayMode(1);
        record.setCreateTime(System.currentTimeMillis());
        new PlayHistoryServiceImpl().addPlayHistory(record, true);
        PlayerInfo request = new PlayerInfo();
        request.setBookId("ld-3001");
        request.setChapterId("ld-3001-2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentManager.getService(IAudioBookDetailService.class).launchAudioPlayActivity(host, request, null);
        Robolectric.buildActivity(AudioPlayerActivity.class,
                Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        try {
            String offline = host.getString(com.huawei.reader.listen.R.string.no_internet_connection_try_later);
            assertTrue("the downloaded chapter does not play", waitFor(() -> PlayerManager.getInstance().isPlaying()));
            assertEquals("ld-3001-1", PlayerManager.getInstance().getCurrentPlayerItem().getChapterId());
            assertTrue("no offline warning", ShadowToast.showedToast(offline));
            PlayerItem other = ((unnamed.PlayerManager) unnamed.PlayerManager.getInstance()).playerProxy.getPlayerItem();
            assertTrue("the listen module's player plays it too", other == null || !"ld-3001-1".equals(other.getChapterId()));
        } finally {
            closePlayer();
        }
    }

    /** The text of the row's TextView of that id. */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the play list's sort button shows the reversed (descending) order. */
    private static boolean reversed(PlaylistBottomDialogFragment list) {
        ImageView sort = list.getView().findViewById(R.id.iv_playlist_sort);
        return shadowOf(sort.getDrawable()).getCreatedFromResId() == R.drawable.content_ic_sorting_up;
    }

    /** The server's "no such book" answer (401027) shows the page's book-is-offline state. */
    @Test
    public void aBookTheServerDoesNotHoldShowsAsGone() throws Exception {
        ContentDetailActivity detail = openDetail("ld-0404");
        View page = detail.getWindow().getDecorView();
        String gone = detail.getString(R.string.overseas_hrwidget_book_is_offline);
        assertTrue("the missing book is not shown as gone", waitFor(() -> shown(page, gone)));
    }

    /**
     * The player on the lock screen (the player service starts it when the screen comes on while a book plays): a tap on
     * the book's name hands the play link (none while nothing plays) to the launcher page (ILaunchService; LaunchService, which the page asked for,
     * is registered by no booted component), and the lock-screen page closes.
     */
    @Test
    public void lockScreenPlayerReturnsToThePlayer() throws Exception {
        startOnline();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ScreenLockPlayerActivity.startScreenLockPlayerActivity(RuntimeEnvironment.getApplication());
        Intent started = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity lock = Robolectric.buildActivity(ScreenLockPlayerActivity.class, started).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the set-up started before the tap
        }
        lock.findViewById(com.huawei.reader.content.impl.R.id.tv_book_name_screen_lock_player).performClick();
        Intent player = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LauncherActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    /** Starts the listen module as the app does (DFFMHelper), with a network up, and opens a book's detail page. */
    static ContentDetailActivity openDetail(String bookId) throws Exception {
        return openDetail(bookId, null);
    }

    /** As above, with the template the store's brief carries (the listen SDK makes every other book audio). */
    static ContentDetailActivity openDetail(String bookId, String template) throws Exception {
        FragmentActivity store = startOnline();
        BookBriefInfo book = new BookBriefInfo();
        book.setBookId(bookId);
        book.setTemplate(template);
        assertTrue(JumpToTargetDetailUtils.launchToDetailActivity(store, new BookOpenParams(book)));
        Intent started = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return Robolectric.buildActivity(ContentDetailActivity.class, started).setup().get();
    }

    /** Starts the listen module as the app does (DFFMHelper) with a network up and the server's answers; the host page. */
    static FragmentActivity startOnline() throws Exception {
        StubServer.start();
        FragmentActivity store = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DFFMHelper.getInstance().init();
        // the module's context is set once a JVM: an earlier test's application would start the pages of this one
        AppContext.init(RuntimeEnvironment.getApplication());
        Start.onWifi();
        // the monitor reads the network when it is made: made again for this test's device
        NetworkChangeMonitor.getInstance().callback = null;
        // the module's hosts (GRS) and the service's settings (its country) arrive after the start, long before a user
        // opens a book; a start made offline by an earlier test of this JVM asked no settings: asked as the start does
        assertTrue(waitFor(() -> !TextUtils.isEmpty(HrRequestSdk.getCloudRequestConfig().getUrlReaderProvision())));
        if (!waitFor(() -> CountryManager.getInstance().getCountryCode() != null)) {
            BeInfoLoader.getInstance().requestBeInfo(false);
            assertTrue(waitFor(() -> CountryManager.getInstance().getCountryCode() != null));
        }
        return store;
    }

    /** Whether a shown TextView holds the text. */
    static boolean shown(View view, String text) {
        return Start.findText(view, text) != null;
    }

}
