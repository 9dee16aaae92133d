/*
 * Hosts the account-cancellation flow in one container. onCreate shows a notice page.
 * handleMessage swaps that container between the notice, handle and result fragments, and starts
 * password verification through the HMS account app. When verification returns successfully,
 * onActivityResult asks the notice fragment to fetch the user's information. Theme changes
 * recolour the root view, status bar, navigation bar and toolbar, and are forwarded to every
 * attached fragment. Back navigation from the result page exits the whole app; from any other page
 * it closes this screen with a slide-out animation.
 */
package com.torbedor.iReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.setting.ui.FragmentCancellationHandle;
import com.torbedor.iReader.setting.ui.FragmentCancellationNotice;
import com.torbedor.iReader.setting.ui.FragmentCancellationResult;
import com.torbedor.iReader.theme.base.ThemeFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.util.List;

import unnamed.AccountProfile;
import unnamed.CurvedScreenHelper;

public class ActivityAccountCancellation extends ActivityBase {
    private static final String TAG = "ActivityAccountCancellation";
    /**
     * Opened with ACTION_VIEW inside the HMS package resolved at call time; the reply arrives in
     * onActivityResult under REQUEST_CODE_VERIFY_PWD.
     */
    public static final String VERIFY_PWD_URL = "hwid://com.huawei.hwid/VerifyPasswordV2";
    public static final int REQUEST_CODE_VERIFY_PWD = 100;
    public static final String KEY_CLIENT_ID = "clientID";
    public static final String KEY_VERIFY_PWD_TYPE = "VERIFY_PWD_TYPE";
    public static final int VERIFY_PWD_TYPE_DEFAULT = 0;
    /**
     * Set only when message 20199 arrives, and then serialized into the handle fragment's
     * arguments under "ACCOUNT_CANCELLATION".
     */
    private AccountProfile cancellationInfo;
    private View mRootView;
    /**
     * Created once in onCreate as the first page; onActivityResult looks the page up through the
     * fragment manager rather than using this reference.
     */
    private FragmentCancellationNotice noticeFragment;

