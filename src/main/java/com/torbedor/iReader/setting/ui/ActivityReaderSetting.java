/*
 * Shows the reader settings, choosing one of four fragments from the "setting_type" extra of the
 * launching intent: cartoon, chm or pdf, and the default fragment for any other value, including a
 * missing extra. The root background follows that choice: a themed toolbar drawable for the
 * default fragment and the theme's white color for the others, both at creation and on each theme
 * change. The container gets side margins from Util.getPadMargin at creation and on each
 * configuration change. Entering the page sends a tracking event when tracking is enabled, and
 * each resume registers this activity as the current one in APP.
 */
package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import unnamed.SensorsTracker;

/**
 * 阅读设置
 */
public class ActivityReaderSetting extends ActivityBase {

    public static final String SETTING_TYPE_KEY = "setting_type";
    public static final String SETTING_LOCAL_BOOK_KEY = "setting_local_book";
    public static final String FREE_TYPE_KEY = "free_type";

    /**
     * Accepted values for SETTING_TYPE_KEY; addFragment also uses each value as the fragment tag.
     */
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_CARTOON = "cartoon";
    public static final String TYPE_CHM = "chm";
    public static final String TYPE_PDF = "pdf";

    public View rootView;
    /**
     * onCreate overwrites this with the extra, which is null when the extra is absent. A null
     * value is treated as the default type, because constant.equals(null) is false in every
     * comparison.
     */
    public String settingType = TYPE_DEFAULT;
    public FrameLayout container;

    /**
     * Sends the enter event with block and position set to "none"; a JSON failure is logged and
     * ignored.
     */
    private void trackEnterPage() {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("block", "none");
            obj.put("position", "none");
            SensorsTracker.trackEvent("enter_SettingReading_Page", obj);
        } catch (Exception ex) {
            LOG.e(ex);
        }
    }

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int ANGLE_45 = 45;
    public static final int ANGLE_90 = 90;
    public static final int ANGLE_120 = 120;
    public static final int VALUE_ZERO_A = 0;
    public static final int VALUE_ZERO_B = 0;
    public static final int DELAY_5 = 5;
    public static final int DELAY_15 = 15;
    public static final int TIMEOUT_12000 = 12000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        rootView = findViewById(R.id.root);
        container = (FrameLayout) findViewById(R.id.activity_setting);
        // Starts white; addFragment replaces this with the toolbar drawable when the default
        // fragment is chosen.
        rootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));

        Intent intent = getSafeIntent();
        if (intent != null) {
            settingType = intent.getStringExtra(SETTING_TYPE_KEY);
        }
        // The fragment is chosen before the tracking event and the margins are set.
        addFragment(settingType);

        trackEnterPage();
        applyPadMargin();

    }

    /**
     * Writes the same pad margin to both sides of the existing params without requesting a layout;
     * does nothing while container is null.
     */
    private void applyPadMargin() {
        if (container != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.leftMargin = Util.getPadMargin(this);
            params.rightMargin = Util.getPadMargin(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPadMargin();
    }

    /**
     * Each branch uses replace, so any fragment already in the container is removed. The type
     * string doubles as the tag, so a lookup by the same constant finds the fragment. Example:
     * "pdf" gives FragmentSettingPDF tagged "pdf"; "epub" or null gives FragmentSettingDefault
     * tagged "default".
     */
    public void addFragment(String settingType) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (TYPE_CARTOON.equals(settingType)) {
            ft.replace(R.id.activity_setting, new FragmentSettingCartoon(), TYPE_CARTOON);
        } else if (TYPE_CHM.equals(settingType)) {
            ft.replace(R.id.activity_setting, new FragmentSettingCHM(), TYPE_CHM);
        } else if (TYPE_PDF.equals(settingType)) {
            ft.replace(R.id.activity_setting, new FragmentSettingPDF(), TYPE_PDF);
        } else {
            rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
            FragmentSettingDefault fragment = new FragmentSettingDefault();
            // All intent extras, setting_type included, are passed to the default fragment as its
            // arguments.
            if (getSafeIntent() != null && getSafeIntent().getExtras() != null) {
                fragment.setArguments(getSafeIntent().getExtras());
            }
            ft.replace(R.id.activity_setting, fragment, TYPE_DEFAULT);
        }
        ft.commit();
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.setting);
        mToolbar.setNavigationIconDefault();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    @Override
    public void onThemeChanged(boolean animation) {
        super.onThemeChanged(animation);
        if (rootView != null) {
            // Same three-type test as addFragment, so after a theme switch the background still
            // matches the fragment on screen.
            if (!TYPE_CARTOON.equals(settingType) && !TYPE_CHM.equals(settingType) && !TYPE_PDF.equals(settingType)) {
                rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
            } else {
                rootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action closes the screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with a slide to the right after finishing.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the app's current activity points back here after returning
        // from another screen.
        APP.setCurrActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setSensorPageInfo() {
        // Reports this page's name and the "setting_reading" page identifier to the base tracking
        // setup.
        super.setSensorPageInfo("\u9605\u8bfb\u8bbe\u7f6e\u9875", "setting_reading", "none");
    }
}
