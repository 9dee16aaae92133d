package com.huawei.hwireader;

import static com.huawei.hwireader.Start.row;
import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListChannel;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListCreater;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListChannelSearch;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityComment;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityCommentDetail;
import com.torbedor.iReader.online.ui.booklist.detail.ActivityDetailEdit;
import com.torbedor.iReader.plugin.PluginRely;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Book lists: the book list channel (ActivityBookListChannel) lists the server's book lists by class; a tap
 * on one opens its page (BookListNavigator: ActivityOnline with the list's id, BookListDetailFragment), which shows
 * its name, its maker and the books the server lists in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class BookListJobTest {
    @Test
    public void opensAListFromTheChannelAndShowsItsBooks() throws Exception {
        StubServer.start();
        Activity channel = Robolectric.buildActivity(ActivityBookListChannel.class).setup().get();
        View channelRoot = channel.getWindow().getDecorView();
        ListView lists = Start.find(channelRoot, ListView.class);
        assertTrue("the channel's lists are not shown", waitFor(() -> row(lists, "Harbour stories") != null));
        assertNotNull(Start.findText(channelRoot, "Picked this week"));

        assertTrue(row(lists, "Harbour stories").findViewById(R.id.booklist_bottom_ll).performClick());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityOnline.class.getName(), started.getComponent().getClassName());
        View root = Robolectric.buildActivity(ActivityOnline.class, started).setup().get().getWindow().getDecorView();
        assertTrue("the list's books are not shown", waitFor(() -> Start.findText(root, "The Lighthouse Keeper") != null
                && Start.findText(root, "Salt and Rope") != null && Start.findText(root, "Low Tide") != null));
        assertTrue(Start.findText(root, "Harbour stories") != null && Start.findText(root, "Mira") != null);

        // the channel's search bar opens the book list search, which finds the list by a word of its name
        assertTrue(channel.findViewById(R.id.booklist_channel_search_ll).performClick());
        Intent search = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ActivityBookListChannelSearch.class.getName(), search.getComponent().getClassName());
        Activity searchPage = Robolectric.buildActivity(ActivityBookListChannelSearch.class, search).setup().get();
        // the page's first look (a search for no word) finds nothing; then a typed word gets suggestions
        TextView count = searchPage.findViewById(R.id.common_right_content_tv);
        waitFor(() -> count.getText().length() > 0);
        ((TextView) searchPage.findViewById(R.id.book_list__search_book_result_view__input_view)).setText("harbour");
        assertTrue("the typed word gets no suggestion", waitFor(() -> Start.findText(searchPage.getWindow().getDecorView(),
                "Harbour stories") != null));
        assertTrue(searchPage.findViewById(R.id.book_list__search_book_result_view__search_view).performClick());
        View searchRoot = searchPage.getWindow().getDecorView();
        assertTrue("the search does not list the matching list",
                waitFor(() -> row(Start.find(searchRoot, ListView.class), "Harbour stories") != null));
    }

    /** A list's page counts its comments, which the count opens; a comment's reply count opens its replies. */
    @Test
    public void aListsCommentsAndACommentsRepliesAreShown() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOnline.class).putExtra("bookListId", "301");
        View root = Robolectric.buildActivity(ActivityOnline.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> Start.findText(root, "Low Tide") != null));
        TextView count = root.findViewById(R.id.booklist_comment_num_tv);
        assertEquals("Comments 2", count.getText().toString());
        assertTrue(count.performClick());
        Intent list = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View comments = Robolectric.buildActivity(ActivityComment.class, list).setup().get().getWindow().getDecorView();
        String comment = "Low Tide made me want to live by the sea.";
        assertTrue("the comments are not listed", waitFor(() -> row(Start.find(comments, ListView.class), comment) != null
                && Start.findText(comments, "A fine list for a rainy week.") != null));
        assertTrue(row(Start.find(comments, ListView.class), comment).findViewById(R.id.comment_num_tv).performClick());
        Intent detail = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View replies = Robolectric.buildActivity(ActivityCommentDetail.class, detail).setup().get().getWindow().getDecorView();
        assertTrue("the comment's reply is not shown", waitFor(() -> Start.findText(replies, comment) != null
                && Start.findText(replies, "Mira : Then read it again in winter.") != null));
    }

    /** A list the server lets the user add to ("can_add": "yes") shows the add-book control, on its page and its comments. */
    @Test
    public void aListThatTakesBooksShowsTheAddBookControl() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOnline.class).putExtra("bookListId", "301");
        View root = Robolectric.buildActivity(ActivityOnline.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> Start.findText(root, "Low Tide") != null));
        assertTrue("the list's page hides the add-book control of a list that takes books",
                root.findViewById(R.id.booklist_replenish_tv).isShown());

        assertTrue(root.findViewById(R.id.booklist_comment_num_tv).performClick());
        Intent list = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View comments = Robolectric.buildActivity(ActivityComment.class, list).setup().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> Start.findText(comments, "A fine list for a rainy week.") != null));
        assertTrue("the list's comments page hides the add-book control of a list that takes books",
                comments.findViewById(R.id.booklist_replenish_tv).isShown());
    }

    /** The edit page of the user's own private list shows no share button, as only a public list can be shared. */
    @Test
    public void myPrivateListsEditPageShowsNoShareButton() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailEdit.class)
                .putExtra("bookListId", "302").putExtra("bookListName", "Winter at home");
        Activity page = Robolectric.buildActivity(ActivityDetailEdit.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the list is not shown", waitFor(() -> Start.findText(root, "Winter at home") != null));
        assertFalse("a private list shows the share button", root.findViewById(R.id.menu_booklist_edit_share_id).isShown());
    }

    /** Collecting a list asks for sign-in first; the sign-in stand-in refuses, so nothing is collected. */
    @Test
    public void collectingAListNeedsSignInWhichIsRefused() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOnline.class).putExtra("bookListId", "301");
        View root = Robolectric.buildActivity(ActivityOnline.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> Start.findText(root, "Low Tide") != null));
        TextView collect = root.findViewById(R.id.booklist_collect_num_tv);
        String before = collect.getText().toString();
        Dialog earlier = ShadowDialog.getLatestDialog();

        assertTrue(collect.performClick());
        // the sign-in runs (its progress dialog) and ends refused
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != earlier && !ShadowDialog.getLatestDialog().isShowing()
                && !HWAccountManager.getInstance().mLoginProcessing));
        assertFalse(PluginRely.isLoginSuccess());
        assertEquals(before, collect.getText().toString());
    }

    /** The request form (CreateType 1) that the server rejects tells the server's reason and stays open. */
    @Test
    public void aRequestTheServerRejectsTellsTheReason() throws Exception {
        StubServer.start();
        // for this case the server rejects the request, as it does one without a name
        StubServer.register("/cmnt/booklist/client/client_add_booklist",
                request -> StubServer.Response.json("{\"code\":31213,\"msg\":\"The name is empty\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBookListCreater.class)
                .putExtra(ActivityBookListCreater.EXTRA_CREATE_TYPE, ActivityBookListCreater.TYPE_REQUEST);
        Activity form = Robolectric.buildActivity(ActivityBookListCreater.class, intent).setup().get();
        assertTrue(form.findViewById(R.id.book_list__request_book_list_view__submit).performClick());
        assertTrue("the rejection is not told", waitFor(() -> ShadowToast.getLatestToast() != null && "The name is empty".equals(
                Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString())));
        assertFalse(form.isFinishing());
    }

}
