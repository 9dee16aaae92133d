package com.huawei.hwireader;

import static com.huawei.hwireader.ListenDetailJobTest.openDetail;
import static com.huawei.hwireader.ListenDetailJobTest.shown;
import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.hms.support.hwid.SignInRefusedActivity;
import com.huawei.reader.common.account.impl.hmslogin.SignInAgentActivity;
import com.huawei.reader.content.impl.comment.AllCommentsActivity;
import com.huawei.reader.content.impl.comment.CommentDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The listen module's comments, from an audio book's detail page (opened as ListenDetailJobTest opens it):
 * the comment tab lists the server's comments (ListenDetailRoutes), "View all" opens the book's comment list
 * (IBookCommentsService, registered by the content component), a comment there opens its own page, and writing a
 * comment signed out asks for sign-in first, which the sign-in stand-in refuses: the sign-in agent closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class CommentsJobTest {
    @Test
    public void theServersCommentsAreListedAndOpenedAndWritingOneAsksSignIn() throws Exception {
        View page = openDetail("ld-1001").getWindow().getDecorView();
        assertTrue("the comments are not listed", waitFor(() -> shown(page, "Warm voice, slow and calm. Good for the evening.")));

        Start.findText(page, "View all").performClick();
        View all = open(AllCommentsActivity.class).getWindow().getDecorView();
        assertTrue("the comment list does not show the book's comments", waitFor(() -> shown(all, "Ada")));
        // the tab shows five of the book's seven comments, the list all of them
        Start.find(all, RecyclerView.class).scrollToPosition(6);
        assertTrue("the comment list does not show the last comment", waitFor(() -> shown(all, "The clockmaker's voice is the best part.")));

        row(Start.findText(all, "The second chapter drags a little.")).performClick();
        View one = open(CommentDetailActivity.class).getWindow().getDecorView();
        assertTrue("the comment's page does not show it", waitFor(() -> shown(one, "The second chapter drags a little.")));

        Start.findText(all, "Write a comment").performClick();
        Intent next = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(SignInAgentActivity.class.getName(), next.getComponent().getClassName());
        // the sign-in page (the HMS stand-in's) refuses: the agent hears it and closes
        Activity agent = Robolectric.buildActivity(SignInAgentActivity.class, next).setup().get();
        Intent signIn = Start.declared(Start.nextStarted(SignInRefusedActivity.class));
        Activity refused = Robolectric.buildActivity(SignInRefusedActivity.class, signIn).setup().get();
        shadowOf(agent).receiveResult(signIn, shadowOf(refused).getResultCode(), shadowOf(refused).getResultIntent());
        Start.idle();
        assertTrue("the sign-in agent stays open", agent.isFinishing());
    }

    /** The activity of this class that the last tap started. */
    private static <T extends Activity> T open(Class<T> type) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
