/*
 * Shows one audio store fragment for the catalog id passed in the launch intent. The fragment is
 * built by the IAudioContentService obtained from ServiceLoader. onCreate reads the id and calls
 * showAudioStoreFragment, and font scale and locale changes call it again to replace the fragment.
 * Pause, resume and destroy are forwarded to a RecommendKeysManager.
 */
package com.huawei.reader.content.listen;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.AudioStoreFragment;
import com.huawei.reader.hrwidget.activity.BaseActivity;

import java.util.Locale;

import com.huawei.reader.common.account.LoginManager;
import unnamed.AutoLoginCallback;
import unnamed.ResultCallback11;
import com.huawei.reader.hrwidget.view.RecommendKeysManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ServiceLoader;

public class ListenStoreActivity extends BaseActivity {

    /**
     * Read from the "catalogId" intent extra in onCreate and reused each time the fragment is
     * rebuilt; it stays null when the extra is absent.
     */
    public String catalogId;
    public RecommendKeysManager lifecycleHelper = new RecommendKeysManager();

    /**
     * Each call asks the service for a new fragment; when the service is missing, nothing is shown
     * and auto login is skipped as well because of the early return.
     */
    private void showAudioStoreFragment() {
        IAudioContentService audioContentService = ServiceLoader.getService(IAudioContentService.class);
        if (audioContentService == null) {
            Logger.w("ListenSDK_ListenStoreActivity", "audioContentService is null");
            return;
        }
        Fragment fragment = audioContentService.createAudioStoreFragment(catalogId);
        if (fragment instanceof AudioStoreFragment) {
            // The tag is the fragment's class name, so only one fragment of that class is tracked;
            // an earlier one is removed with commitNow so that it is gone before the new one is
            // added.
            String tag = fragment.getClass().getName();
            FragmentManager manager = getSupportFragmentManager();
            Fragment f = manager.findFragmentByTag(tag);
            if (null != f) {
                manager.beginTransaction().remove(f).commitNow();
            }
            manager.beginTransaction().add(R.id.fragment_container, fragment, tag).commit();
            ((AudioStoreFragment) fragment).getTopView().setBackViewVisibility(true);
            ((AudioStoreFragment) fragment).getTopView().setClickBackCallback(new ResultCallback11<Void>() {
                @Override
                public void callback(Void arg) {
                    finish();
                }
            });
        }
        fragment.setUserVisibleHint(true);
        LoginManager.getInstance().autoLogin(new AutoLoginCallback());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setBaseColor(R.color.reader_a1_background_color, R.color.reader_status_bar_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_listenstore);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Called before catalogId is read and before the first fragment is shown.
        lifecycleHelper.onTabChanged();
        catalogId = safeIntent.getStringExtra("catalogId");
        showAudioStoreFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.release();
    }

    @Override
    public void onFontScaleChange(float scale) {
        super.onFontScaleChange(scale);
        showAudioStoreFragment();
    }

    @Override
    public void onLocaleChange(Locale locale) {
        super.onLocaleChange(locale);
        showAudioStoreFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.resume();
    }

    /**
     * The BaseActivity hooks stay empty because all setup happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void scrollToTop() {

    }
}
