/*
 * Backs the listen tab on top of the shared catalog list fragment. It supplies the
 * AudioStoreHeader's top view as the list header and keeps its own copy of the catalog position.
 * It subscribes to tab-switch and float-bar result events in initEvents and unregisters them in
 * onDestroy. Pause and destroy are forwarded to the header helper. onResume reloads the catalogs
 * and refreshes the language label when a shared-preference flag asks for it, and a font scale
 * change closes open dialogs.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.view.TopUtilView;

import unnamed.ActionRegistry;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.AudioStoreHeader;
import unnamed.CommonParams2;
import unnamed.DefaultHolder;
import unnamed.EventMessage;
import unnamed.FloatUtils;
import unnamed.ModuleInfo;
import unnamed.NetworkDialogHelper;
import unnamed.NewUserGuideHelper;
import unnamed.NewUserGuideView;
import unnamed.PlayTimesIdUtils;
import unnamed.PlayerResultCodeHelper;
import unnamed.SpUtils;
import unnamed.StringUtils4;

/**
 * Feature: Listen tab page
 *
 */
public class AudioStoreFragment extends BaseCatalogListFragment implements NewUserGuideView {
    public ActionRegistry subscriber;

    /**
     * Mirrors the position given to setCatalogPosition, so float-bar results can be matched to
     * this tab.
     */
    public int catalogPosition;

    /**
     * Created with the fragment as its host; every header-related call below goes through this
     * helper.
     */
    public AudioStoreHeader topViewHelper = new AudioStoreHeader(this);

    /**
     * Font scale when the header was created, used to detect font scale changes
     */
    public float initialFontScale;

    /**
     * Not configuring Home_Search
     *
     * @return 8
     */
    @Override
    public int getSearchViewVisibility() {
        // createHeaderView reads this value; GONE is what lets it return the header view.
        return View.GONE;
    }

    @Override
    public void setCatalogPosition(int position) {
        super.setCatalogPosition(position);
        catalogPosition = position;
    }

    @Override
    public void prepareNewUserGuide() {
        //do nothing
    }

    @Nullable
    @Override
    public View createHeaderView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = topViewHelper.getTopUtilView();
        // Stores the scale at header creation, so onConfigurationChanged can tell a font scale
        // change from other changes.
        initialFontScale = getResources().getConfiguration().fontScale;
        // With this class's GONE value the header is returned. An override that returns any other
        // visibility makes this method return null.
        if (getSearchViewVisibility() != View.GONE) {
            return null;
        }
        return view;
    }

    public View getTopView() {
        return topViewHelper.getTopUtilView();
    }

    @Override
    public View inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.inflate(inflater, container, savedInstanceState);
        // The attach listener is added only in the listen SDK build, and only when the superclass
        // produced a view.
        if (AppSignatureChecker.isListenSDK() && view != null) {
            // keep the top activity in sync while the view is attached
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    PlayerResultCodeHelper.getInstance().setTopActivity(getActivity());
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    PlayerResultCodeHelper.getInstance().setTopActivity(null);
                }
            });
        }
        return view;
    }

    /**
     * Tab id of the audio store
     *
     * @return tab id
     */
    @Override
    @NonNull
    public String getTabMethod() {
        return "Sound";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog2.i("Content_BookStore_AudioStoreFragment", "audio store fragment attach");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On a scale change the dialogs are closed and the new scale is stored. Later changes are
        // compared with the latest scale: 1.0 to 1.15 closes the dialogs, while a rotation that
        // keeps 1.15 leaves them open.
        if (!FloatUtils.isEqual(initialFontScale, newConfig.fontScale)) {
            NetworkDialogHelper.getInstance().dismissDialog();
            // Font scale changed, close the purchase order dialog
            PlayTimesIdUtils.closePurchaseOrderDialog();
            initialFontScale = newConfig.fontScale;
        }

        // The instanceof check guards the cast. changeSpace then runs on every configuration
        // change, not only on font changes.
        if (topViewHelper.getTopUtilView() instanceof TopUtilView) {
            ((TopUtilView) topViewHelper.getTopUtilView()).changeSpace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the header helper and dismisses any network dialog after the superclass
        // teardown.
        topViewHelper.onFragmentDestroy();
        NetworkDialogHelper.getInstance().dismissDialog();

        // The null check covers a fragment whose initEvents never ran. Clearing the field stops a
        // second onDestroy from unregistering again.
        if (subscriber != null) {
            subscriber.unregister();
            subscriber = null;
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        super.onEventMessageReceive(eventMessage);

        String message;
        // The branches only choose a log message. A tab switch to any tab other than "Sound"
        // returns with no log. A float-bar result returns when its position differs from
        // catalogPosition; a missing extra reads as -1, so it is only logged if catalogPosition is
        // also -1.
        if (StringUtils4.isEqual("MainActivity_action_tab_switch", eventMessage.getAction())) {
            if (!StringUtils4.isEqual(eventMessage.getStringExtra("MainActivity_action_tab_id"), "Sound")) {
                return;
            }

            message = "onEventMessageReceive : show float bar";
        } else if (StringUtils4.isEqual("Audio_float_bar_data_get_result_action", eventMessage.getAction())) {
            if (eventMessage.getIntExtra("Audio_float_bar_catalog_position", -1) != catalogPosition) {
                return;
            }

            message = "onEventMessageReceive same position";
        } else {
            message = "other message";
        }

        AppLog2.i("Content_BookStore_AudioStoreFragment", message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog2.i("Content_BookStore_AudioStoreFragment", "onHiddenChanged" + hidden);
        // Only when the fragment becomes visible does it reset the common page parameters and move
        // focus to the header view.
        if (!hidden) {
            CommonParams2.setCommonParamBundle("1", CommonParams2.getMemPageId());
            topViewHelper.getTopUtilView().requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        topViewHelper.onFragmentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog2.i("Content_BookStore_AudioStoreFragment", "onResume");
        // A one-shot flag that defaults to false. The catalogs are reloaded and the flag is reset,
        // so the next resume skips this, and the header's language text is updated from the same
        // preferences file.
        if (SpUtils.getBoolean("user_sp", "is_refresh_audio_store", false)) {
            reloadCatalogs();
            SpUtils.put("user_sp", "is_refresh_audio_store", false);
            topViewHelper.setLanguageText(SpUtils.getString("user_sp", "language_display_short_name"));
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Both actions are added before register, since they define which event messages
        // onEventMessageReceive receives.
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
        subscriber.addAction("MainActivity_action_tab_switch");
        subscriber.addAction("Audio_float_bar_data_get_result_action");
        subscriber.register();
    }

    @Override
    public void configureModuleInfo(@NonNull ModuleInfo.ModuleInfoBuilder moduleInfoBuilder) {
        moduleInfoBuilder.setModuleName("fragment/main/audio_store");
    }

    @Override
    public void showNewUserGuide(NewUserGuideHelper.GuideType tipType) {
        //do nothing
    }
}
