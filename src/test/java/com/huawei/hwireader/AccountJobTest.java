package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.huawei.login.HWAccountManager;
import com.huawei.net.api.IHttpClient;
import com.huawei.net.api.IHttpListener;
import com.huawei.net.processor.CBGClientImpl;
import com.huawei.net.processor.RequestImpl;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ui.ExperienceCurveView;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.account.Login.ui.LoginViewPcode;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.view.mine.MineHeadView;
import com.torbedor.iReader.uploadicon.ActivityUploadIcon;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.AccountChangeNotifier;
import unnamed.AccountEntryType;
import unnamed.AccountRegister;
import unnamed.HourReadCount;
import unnamed.ImagePathHelper;
import unnamed.LoginPresenter;
import unnamed.LoginStage;
import unnamed.PrivacyDialogHelper;

/**
 * The device's anonymous account: on a first start the main screen registers the device (AccountRegister,
 * ca=AccountRegist) and stores the account name and id the server gives; the bookstore then asks for its channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AccountJobTest {
    @Before
    public void firstStart() throws Exception {
        StubServer.start();
        Account.getInstance().getAccountData().logout();
        Account.getInstance().setAccountZyeid("");
        APP.initAPPOnWelcome(); // the welcome screen's set-up: loads the stored account (none yet: only the device id)
        assertFalse(Account.getInstance().hasAccount());
        new AccountRegister().resetLastRegisterTime();
        ChannelManager.instance = new ChannelManager();
        // the user agreed to the first start's privacy dialog (network use allowed in this process)
        PrivacyDialogHelper.sessionAllowed = true;
    }

    @After
    public void signOut() {
        PrivacyDialogHelper.sessionAllowed = false;
        Account.getInstance().getAccountData().logout();
        Account.getInstance().setAccountZyeid("");
    }

    @Test
    public void theMainScreenGetsTheDevicesAccountAtStart() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        assertTrue("no device account", waitFor(() -> Account.getInstance().hasZyEid()));
        Account account = Account.getInstance();
        assertTrue(account.getUserName(), account.getUserName().startsWith("device_"));
        assertEquals("device", account.getUserType());
        assertTrue(account.hasAccount());
        // the store tab now asks for the server's channels by itself
        View text = Start.findText(main.getWindow().getDecorView(), "Store");
        ((View) text.getParent().getParent()).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue("the server's channels are not shown",
                waitFor(() -> Start.findText(root, "Adventure") != null && Start.findText(root, "Romance") != null));
    }

    /** The account the registration stored is the one the next start loads: the device isn't registered anew. */
    @Test
    public void theNextStartKeepsTheDevicesAccount() throws Exception {
        // the registration's answer is stored on the request's thread: done once the account change is told
        AtomicBoolean stored = new AtomicBoolean();
        AccountChangeNotifier.getInstance().addGlobalAccountChangeCallback(new IAccountChangeCallback() {
            @Override
            public boolean onBeforeAccountChange(String oldUserName, String newUserName) {
                return true;
            }

            @Override
            public boolean onAfterAccountChange(String oldUserName, String newUserName) {
                stored.set(true);
                return true;
            }
        });
        new AccountRegister().register();
        assertTrue("no device account", waitFor(stored::get));
        String name = Account.getInstance().getUserName();
        String zyeid = Account.getInstance().getZyeid();
        Account.instance = null; // a new process
        APP.initAPPOnWelcome();
        assertTrue(Account.getInstance().hasAccount());
        assertEquals(name, Account.getInstance().getUserName());
        assertEquals(zyeid, Account.getInstance().getZyeid());
    }

    /** Local sign-out (the basic-services switch: AccountData.logout) holds: the next start restores no account from the backup copy. */
    @Test
    public void aLocalSignOutHoldsAtTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the account's backup copy is kept
        Account.getInstance().updateAccount("device_7101", "device");
        Account.getInstance().getAccountData().logout();
        Account.instance = null; // a new process
        APP.initAPPOnWelcome();
        assertFalse("the signed-out account came back", Account.getInstance().hasAccount());
    }

    /**
     * The avatar picker (the account page's avatar command, request 187) uploads the picture to the account avatar
     * address (ca=AccountUploadAvatar) and hands back the address where the server now serves it.
     */
    @Test
    public void anUploadedAvatarIsServedAtTheAddressHandedBack() throws Exception {
        new AccountRegister().register();
        assertTrue("no device account", waitFor(() -> Account.getInstance().hasZyEid()));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ActivityUploadIcon picker = Robolectric.buildActivity(ActivityUploadIcon.class).setup().get();
        ImagePathHelper.uploadUrl = null;
        ImagePathHelper.uploadIcon(picker, picture.getPath(), false);
        assertTrue("the upload did not end", waitFor(picker::isFinishing));
        String address = shadowOf(picker).getResultIntent().getStringExtra(ActivityUploadIconEdit.EXTRA_UPLOAD_STATE);
        assertTrue(address, address.endsWith("/avatar/" + Account.getInstance().getUserName() + ".jpg"));
        try (InputStream served = new URL(address).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
    }

    /** Mine's sign-in row (MineHeadView -> LoginActivity -> loginByUI): the HMS sign-in refuses; the app stays signed out. */
    @Test
    public void aRefusedSignInLeavesTheAppSignedOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        View root = main.getWindow().getDecorView();
        ((View) Start.findText(root, "Me").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // MineFragment drops taps within 200 ms of the last one
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Start.findText(Start.find(root, MineHeadView.class), "Login").performClick(); // signed out: "Login"
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Authorize failure", Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertTrue("the sign-in page stays open", login.isFinishing());
        assertFalse(HWAccountManager.getInstance().isLogin());
        assertFalse(HWAccountManager.getInstance().mLoginProcessing);
        assertFalse(Account.getInstance().hasToken());
        assertTrue(Start.findText(Start.find(root, MineHeadView.class), "Login") != null);
    }

    /** The agreement signing's HTTP client (CBGClientImpl, as SignAgreementManager uses it) tells a request that reached no server as STATE_ERROR. */
    @Test
    public void aRequestThatReachedNoServerIsToldAsAnError() throws Exception {
        AtomicInteger told = new AtomicInteger(Integer.MIN_VALUE);
        IHttpClient client = new CBGClientImpl();
        client.setHttpListener((event, response) -> told.set(event));
        client.get(new RequestImpl("http://127.0.0.1:9/")); // nothing listens there
        assertTrue("the failure is not told", waitFor(() -> told.get() != Integer.MIN_VALUE));
        assertEquals(IHttpListener.STATE_ERROR, told.get());
    }

    /** Settings' phone binding (LoginActivity for BIND_PHONE): a code asked for, the button counts down the server's resend interval. */
    @Test
    public void anAskedCodeCountsDownTheResendInterval() throws Exception {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("LauncherBy", AccountEntryType.JSBindPhone).putExtra("LauncherFor", LoginStage.BIND_PHONE);
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, bind).setup();
        LoginActivity login = page.get();
        LoginViewPcode form = Start.find(login.getWindow().getDecorView(), LoginViewPcode.class);
        form.phoneInput.setText("13800138000");
        Start.click(form.getCodeView);
        try {
            assertTrue("no countdown", waitFor(() -> form.getCodeView.getText().toString().startsWith("重新获取")));
            // the server allows a resend after 60 s (and 4 more sends today)
            int left = Integer.parseInt(form.getCodeView.getText().toString().substring("重新获取".length()));
            assertTrue("counts down from " + left, left > 50 && left <= 60);
        } finally {
            LoginFragment fragment = (LoginFragment) login.getCoverFragmentManager().getTopFragment();
            if (LoginPresenter.getLoginManager(fragment.mPresenter).countdownThread != null) {
                LoginPresenter.getLoginManager(fragment.mPresenter).countdownThread.cancel(); // no ticks after the test
            }
            page.pause().stop().destroy(); // its receiver of the login's end goes with it
        }
    }

    /** The account's reading-experience curve (ExperienceCurveView) fills under its line faintly: its fill paint keeps its low alpha. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the paint as a device's paint
    public void theExperienceCurveIsFilledFaintly() {
        ArrayList<HourReadCount> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(new HourReadCount(String.valueOf(hour), "10"));
        }
        ExperienceCurveView curve = new ExperienceCurveView(RuntimeEnvironment.getApplication(), 1000, 600, 200, 40,
                50, 500, 850, 100, hours);
        assertEquals("the fill is drawn opaque", 10, curve.mFillPaint.getAlpha());
    }

}
