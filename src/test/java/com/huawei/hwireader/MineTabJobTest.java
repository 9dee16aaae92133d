package com.huawei.hwireader;

import static com.huawei.hwireader.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.DiscoverFragment;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.MineFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.MainTabPresenter;

/**
 * The Mine tab: on the main screen (ActivityBookShelf) the bottom tab "Me" (MainTabConfig slot 4,
 * makeMineFragment) shows MineFragment, whose rows open their pages: settings (SettingNavigator.startMySetting)
 * and help (ActivityWeb with the help centre's address).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class MineTabJobTest {
    @Test
    public void theMineTabShowsMineFragmentWhoseRowsOpenTheirPages() throws Exception {
        StubServer.start();
        // granted at the welcome screen; without it the main screen relaunches the app there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity shelf = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        idle();
        View root = shelf.getWindow().getDecorView();
        View label = Start.findText(root, "Me");
        assertTrue("the bottom bar's label has no room", label.getHeight() > 0);
        ((View) label.getParent().getParent()).performClick(); // the tab's item view
        idle();

        View setting = Start.findId(root, "me_list_item_setting");
        assertTrue("MineFragment is not shown", setting != null && setting.isShown() && setting.getHeight() > 0);
        assertTrue("the sign-in head is not at the top of the page",
                Start.findId(root, "me_head_view").getBottom() <= Start.findId(root, "me_list_item_msg").getTop());
        assertEquals(ActivityMySetting.class.getName(), opened(shelf, setting).getComponent().getClassName());
        Intent help = opened(shelf, Start.findId(root, "me_list_item_help"));
        assertEquals(ActivityWeb.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").contains("ca=HelperCenter"));

        // the night mode row's switch turns night mode on and is drawn sliding over (ItemLineView's check animation)
        boolean night = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
        Start.settle(root);
        Start.click(Start.findId(root, "me_list_item__nightmode"));
        assertEquals(!night, ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null));
        Start.click(Start.findId(root, "me_list_item__nightmode"));
        assertEquals(night, ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null));

        // the account row's top-up button opens the top-up page, which the server answers
        Thread.sleep(300);
        Start.findText(root, "充值").performClick();
        idle();
        BaseFragment top = ((ActivityBookShelf) shelf).getCoverFragmentManager().getTopFragment();
        assertTrue("the top-up button opened no web page", top instanceof WebFragment);
        HttpURLConnection page = (HttpURLConnection) new URL(top.getArguments().getString("url")).openConnection();
        assertEquals("the server has no top-up page", 200, page.getResponseCode());
    }

    /**
     * The Me page's and the Discover page's view made again on the same fragment (onDestroyView, then onCreateView,
     * as the fragment managers do) keeps one gap under the transparent status bar, not one more each time.
     */
    @Test
    public void theMeAndDiscoverPagesMadeAgainKeepOneStatusBarGap() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityBookShelf shelf = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        idle();
        ((View) Start.findText(shelf.getWindow().getDecorView(), "Me").getParent().getParent()).performClick();
        idle();
        MineFragment mine = (MineFragment) ((MainTabFragment) shelf.getCoverFragmentManager().getTopFragment()).getCurrentItem().fragment;
        int gap = mine.scrollView.getPaddingTop();
        assertEquals(Util.getStatusBarHeight(), gap);
        remake(mine, mine.rootView);
        assertEquals(gap, mine.scrollView.getPaddingTop());

        shelf.getCoverFragmentManager().startFragment(new DiscoverFragment());
        idle();
        DiscoverFragment discover = (DiscoverFragment) shelf.getCoverFragmentManager().getTopFragment();
        assertEquals(gap, discover.scrollView.getPaddingTop());
        remake(discover, discover.rootView);
        assertEquals(gap, discover.scrollView.getPaddingTop());
    }

    /** A main tab that is destroyed (a configuration change, the screen reopened) lets go of its presenter: no account listener keeps it. */
    @Test
    public void aDestroyedMainTabLetsGoOfItsPresenter() {
        MainTabPresenter presenter = new MainTabPresenter(null);
        // as MainTabFragment hands on its create and its destroy (BaseFragment)
        presenter.onCreate(null);
        presenter.onDestroy();
        presenter.destroyUI();
        WeakReference<MainTabPresenter> kept = new WeakReference<>(presenter);
        presenter = null;
        for (int i = 0; i < 5 && kept.get() != null; i++) {
            System.gc();
        }
        assertNull("the account's listeners still hold the presenter", kept.get());
    }

    /** The fragment's view taken out of its parent and destroyed, then made again. */
    private static void remake(BaseFragment fragment, View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        fragment.onDestroyView();
        fragment.onCreateView(fragment.getZyLayoutInflater(), null, null);
    }

    private static Intent opened(Activity activity, View row) throws InterruptedException {
        Thread.sleep(300); // MineFragment drops taps within 200 ms of the last one (wall clock)
        row.performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
