package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.reader.http.bean.FeedbackInfo;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.user.api.IUserService;
import com.huawei.reader.user.impl.feedback.UserFeedbackActivity;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.torbedor.component.ui.compat.SingleHWButton;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.ComponentManager;
import unnamed.LoginManager3;

/**
 * Help and feedback: Mine's help row (MinePresenter.jumpToHelp) opens ActivityWeb with the help centre's
 * address, whose web page loads that address (URL_HELPER_CENTER on the configured server, with Mine's tracking
 * parameters); the help centre's feedback entry opens my feedback (URL_MY_FEEDBACK).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class HelpJobTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the entry's text measured as drawn
    public void theHelpRowsPageLoadsTheHelpCentreWhoseFeedbackEntryOpensMyFeedback() throws Exception {
        String help = Util.pinUrlParam(URL.URL_HELPER_CENTER, "pk=CLI_myFeedback&pca=mine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class)
                .putExtra("url", help).putExtra("hideRightIcon", true);
        StubServer.start();
        View root = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = Start.find(root, WebView.class);
        assertNotNull(page);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(help));
        assertTrue("the page has no room", root.findViewById(R.id.online_layout).getHeight() > 0);

        // the help page tells the client it is the help centre (as help.html does through the JS bridge): the title
        // bar gets the feedback entry, which opens my feedback (URL_MY_FEEDBACK) in a web page of its own
        ((CustomWebView) page).getJavascriptAction().do_command(
                "{\"Action\":\"client\",\"Data\":{\"Enable\":\"pageIdentify\",\"Action\":\"helpcenter\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View feedback = Start.findText(root, RuntimeEnvironment.getApplication().getString(R.string.feedback_response));
        assertNotNull("no feedback entry", feedback);
        assertEquals("the feedback entry is clipped", 1, ((TextView) feedback).getLineCount());
        assertTrue(feedback.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(APP.getCurrFragment() instanceof WebFragment);
        String opened = APP.getCurrFragment().getArguments().getString("url");
        assertTrue(opened, opened.startsWith(URL.URL_MY_FEEDBACK));
    }

    /**
     * The help page without a network: its load fails as the web view reports it (started, error, progress 100,
     * finished); the loading cover goes and the page's error view (ProgressWebView, online_error) offers the network
     * settings, which a tap on the button opens.
     */
    @Test
    public void theHelpPageThatFailsToLoadOffersTheNetworkSettings() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", URL.URL_HELPER_CENTER);
        View root = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get().getWindow().getDecorView();
        WebView page = Start.find(root, WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", url);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        client.onPageFinished(page, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SingleHWButton settings = root.findViewById(R.id.hw_online_error_btn_setting);
        assertTrue("the network settings button is not shown", settings != null && settings.isShown() && settings.getHeight() > 0);
        assertFalse("the loading cover hides the error view", root.findViewById(R.id.id_web_loading_con).isShown());
        Intent opened = Start.tapStarts(settings);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, opened == null ? null : opened.getAction());
    }

    /**
     * The listen module's feedback on a book: the book page's title-bar menu offers it, and for a signed-in user it
     * opens the feedback page (IUserService) about the book, which offers the server's kinds of problem.
     */
    @Test
    public void aListenBooksMenuOpensFeedbackOnTheBook() throws Exception {
        PurchaseJobTest.signIn();
        try {
            View page = ListenDetailJobTest.openDetail("ld-1001").getWindow().getDecorView();
            assertTrue(Start.waitFor(() -> ListenDetailJobTest.shown(page, "The Clockmaker's Lantern")));
            Start.find(page, TitleBarView.class).getRightImageView().performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertNotNull("the title bar's menu did not open", menu);
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
            Intent feedback = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(UserFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
            View screen = Robolectric.buildActivity(UserFeedbackActivity.class, feedback).setup().get().getWindow().getDecorView();
            assertTrue("the server's kinds of problem are not offered",
                    Start.waitFor(() -> ListenDetailJobTest.shown(screen, "Playback problem")));
        } finally {
            LoginManager3.getInstance().setAccountInfo(null);
        }
    }

    /**
     * The photos picked for a feedback (its add cell opens the photo picker) stay when the picker, opened again, is
     * left without confirming: it then gives no result.
     */
    @Test
    public void feedbackPhotosStayWhenThePhotoPickerIsLeftUnconfirmed() throws Exception {
        ListenDetailJobTest.startOnline();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserFeedbackActivity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        RecyclerView photos = screen.findViewById(com.huawei.reader.listen.R.id.user_feedback_list_media);
        ArrayList<Photo> picked = new ArrayList<>(Collections.singletonList(new Photo(1, "a.jpg", 10, "/a.jpg")));
        for (Intent result : new Intent[] {new Intent().putParcelableArrayListExtra("PHOTO_RESULT", picked), null}) {
            Start.settle(screen.getWindow().getDecorView());
            Start.click(photos.getChildAt(photos.getChildCount() - 1)
                    .findViewById(com.huawei.reader.listen.R.id.user_feedback_sdk_iv_pic));
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(picker, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertEquals("the picked photo is gone", 2, photos.getAdapter().getItemCount());
    }

    /**
     * A feedback with two photos whose uploads the photo storage refuses (a non-success answer to each signed upload):
     * the page tells the upload failure once, not once a photo.
     */
    @Test
    public void aFeedbackWhosePhotoUploadsAreRefusedTellsTheFailureOnce() throws Exception {
        FragmentActivity host = ListenDetailJobTest.startOnline();
        PurchaseJobTest.signIn();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            FeedbackInfo about = new FeedbackInfo();
            about.setBookId("ld-1001");
            ComponentManager.getService(IUserService.class).launchUserFeedbackActivity(host, about, 0);
            UserFeedbackActivity screen = Robolectric.buildActivity(UserFeedbackActivity.class,
                    Start.declared(Start.nextStarted(UserFeedbackActivity.class))).setup().get();
            View root = screen.getWindow().getDecorView();
            assertTrue(Start.waitFor(() -> ListenDetailJobTest.shown(root, "Playback problem")));
            Start.click(Start.findText(root, "Playback problem"));
            ((EditText) screen.findViewById(com.huawei.reader.listen.R.id.user_feedback_edit_desc)).setText("The sound stops after a minute.");
            ArrayList<Photo> picked = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                File photo = Start.writeBook(new File(screen.getFilesDir(), "photo" + i + ".jpg"), "photo " + i);
                picked.add(new Photo(i, photo.getName(), photo.length(), photo.getPath()));
            }
            RecyclerView photos = screen.findViewById(com.huawei.reader.listen.R.id.user_feedback_list_media);
            Start.click(photos.getChildAt(photos.getChildCount() - 1).findViewById(com.huawei.reader.listen.R.id.user_feedback_sdk_iv_pic));
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("PHOTO_RESULT", picked));
            Start.click(screen.findViewById(com.huawei.reader.listen.R.id.user_feedback_submit));

            String failed = screen.getString(com.huawei.reader.listen.R.string.overseas_user_feedback_uploading_file_failed);
            assertTrue("no upload failure told", Start.waitFor(() -> ShadowToast.showedToast(failed)));
            Start.waitFor(() -> false, 2); // the second photo's answer
            long told = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                    .filter(toast -> Start.find(toast.getView(), v -> v instanceof TextView && failed.contentEquals(((TextView) v).getText())) != null)
                    .count();
            assertEquals("the upload failure is told once a photo", 1, told);
        } finally {
            LoginManager3.getInstance().setAccountInfo(null);
        }
    }
}