    /**
     * Returns early without a window or below API 21. Both branches clear the translucent flags
     * and add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs in order to take
     * effect. Dark mode gives a black bar. Light mode gives a white bar plus
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the icons stay visible on white. Both branches keep the
     * layout full-screen behind the bar.
     */
    public void setStatusBarTheme(boolean isDark) {
        Window win = getWindow();
        if (null == win) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (isDark) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.setStatusBarColor(getResources().getColor(android.R.color.black));
            }
            View decorView = win.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.setStatusBarColor(getResources().getColor(android.R.color.white));
            }
            View decorView = win.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * Deliberately empty, so the base implementation does not run here; the navigation bar is
     * coloured in changeNavigationBarColor, called from onThemeChanged.
     */
    @Override
    public void initNavigationBarColor() {
    }

    @Override
    public boolean isThemeToolbar() {
        return false;
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.account_cancellation_title);
        mToolbar.setNavigationIconDefault();
        mToolbar.setBackgroundColor(Util.getColor(R.color.colorBackground));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current page from the shared container so the toolbar arrow behaves
                // the same way as onBackPressed.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.account_cancellation_container);
                if (fragment instanceof FragmentCancellationResult) {
                    LOG.E(TAG, "setNavigationOnClickListener: 当前为结果页，点击返回按钮，退出应用");
                    APP.onAppExit();
                } else {
                    // finish() already applies this slide-out pair; it is applied again right
                    // after.
                    finish();
                    ActivityAccountCancellation.this.overridePendingTransition(R.anim.anim_none, R.anim.launch_slide_left_out);
                }
            }
        });
        Util.ScreenPaddingUtil.setToolBarLeftMargin(mToolbar);
    }

    @Override
    public boolean whether2SetUp() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);
        // Kept in the base class's mHandler field.
        mHandler = new Handler();
         mRootView  = findViewById(R.id.account_cancellation_root);
        // Runs after setContentView and the mRootView lookup so the root background can be set.
        // mToolbar may still be null here, which onThemeChanged checks for.
        onThemeChanged(Util.isDarkMode());
        try {
            // Curved-screen display mode is optional: any Throwable, including missing classes, is
            // only logged so the activity still opens.
            CurvedScreenHelper.getInstance().setDisplaySideMode(getWindow(), null);
        } catch (Throwable e) {
            LOG.D("RING", "setDisplaySideMode error " + e.getMessage());
        }
        noticeFragment = FragmentCancellationNotice.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the container always holds exactly one cancellation page;
        // the later messages swap it the same way.
        transaction.replace(R.id.account_cancellation_container, noticeFragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.anim_none, R.anim.launch_slide_left_out);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and the container page is inspected afterwards. If
        // that page is the result page, the whole app exits instead of only applying the slide-out
        // transition.
        super.onBackPressed();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.account_cancellation_container);
        if (fragment instanceof FragmentCancellationResult){
            LOG.E(TAG, "onBackPressed: 当前为结果页，点击返回按钮，退出应用");
            APP.onAppExit();
        }else{
            this.overridePendingTransition(R.anim.anim_none, R.anim.launch_slide_left_out);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the handle page receives configuration changes from here; the notice and result
        // pages do not.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.account_cancellation_container);
        if (fragment instanceof FragmentCancellationHandle){
            ((FragmentCancellationHandle) fragment).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each branch replaces the container contents, and all messages, matched or not, still go
        // to the base handleMessage afterwards. The sequence is 20199 for the handle page with the
        // profile from msg.obj, 20201 for the result page, and 20200 to start password
        // verification.
        if (msg.what == 20199) {
            // account may be cancelled: show the handling page
            cancellationInfo = (AccountProfile) msg.obj;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putSerializable("ACCOUNT_CANCELLATION", cancellationInfo);
            transaction.replace(R.id.account_cancellation_container, FragmentCancellationHandle.newInstance(args));
            transaction.commit();
        } else if (msg.what == 20201) {
            LOG.E(TAG, "handleMessage: 跳转结果页");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.account_cancellation_container, FragmentCancellationResult.newInstance());
            transaction.commit();
        }else if (msg.what == 20200){
            // ask the HMS account app to verify the password
            try{
                Intent intent = new Intent();
                Uri uri = Uri.parse(VERIFY_PWD_URL);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The HMS package name is looked up at call time, so the intent resolves only
                // inside that app. If no activity handles the URI, the exception is caught and
                // only logged, and the flow stays on the current page.
                String pkgName = HMSPackageManager.getInstance(this).getHMSPackageName();
                intent.setPackage(pkgName);
                intent.putExtra(KEY_VERIFY_PWD_TYPE, VERIFY_PWD_TYPE_DEFAULT);
                intent.putExtra(KEY_CLIENT_ID, "YOUR_HMS_CLIENT_ID");
                startActivityForResult(intent, REQUEST_CODE_VERIFY_PWD);
            } catch (Exception e){
                LOG.e(e);
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed verifications are ignored. A success reaches the notice page only if
        // it is still the one shown.
        if(requestCode == REQUEST_CODE_VERIFY_PWD && resultCode == Activity.RESULT_OK){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.account_cancellation_container);
            if (fragment instanceof FragmentCancellationNotice){
                ((FragmentCancellationNotice) fragment).featchUserInfor();
            }
        }
    }

    @Override
    public void onThemeChanged(boolean dark) {
        // The bar colours come from Util.isDarkMode() rather than the dark argument, while the
        // argument is what goes to the base class and the fragments.
        super.onThemeChanged(dark);
        if (mRootView != null){
            mRootView.setBackgroundColor(Util.getColor(R.color.color_common_theme_background));
        }
        setStatusBarTheme(Util.isDarkMode());
        changeNavigationBarColor(Util.isDarkMode());
        if (mToolbar != null){
            // Always called with true, whatever the dark argument is.
            mToolbar.onThemeChanged(true);
            mToolbar.setBackgroundColor(Util.getColor(R.color.colorBackground));
        }
        // Every fragment the manager holds is cast to ThemeFragment, so each page placed in the
        // container must extend it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            ((ThemeFragment) fragments.get(i)).onThemeChanged(dark);
        }
    }

    /**
     * Below API 21 nothing changes. Otherwise dark and light themes each set their own fixed
     * colour, and the light-navigation flag is set only for the light theme so the bar icons
     * contrast with the background.
     */
    public void changeNavigationBarColor(boolean isDarkTheme) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isDarkTheme) {
                getWindow().setNavigationBarColor(-16777216);
            } else {
                getWindow().setNavigationBarColor(-1);
            }
            SystemBarUtil.setLightNavigationBar(getWindow().getDecorView(), !isDarkTheme);
        }
    }
}
