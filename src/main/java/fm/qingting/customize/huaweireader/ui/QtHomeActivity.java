/*
 * Portrait channel home screen that hosts QtHomeFragment for the category passed in the catagoryId
 * extra, with a search button and a gesture listener attached to the fragment. init builds the
 * toolbar and the fragment, then records the category in the shared util state and in an IF1
 * analytics map. A non-forced login starts on create and on every restart, and onCreate also
 * builds the multi-window dialog. When the system light or dark mode changes,
 * onConfigurationChanged copies it into AppCompat's default night mode; the other lifecycle
 * overrides only log or delegate.
 */
package fm.qingting.customize.huaweireader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

import java.util.LinkedHashMap;

import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.HomeGestureListener;
import unnamed.HomeSearchClickListener;
import unnamed.MultiWindowDialogs;

/**
 * 听小说频道页
 */
public class QtHomeActivity extends BaseActivity {
    /**
     * Prefix for the QT_TEST log lines in onConfigurationChanged.
     */
    public static final String TAG = "QtHomeActivity";
    public QtHomeFragment homeFragment;
    public String categoryId;
    public String defaultTitle = "听小说";

    @Override
    public int getLayoutId() {
        return R.layout.activity_qt_home;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isNetworkRequired() {
        return false;
    }

    /**
     * 显示频道
     */
    public static void startHomeActivity(Context context, String categoryId) {
        // FLAG_ACTIVITY_NEW_TASK allows a start from a context that is not an activity; init reads
        // the extra back under the same catagoryId key.
        Intent intent = new Intent(context, QtHomeActivity.class)
                .putExtra("catagoryId", categoryId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits of uiMode are compared; an undefined night value matches no case and
        // leaves the default mode unchanged.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                Log.i("QT_TEST", TAG + "->onConfigurationChanged():light mode");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                Log.i("QT_TEST", TAG + "->onConfigurationChanged():dark mode");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.log("qthome onCreate");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
        loginHW2(false);

        // Built after init, on the multiWindowDialog field that comes from the base class.
        multiWindowDialog = MultiWindowDialogs.create(this, true, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs; without setIntent, getIntent keeps returning the first intent, so the
        // category does not change.
        AppLogger.log("qthome onNewIntent");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.log("qthome onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log("qthome onDestroy");
    }

    @Override
    public void handleMinibarOnFocus(boolean hasFocus) {
        // Adds nothing to the base behaviour.
        super.handleMinibarOnFocus(hasFocus);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The login is started again each time the activity returns from being stopped.
        loginHW2(false);
    }

    public final void init() {
        categoryId = getIntent().getStringExtra("catagoryId");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        showToolbar();
        setLeftTitle(defaultTitle);
        setRightImageButton(R.drawable.qt_svg_ic_menu_search, new HomeSearchClickListener(this));
        setRightButtonVisibility(View.VISIBLE);

        // The fragment is created and committed only while the field is null; otherwise the
        // transaction begun above is never committed.
        if (homeFragment == null) {
            homeFragment = QtHomeFragment.newInstance(categoryId);
            // The gesture listener is attached before the commit, so the fragment has it from its
            // first use.
            homeFragment.setGestureListener(new HomeGestureListener(this));
            transaction.replace(R.id.fl_tq_content, homeFragment, "QtHomeFragment");
            transaction.commit();
        }

        // Static shared state, overwritten by whichever screen calls init last.
        util.catagoryId = categoryId;

        LinkedHashMap<String, String> mapGalPage = HiAnaUtil.getInstance().getOriginMap();//请求参数

        HiAnaUtil.getInstance().setIftype(mapGalPage, "IF1")
                .setDetailid(mapGalPage, categoryId)
                .setDetailname(mapGalPage, "听书")
                .setType1(mapGalPage, "0", "OM101");
    }


}
