/*
 * Hosts the audio store fragment supplied by IAudioContentService for the catalog id passed in the
 * launch intent. The fragment is rebuilt whenever the font scale or locale changes. The activity's
 * lifecycle is forwarded to the shared RecommendKeysManager. In the wear-guard app the fragment
 * reports a height back, the activity asks the catalog service to show watch tips at that offset,
 * and finish calls are ignored until a task posted to the main thread clears tipShown.
 */
package com.huawei.reader.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.common.view.TopUtilViewChina;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.content.api.ICatalogCommonService;
import com.huawei.reader.content.impl.bookstore.cataloglist.AudioStoreFragment;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.ChildrenWatchView;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.ActivityUtils2;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.ComponentManager;
import unnamed.LoginManager3;
import unnamed.LoginRequest;
import unnamed.RecommendKeysManager;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import unnamed.ThreadPoolUtil;

public class ListenStoreActivity extends BaseActivity implements ResultCallback12<Integer> {
    public String catalogId;

    /**
     * While true, finish() is ignored, and this includes the back action from the top bar.
     */
    public boolean tipShown;

    public RecommendKeysManager listenManager = RecommendKeysManager.getInstance();

    /**
     * Runs as a posted main-thread task, so finishing stays blocked for the remainder of the
     * current message.
     */
    private void resetTipShown() {
        tipShown = false;
    }

    /**
     * The fragment is replaced under its class name as the tag, so a reload for a font or locale
     * change swaps out the previous instance instead of stacking a new one.
     * commitAllowingStateLoss lets the reload run even after the activity state has been saved.
     */
    private void loadAudioStoreFragment() {
        IAudioContentService audioContentService = ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.warn3("ListenSDK_ListenStoreActivity", "audioContentService is null");
            return;
        }

        Fragment contentFragment = audioContentService.createAudioStoreFragment(catalogId);
        if (contentFragment instanceof AudioStoreFragment) {
            String tag = contentFragment.getClass().getName();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    contentFragment, tag).commitAllowingStateLoss();

            // Only the wear-guard app receives the height callback, so tips can only appear there.
            if (AppSignatureChecker.isWearGuardApp()) {
                ((AudioStoreFragment) contentFragment).setHomePageShowCallback(this);
            }

            TopUtilViewChina topView = CastUtils.cast(((AudioStoreFragment) contentFragment).getTopView(),
                    TopUtilViewChina.class);
            if (topView != null) {
                topView.setBackViewVisibility(true);
                // Tapping the top bar's back view finishes the activity, unless a tip is currently
                // blocking finish.
                topView.setClickBackCallback(new ResultCallback11<Void>() {
                    @Override
                    public void callback(Void aVoid) {
                        ListenStoreActivity.this.finish();
                    }
                });
            }
            // A container colour of 0 is fully transparent, so the fragment's own background shows
            // through.
            findViewById(R.id.fragment_container).setBackgroundColor(0);
        }
        contentFragment.setUserVisibleHint(true);
        // An auto-login request is issued on every fragment load, not only on first creation.
        LoginManager3.getInstance().autoLogin(new LoginRequest());
    }

    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setBaseColor(R.color.reader_a1_background_color, R.color.reader_status_bar_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_listenstore);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The tab change is reported before the catalog id is read and the fragment is loaded.
        listenManager.onTabChanged();

        // A missing extra leaves catalogId null, and it is passed on unchanged to the content
        // service.
        catalogId = safeIntent.getStringExtra("catalogId");
        loadAudioStoreFragment();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        listenManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listenManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listenManager.release();
        ChildrenWatchView.clearReadStatisticCache();
    }

    /**
     * The tip offset is the reported height plus the reader_margin_m dimension. For example, 120
     * px plus a 16 px margin gives 136.
     */
    @Override
    public void callback(@NonNull Integer height) {
        if (isFinishing()) {
            AppLog2.warn3("ListenSDK_ListenStoreActivity", "callback isFinishing");
            return;
        }
        tipShown = true;
        ICatalogCommonService catalogCommonService = ComponentManager.getService(ICatalogCommonService.class);
        if (catalogCommonService != null) {
            Context context = AppContext2.getContext();
            int margin = ResUtils.getDimensionPixelOffset(context, R.dimen.reader_margin_m);
            catalogCommonService.tryShowWatchTips(this, height + margin);
        }
        ThreadPoolUtil.postToMain(this::resetTipShown);
    }

    @Override
    public void onFontScaleChange(float fontScale) {
        super.onFontScaleChange(fontScale);
        loadAudioStoreFragment();
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        super.onLocaleChange(newLocale);
        loadAudioStoreFragment();
    }

    @Override
    public void finish() {
        if (tipShown) {
            AppLog2.warn3("ListenSDK_ListenStoreActivity", "finish launchTipActivity");
            return;
        }

        super.finish();
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * fromPage is placed in the intent, but onCreate reads only catalogId from it.
     */
    public static void launchListenStoreActivity(Context context, String fromPage, String catalogId) {
        Intent intent = new Intent();
        intent.setClass(context, ListenStoreActivity.class);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("catalogId", catalogId);
        ActivityUtils2.safeStartActivity(context, intent);
    }
}
