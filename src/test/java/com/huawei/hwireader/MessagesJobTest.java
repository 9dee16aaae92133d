package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.huawei.hms.push.RemoteMessage;
import com.torbedor.component.hms.hwpush.HWPushReceiver;
import com.torbedor.iReader.BroadcastReceiver.PushBroadcastReceiver;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.ui.fragment.MessageViewPager;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.view.booklibrary.SlidingCenterTabStrip;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import unnamed.MessageRedPointManager;
import unnamed.PrivacyDialogHelper;

/**
 * Messages: the message centre (page://main/MessageFragment, as Mine and the web pages open it) lists the
 * system notices the server holds (a tap on an unread one opens its page and marks it read), and the unread count
 * the server gives (ClientApi_Message.HasNew, asked by PushBroadcastReceiver) is what the red point and the
 * launcher badge show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class MessagesJobTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' titles measured as drawn
    public void listsTheServersMessagesAndCountsTheUnreadOnes() throws Exception {
        StubServer.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the shelf's receiver asks for the unread counts (no count in the broadcast)
        new PushBroadcastReceiver().onReceive(from, new Intent(APP.getPackageName() + "pull_msgcenter_num"));
        // the counts per type are stored before the red point's total
        assertTrue("the unread count is not stored", waitFor(() -> MessageRedPointManager.getInstance().getIconMsgNum() == 3));
        assertEquals(1, MessageRedPointManager.getInstance().getMsgNum("remind"));
        assertEquals(2, MessageRedPointManager.getInstance().getMsgNum("common"));

        Activity screen = Start.openPage(from, "page://main/MessageFragment", null);
        View root = screen.getWindow().getDecorView();
        // the user taps the third tab, system notices (the strip draws its tabs itself)
        SlidingCenterTabStrip tabs = Start.find(root, SlidingCenterTabStrip.class);
        SlidingCenterTabStrip.Tab notices = tabs.getTabs().get(2);
        assertTrue("the third tab is cut off", notices.getRight() <= tabs.getWidth());
        float x = (notices.getLeft() + notices.getRight()) / 2f, y = tabs.getHeight() / 2f;
        Start.tap(tabs, x, y);
        assertEquals(2, Start.find(root, MessageViewPager.class).getCurrentItem());
        assertTrue("the system notices are not listed", waitFor(() -> Start.findText(root, "Help centre updated") != null
                && Start.findText(root, "Welcome to the message centre") != null));

        // tapping an unread notice marks it read (on the server and in the counts) and opens its page
        View row = Start.findText(root, "Help centre updated");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        // its page opens over the message centre, in the same window
        assertTrue("the notice's page is not open", waitFor(() -> APP.getCurrFragment() instanceof WebFragment
                && APP.getCurrFragment().getArguments().getString("url").contains("ca=HelperCenter&pk=client_news&tab=2")));
        assertTrue("the notice is not marked read", waitFor(() -> MessageRedPointManager.getInstance().getMsgNum("common") == 1));
    }

    /** The push SDK hands a push to the app's service for its MESSAGING_EVENT: HWPushReceiver. */
    @Test
    public void aPushIsHandedToHwPushReceiver() {
        Intent push = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(APP.getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(push, 0);
        assertEquals(1, services.size());
        assertEquals(HWPushReceiver.class.getName(), services.get(0).serviceInfo.name);
    }

    /**
     * Two pushes with pictures that the push SDK hands over (kept for the message centre, not shown in the notification
     * area): the message centre's push tab, opened before the pictures arrive, shows each push's picture in its row.
     */
    @Test
    public void thePushTabShowsEachPushWithItsPicture() throws Exception {
        StubServer.start();
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        HWPushReceiver receiver = Robolectric.buildService(HWPushReceiver.class).create().get();
        receiver.onMessageReceived(pushWithPicture("7301", "Lanterns at dusk", 7101));
        receiver.onMessageReceived(pushWithPicture("7302", "Salt and pine", 7102));

        Activity screen = Start.openPage(Robolectric.buildActivity(Activity.class).setup().get(), "page://main/MessageFragment", null);
        View root = screen.getWindow().getDecorView();
        for (String title : new String[] {"Lanterns at dusk", "Salt and pine"}) {
            View row = Start.findText(root, title);
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ImageView picture = row.findViewById(R.id.push_pic);
            assertTrue("the push \"" + title + "\" shows no picture", waitFor(() -> picture.getDrawable() != null));
        }
    }

    /** A push of action 2 whose data (type 1) is kept for the message centre only, with a picture served here. */
    private static RemoteMessage pushWithPicture(String id, String title, int coverId) throws Exception {
        JSONObject data = new JSONObject().put("type", 1).put("url", "")
                .put("img_url", URL.BASE_URL + "/covers/" + coverId + ".png?push=" + id);
        Bundle message = new Bundle();
        message.putString("data", new JSONObject().put("id", id).put("title", title).put("msg", "Tonight in the store.")
                .put("action", "2").put("type", "5").put("endtime", System.currentTimeMillis() + 86_400_000L)
                .put("data", data).toString());
        return new RemoteMessage(message);
    }

    /** A push whose payload does not open with its brace (read as a Yunba push) is read all the same: a refresh push keeps its data. */
    @Test
    public void aPushNotOpeningWithItsBraceIsReadAllTheSame() throws Exception {
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        Bundle message = new Bundle();
        message.putString("data", "\n" + new JSONObject().put("id", "7303").put("action", "7")
                .put("data", new JSONObject().put("top", 1)).toString());
        Robolectric.buildService(HWPushReceiver.class).create().get().onMessageReceived(new RemoteMessage(message));
        assertEquals("{\"top\":1}", SPHelperTemp.getInstance().getString("push_refresh_pull", ""));
    }

    /** A tapped push that only starts the shelf (action 3, empty data) is handled to its end: the launcher badge is cleared. */
    @Test
    public void aStartShelfPushWithEmptyDataClearsTheBadge() throws Exception {
        LauncherBadge.getInstance().refreshBadge(1, "{}");
        Bundle push = new Bundle();
        push.putString("action", "3");
        push.putString("data", "");
        BSUtil.onParserPush(Robolectric.buildActivity(Activity.class).setup().get(), push);
        assertEquals(0, LauncherBadge.getInstance().getPushBadgeNum());
    }

}
