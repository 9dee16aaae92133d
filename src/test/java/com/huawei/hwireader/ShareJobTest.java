package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.ui.activity.ActivityContainer;
import com.torbedor.iReader.ui.window.WindowUtil;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import android.view.View;
import android.widget.TextView;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.UIShare;
import com.torbedor.iReader.read.Book.BookItem;
import org.robolectric.shadows.ShadowDialog;
import unnamed.ShareWebCallback;
import com.torbedor.iReader.Platform.Share.WeiboShareActivity;
import com.torbedor.iReader.Platform.Share.fragment.ShareFragment;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.ui.activity.ActivityAbout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.WeiboShareHandler;

/**
 * Share: a note shared as the reader shares it (BookBrowserFragment.shareNote: Share.onShare with a
 * MessageReqNote) opens the share page (page://main/ShareFragment) with the note's text; its Weibo entry hands the
 * note to WeiboShareActivity, where the Weibo stand-in (no Weibo app here) ends the share as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ShareJobTest {
    @Test
    public void aSharedNoteOpensTheSharePageWhoseWeiboEntryEndsWithoutWeibo() throws Exception {
        ActivityAbout current = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        ShareFragment page = shareNote(current);
        assertEquals("A line worth keeping", page.noteDigestView.getText().toString());
        assertTrue(page.noteSourceView.getText().toString().contains("Moss Lantern"));

        tap(page, R.string.share_weibo_text);
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A line worth keeping", next.getStringExtra("status"));
        WeiboShareActivity weiboShare = Robolectric.buildActivity(WeiboShareActivity.class, next).setup().get();
        assertTrue("the Weibo screen stays open without Weibo", weiboShare.isFinishing());
        assertEquals(WeiboShareHandler.RESULT_ERROR, Share.getInstance().getSharedStatus());
    }

    /** The WeChat entries check for the WeChat app first (WeixinShareHandler): it isn't installed here. */
    @Test
    public void theWeChatEntryTellsThatWeChatIsNotInstalled() throws Exception {
        ActivityAbout current = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        tap(shareNote(current), R.string.share_weixin_text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APP.getString(R.string.WXAppInstalled_noSpace),
                Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertNull(shadowOf(current).getNextStartedActivity());
    }

    /** A digest card that a plug-in shares (PluginRely.shareDigestCard) opens the share page; its Weibo entry hands the digest to Weibo. */
    @Test
    public void aDigestCardSharedToWeiboReachesWeibo() throws Exception {
        StubServer.start();
        ActivityAbout current = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        DigestData digest = new DigestData();
        digest.mCardTitle = "Moss Lantern";
        digest.mCardRecLag = "A line worth keeping";
        digest.mCardPic = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + "7101");
        PluginRely.shareDigestCard(current, digest, (Bitmap) null);
        assertTrue("the share page is not open", waitFor(() -> APP.getCurrFragment() instanceof ShareFragment));

        tap((ShareFragment) APP.getCurrFragment(), R.string.share_weibo_text);
        Intent next = shadowOf(current).getNextStartedActivity();
        assertNotNull("nothing was shared", next);
        assertEquals(WeiboShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A line worth keeping", next.getStringExtra("status"));
    }

    /** In the reader: the highlight menu's share item shares the selected text; the share page opens in a screen of its own. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReadersShareItemSharesTheSelectedText() throws Exception {
        StubServer.start();
        Start.readyToRead();
        try {
            Activity_BookBrowser_TXT reader = ReaderJobTest.openFromShelf(Start.chapter(60));
            BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
            View page = fragment.bookView;
            NotesJobTest.longPress(page, page.getWidth() / 8, page.getHeight() / 4);
            String selected = fragment.layoutCore.getHighlightContent(-1, 0);
            View menu = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_HIGHLIGHT);
            Start.click(Start.findId(menu, "tex_read_highlight_share"));

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActivityContainer.class.getName(), next.getComponent().getClassName());
            ActivityContainer screen = Robolectric.buildActivity(ActivityContainer.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShareFragment sharePage = (ShareFragment) screen.getCoverFragmentManager().getTopFragment();
            assertEquals(selected, sharePage.noteDigestView.getText().toString());
            assertTrue(sharePage.noteSourceView.getText().toString().contains("Reader Book"));
            assertNotNull("the share card has no QR code", sharePage.qrCodeView.getDrawable());
        } finally {
            DBAdapter.getInstance().close();
        }
    }

    /** A bookstore book shared as the shelf and the reader's menu share it: the share page shows the book's share card. */
    @Test
    public void aSharedBookShowsItsShareCard() throws Exception {
        StubServer.start();
        ActivityAbout current = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        Share.getInstance().shareBook(current, "11001", null);
        assertTrue("the share page is not open", waitFor(() -> APP.getCurrFragment() instanceof ShareFragment));
        ShareFragment page = (ShareFragment) APP.getCurrFragment();
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(URL.URL_SHARE_WEBVIEW + "&bid=11001"));
    }

    /** A shelf book shared as the shelf shares it (ShareWebCallback.onShareBook) asks for a target: the panel lists share.cfg's. */
    @Test
    public void aSharedShelfBookOffersTheConfiguredTargets() throws Exception {
        ActivityAbout current = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        BookItem book = new BookItem();
        book.mName = "Moss Lantern";
        book.mBookID = 7101;
        new ShareWebCallback().onShareBook(book, current, ShareUtil.getPosShelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no share panel", ShadowDialog.getLatestDialog() instanceof UIShare);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int name : new int[] {R.string.share_weixin_text, R.string.share_friends_circle_text, R.string.share_weibo_text,
                R.string.share_other_text}) {
            assertTrue(APP.getString(name), Start.findText(panel, APP.getString(name)) != null);
        }
    }

    /** Shares a note as BookBrowserFragment.shareNote does; the share page it opens. */
    private static ShareFragment shareNote(ActivityAbout current) throws Exception {
        StubServer.start();
        MessageReqNote note = new MessageReqNote(APP.getString(R.string.share_note_remark), "A line worth keeping", "",
                ShareUtil.getPosReading(), ShareUtil.getTypeNote(), "");
        note.mShareStyle = ShareUtil.STYLE_NOTE;
        note.mBookName = "Moss Lantern";
        note.mAuthor = "Ferin Quade";
        note.isHideEdit = false;
        note.mBookId = "7101";
        note.mImageURL = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + "7101");
        Share.getInstance().onShare(current, ShareEnum.NOTE, note, new ShareStatus());
        assertTrue("the share page is not open", waitFor(() -> APP.getCurrFragment() instanceof ShareFragment));
        return (ShareFragment) APP.getCurrFragment();
    }

    /** A tap on the share target with that name (its cell, tagged with its position). */
    private static void tap(ShareFragment page, int name) {
        View target = Start.findText(page.bottomRecyclerView, APP.getString(name));
        while (!(target.getTag() instanceof Integer)) {
            target = (View) target.getParent();
        }
        assertTrue(target.performClick());
    }
}
