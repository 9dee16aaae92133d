package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.impl.commonplay.floatbar.view.FloatBarView;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.hrwidget.view.cornerview.SwallowtailCornerView;
import com.huawei.reader.hrwidget.viewpager.SwitchScrollViewPager;
import com.huawei.reader.http.bean.PlayerInfo;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.ui.adapter.ChannelPagerAdapter;
import com.torbedor.iReader.ui.fragment.DFFHomeFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.AudioFocusHelper;
import unnamed.CenterCropTransformation;
import unnamed.ComponentManager;
import unnamed.DFFMHelper;
import unnamed.FloatBarUtil;
import unnamed.HrRequestSdk;
import unnamed.PlayerManager;
import unnamed.PlayerSource;
import unnamed.SearchHintInfo;

/**
 * The listen module's audio store and play. The listen SDK boots as the main screen boots it
 * (DFFMHelper.init: ListenSDKLoader, the start chain that takes the cloud hosts from GRS, then the host check, which
 * this build's app fails); the bookstore tab's listen channel asks the SDK for its store and gets none. A played
 * book (startPlay): the player downloads the chapter's audio from the URL the server gave and hands the cached file
 * to the media player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi", shadows = ListenStoreJobTest.SpeedMediaPlayer.class)
public class ListenStoreJobTest {
    @Before
    public void bootListenSdk() throws Exception {
        StubServer.start();
        // a device online, with room for the player's chapter cache
        Start.onWifi();
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        // the media engine of the test runtime: every source plays as a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DBAdapter.getInstance().open();
        DFFMHelper.getInstance().init();
        assertTrue("the listen start got no content host", waitFor(() -> !HrRequestSdk.getCloudRequestConfig().getUrlReaderContent().isEmpty(), 6));
    }

    @After
    public void closeShelf() {
        Account.getInstance().setAccountZyeid("");
        DBAdapter.getInstance().close();
    }

    /**
     * The bookstore tab's listen channel (YS_xiangting, a DFFHomeFragment) asks the listen SDK for its store
     * (getListenStoreFragment), which refuses this build's app at its host check: the channel shows no store.
     */
    @Test
    public void theBookstoresListenChannelStopsAtTheHostCheck() throws Exception {
        // the device's account, with which the store asks the server's channels
        Account.getInstance().setAccountZyeid("device-7");
        ChannelManager.getInstance().syncData(null);
        ChannelManager.instance = new ChannelManager();
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        View tab = Start.findText(main.getWindow().getDecorView(), "Store");
        ((View) tab.getParent().getParent()).performClick();
        assertTrue("the store has no listen channel", waitFor(() -> Start.findText(main.getWindow().getDecorView(), "Listen") != null, 6));
        Start.findText(main.getWindow().getDecorView(), "Listen").performClick();
        InterceptScrollViewPager pager = Start.find(main.getWindow().getDecorView(), InterceptScrollViewPager.class);
        DFFHomeFragment channel = (DFFHomeFragment) ((ChannelPagerAdapter) pager.getAdapter()).getCurrentFragment();
        Start.idle(2000);
        assertNull("the listen store passed the host check", channel.getView());
    }

    /** A book the server holds, played (as a try-listen button plays it): the player hands the chapter's served audio to the media player. */
    @Test
    public void playingABookPlaysTheServedChapter() throws Exception {
        PlayerInfo book = new PlayerInfo();
        book.setBookId("ld-1002");
        PlayerManager.getInstance().play(book, PlayerSource.OTHER, null);
        // the served chapter is downloaded into the player's cache and the media player opens that file
        assertTrue("the media player was not given the chapter's file", waitFor(() -> mediaPlayer() != null
                && shadowOf(mediaPlayer()).getDataSource() != null && shadowOf(mediaPlayer()).getState() == State.STARTED, 6));
        File played = new File(((PlayerManager) PlayerManager.getInstance()).playerProxy.player.getPlayer().url);
        assertEquals("the chapter's file is not the served audio", 8044, played.length());
        assertEquals("ld-1002", PlayerManager.getInstance().getPlayBookId());
        // the float bar, as FloatBarHelper adds it to a page: one row of cover, play control and close
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloatBarView bar = new FloatBarView(page);
        FrameLayout content = page.findViewById(android.R.id.content);
        content.addView(bar);
        bar.setLayoutParams(FloatBarUtil.createLayoutParams(content));
        Start.idle();
        View control = bar.findViewById(R.id.fl_play_control), close = bar.findViewById(R.id.iv_player_close);
        assertTrue("the float bar's play control or close has no room", control.getHeight() > 0 && close.getHeight() > 0);
        assertEquals("the float bar is not one row", control.getTop(), ((View) close.getParent()).getTop());
        // dragged straight up by its play control, the bar follows the finger
        int[] at = new int[2], barAt = new int[2];
        control.getLocationInWindow(at);
        bar.getLocationInWindow(barAt);
        float x = at[0] - barAt[0] + control.getWidth() / 2f, y = at[1] - barAt[1] + control.getHeight() / 2f;
        int top = bar.getTop();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        assertEquals("the float bar did not follow a straight drag", top - 200, bar.getTop());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /**
     * A playing chapter whose audio focus is ducked (half volume), then lost for a moment twice, the second time while
     * already paused: the focus gain that follows does not resume, but takes the volume back to full.
     */
    @Test
    public void aFocusGainAfterADuckTakesTheVolumeBackToFull() throws Exception {
        PlayerInfo book = new PlayerInfo();
        book.setBookId("ld-1002");
        PlayerManager.getInstance().play(book, PlayerSource.OTHER, null);
        assertTrue("the chapter does not play", waitFor(() -> mediaPlayer() != null
                && shadowOf(mediaPlayer()).getState() == State.STARTED, 6));
        AudioManager.OnAudioFocusChangeListener focus = AudioFocusHelper.getInstance().audioFocusListener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.5f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("the volume stays ducked", 1.0f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
    }

    /** The store's search entry (IContentLaunchService, as the store header calls it) opens the search page with its bar on the screen and the server's hot words. */
    @Test
    public void searchEntryOpensTheSearchPageWithItsBarOnTheScreen() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchHintInfo hint = new SearchHintInfo();
        hint.setHint("harbour");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page's launch guard drops a launch within 600 ms of the clock's start
        ComponentManager.getService(IContentLaunchService.class).launchSearchContentActivity(host, hint);
        Activity search = Robolectric.buildActivity(SearchContentActivity.class,
            Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        View input = search.findViewById(R.id.search_tv_input);
        int[] at = new int[2];
        input.getLocationInWindow(at);
        assertTrue("the search input is off the screen", input.isShown() && input.getHeight() > 0
            && at[1] + input.getHeight() <= search.getWindow().getDecorView().getHeight());
        assertTrue("the server's hot words are not shown", waitFor(() -> Start.findText(search.getWindow().getDecorView(),
            "Salt and Pine") != null));
    }

    @Test
    public void playingABookTheServerDoesNotHoldSaysItIsOffline() throws Exception {
        PlayerInfo missing = new PlayerInfo();
        missing.setBookId("ld-9999");
        PlayerManager.getInstance().play(missing, PlayerSource.OTHER, null);
        String offline = RuntimeEnvironment.getApplication().getString(com.huawei.reader.listen.R.string.overseas_hrwidget_book_is_offline);
        assertTrue("no offline note for a book the server answers 401027 for", waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()), 6));
        assertNotEquals("a book the server does not hold must not become the playing book", "ld-9999",
                PlayerManager.getInstance().getPlayBookId());
    }

    /** A book's corner mark (SwallowtailCornerView, as a store row sets its book's tag) set after the row is laid out takes the mark's size. */
    @Test
    public void aCornerMarkSetAfterLayoutTakesTheMarksSize() {
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SwallowtailCornerView corner = new SwallowtailCornerView(page);
        ((FrameLayout) page.findViewById(android.R.id.content)).addView(corner,
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Start.idle();
        corner.setCornerMark(com.huawei.reader.hrcommon.R.color.reader_harmony_brand_color, "New");
        Start.idle();
        assertEquals("the mark is clipped", corner.cornerBitmap.getWidth(), corner.getWidth());
        assertEquals(corner.cornerBitmap.getHeight(), corner.getHeight());
    }

    /** A book cover (BookCoverView's CenterCropTransformation) as wide as its cell but less tall is cropped to the cell's size. */
    @Test
    public void aCoverAsWideAsItsCellIsCroppedToTheCell() {
        Bitmap cover = new CenterCropTransformation().transform(new BitmapPoolAdapter(),
            Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 100, 300);
        assertEquals(100, cover.getWidth());
        assertEquals(300, cover.getHeight());
    }

    /**
     * A tab pager (SwitchScrollViewPager) on its first page, its edge listener set: a drag toward the start tells the
     * listener once it passes 50 px, also when the pager itself takes the touch down and the first move is shorter.
     */
    @Test
    public void aDragPastTheFirstPageTellsTheEdgeListenerOnce() {
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SwitchScrollViewPager pager = new SwitchScrollViewPager(page);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View tab = new View(container.getContext());
                container.addView(tab);
                return tab;
            }
        });
        ((FrameLayout) page.findViewById(android.R.id.content)).addView(pager);
        Start.idle();
        int[] told = {0};
        pager.setMoveStartMarginListener(() -> told[0]++);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 130, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 260, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 260, 300, 0));
        assertEquals("the edge listener was not told once", 1, told[0]);
    }

    /** The test runtime's media player with the playback params a device's player has (the player sets its speed). */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** The player's media player, or null before the first play. */
    private static MediaPlayer mediaPlayer() {
        return ((PlayerManager) PlayerManager.getInstance()).playerProxy.player.getPlayer().mediaPlayer;
    }
}
