package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.ViewGridBookShelf;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import com.torbedor.iReader.setting.ui.ActivitySettingAPP;
import com.torbedor.iReader.tools.Util;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the main screen (the start's consent stops at the
 * genuine-build check, StartJobTest): each tab, a book's reader with its menu and settings, the shelf's menu and
 * sort dialog, the Me tab's settings and a settings page. On each, the controls and texts are shown whole within the
 * window with room, and a tap at a control's middle reaches it (Start.faults); each touch lands where the screen shows
 * its control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkJobTest {
    @Before
    public void device() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        APP.initAPPOnWelcome();
        DBAdapter.getInstance().open();
        // the device's account id, which the first start's registration stores: the store's channels need it
        Account.getInstance().setAccountZyeid("device-7");
        ChannelManager.getInstance().syncData(null);
        ChannelManager.instance = new ChannelManager();
    }

    @After
    public void forgetDevice() {
        Account.getInstance().setAccountZyeid("");
        DBAdapter.getInstance().close();
    }

    @Test
    public void theTabsAndTheScreensTheyOpenAreUsableByTouch() throws Exception {
        Start.readyToRead();
        BookshelfJobTest.addFromLocalBooks(Start.writeBook("Lantern Street.txt", Start.chapter(200)));
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue("no store channels", Start.waitFor(() -> Start.findText(root, "Adventure") != null));
        usable(root);
        touch(Start.findText(root, "Adventure"));
        usable(root);
        for (String tab : new String[] {"Free", "Listen", "Bookshelf"}) {
            touch(Start.findText(root, tab));
            usable(root);
        }

        touch(Start.find(root, ViewGridBookShelf.class).getChildAt(0)); // the book: the reader, and a tap at the page's middle
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class,
                Start.declared(Start.nextStarted(Activity_BookBrowser_TXT.class))).setup().get();
        View screen = reader.getWindow().getDecorView();
        touch(((BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment()).bookView);
        usable(screen);
        touch(Start.findText(screen, reader.getString(R.string.dialog_menu_read_setting)));
        usable(screen);

        touch(Start.find(root, v -> "\u66f4\u591a".contentEquals(String.valueOf(v.getContentDescription())) && v.isShown()));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        usable(menu);
        touch(Start.find(menu, v -> Integer.valueOf(12).equals(v.getTag(R.id.zy_top_menu_bar_click_tag)))); // sort
        usable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();

        touch(Start.findText(root, "Me"));
        usable(root);
        touch(Start.findId(root, "me_list_item_setting"));
        ActivityMySetting settings = Robolectric.buildActivity(ActivityMySetting.class,
                Start.declared(Start.nextStarted(ActivityMySetting.class))).setup().get();
        Start.idle();
        usable(settings.getWindow().getDecorView());
        touch(Start.rowOf(settings.fragment, settings.fragment.appSettingPref));
        Intent page = Start.declared(Start.nextStarted(ActivitySettingAPP.class));
        usable(Start.launch(page.getComponent().getClassName(), page).getWindow().getDecorView());
    }

    /** Nothing on the screen keeps it from being used, once it has settled. */
    static void usable(View screen) {
        Start.settle(screen);
        assertEquals(List.of(), Start.faults(screen));
    }

    /**
     * A touch at the middle of the view where its window shows it (a label, a list's row, a control): it is shown whole
     * there and the touch reaches the control that the view is or lies in.
     */
    static void touch(View view) {
        assertNotNull(view);
        View control = view;
        while (!control.isClickable() && control.getParent() instanceof View) {
            control = (View) control.getParent();
        }
        View screen = view.getRootView();
        Start.settle(screen);
        assertTrue(view + " is not shown whole", view.getWidth() > 0 && view.getHeight() > 0 && Start.inWindow(view, screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View reached = Start.hit(screen, x, y);
        assertTrue(control + " is covered by " + reached,
                !control.isClickable() || reached == control || Start.isIn(reached, control));
        Util.mLastQuickClickTime = -1; // the quick-tap guards read the wall clock, which the looper's time does not move
        Start.tap(screen, x, y);
        Start.settle(screen);
    }
}
