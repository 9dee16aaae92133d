/*
 * Catalog list fragment for the audio tab. Its header is the top utility view with a quick-play
 * image view added to it, and a bottom float bar is kept in step with the catalog page being
 * shown. Event-bus messages for tab switches and float-bar data results are subscribed to in
 * onViewInflated and released in onDestroy. The other lifecycle callbacks pass on to the top view
 * helper, the float bar and the quick-play view. A font scale is saved when the header is built
 * and checked again on each configuration change. In listen-SDK mode, attaching or detaching the
 * content view sets or clears the player manager's top activity.
 */
package com.huawei.reader.content.impl.cataloglist.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.QuickPlayImageView;
import com.huawei.reader.hrwidget.view.TopUtilView;

import java.lang.ref.WeakReference;

import unnamed.AudioFloatBarHelper;
import unnamed.DialogManager;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.FilterLoadContract;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NumberUtils;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.PurchaseOrderUtils;
import unnamed.ScrollToTopCallback;
import unnamed.StringUtils;
import unnamed.TopViewHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioStoreFragment extends BaseCatalogListFragment implements FilterLoadContract.FilterLoadCallback, ScrollToTopCallback {

    private static final String TAG = "Content_BookStore_AudioStoreFragment";

    /**
     * Both helpers are built in the constructor with this fragment, so they exist before any
     * lifecycle callback uses them.
     */
    public TopViewHelper topViewHelper;

    public QuickPlayImageView quickPlayView;

    public AudioFloatBarHelper floatBar;

    /**
     * Root view returned by onCreateViewImpl; getParentView hands it out only when it is a
     * ViewGroup.
     */
    public View contentView2;

    /**
     * Page index last passed to onPageChanged; float-bar result messages for any other page are
     * ignored.
     */
    public int catalogPosition;

    /**
     * Created and registered in onViewInflated; stays null until then, and is unregistered and
     * cleared in onDestroy.
     */
    public EventSubscriber subscriber2;

    /**
     * Font scale baseline, set when the header is built and replaced after each scale change.
     */
    public float fontScale;

    public AudioStoreFragment() {
        topViewHelper = new TopViewHelper(this);
        floatBar = new AudioFloatBarHelper(this);
    }

    @Override
    @NonNull
    public String getTabMethod() {
        // Same tab id that onEventMessageReceive compares against to decide when to animate the
        // float bar.
        return "Sound";
    }

    @Nullable
    @Override
    public View createHeaderView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        // The quick-play view joins the top utility view hidden; its click listener gets the
        // activity only through a weak reference, so the view does not strongly hold the activity.
        TopUtilView topUtilView = topViewHelper.getTopUtilView();
        quickPlayView = new QuickPlayImageView(getContext());
        quickPlayView.setId(R.id.content_audio_quick_play_id);
        topUtilView.addChildView(quickPlayView);
        quickPlayView.setClickListener(new WeakReference<>(getActivity()));
        ViewUtils.setVisibility(quickPlayView, View.GONE);
        quickPlayView.initQuickViewStatus();

        // Saves the current scale so onConfigurationChanged can tell a real font-size change from
        // other configuration changes.
        Configuration configuration = getResources().getConfiguration();
        fontScale = configuration.fontScale;
        return topUtilView;
    }

    @Override
    public View onCreateHeaderView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so this hook adds no header view of its own.
        return null;
    }

    /**
     * The header, footer and content bound callbacks are left empty.
     */
    @Override
    public void onHeaderBound(View header) {

    }

    @Override
    public void onFooterBound(View footer) {

    }

    @Override
    public void onContentBound(View content) {

    }

    @Override
    public void onPageChanged(int pageIndex) {
        super.onPageChanged(pageIndex);
        // Saved before the float-bar update so later data-result messages can be matched to this
        // page.
        catalogPosition = pageIndex;
        // The float bar's dependent view is shown only when the new page has content.
        floatBar.setDependViewVisible(!isCurrentPageEmpty(pageIndex));
    }

    @Override
    public ViewGroup getParentView() {
        // Returns null, after logging, when the content view is missing or is not a ViewGroup.
        if (contentView2 instanceof ViewGroup) {
            return (ViewGroup) contentView2;
        }
        Logger.e(TAG, "parent view is not viewGroup");
        return null;
    }

    public TopUtilView getTopView() {
        return topViewHelper.getTopUtilView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.i(TAG, "audio store fragment attach");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dialogs are closed only when the scale really changes; for example 1.0 to 1.3 closes
        // both, while a rotation with an unchanged scale leaves them open.
        if (!NumberUtils.isEqual(fontScale, newConfig.fontScale)) {
            DialogManager.getInstance().dismissDialog();
            PurchaseOrderUtils.closePurchaseOrderDialog();
            // Stored after closing so the next change is compared with the new scale.
            fontScale = newConfig.fontScale;
        }
    }

    @Override
    public View onCreateViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView2 = super.onCreateViewImpl(inflater, container, savedInstanceState);
        // Keeps a named reference to the fragment for the anonymous listener below.
        AudioStoreFragment fragmentStore = this;
        // The listener is added only in listen-SDK mode and only when the base class returned a
        // view.
        if (ListenSdkUtils.isListenSDK() && contentView2 != null) {
            contentView2.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Each attach makes the fragment's activity the player's top activity; each
                    // detach clears it.
                    PlayerManager.getInstance().setTopActivity(fragmentStore.getActivity());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    PlayerManager.getInstance().setTopActivity(null);
                }
            });
        }
        return contentView2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topViewHelper.onFragmentDestroy();
        // floatBar is set in the constructor; the null check only guards this call.
        if (floatBar != null) {
            floatBar.onDestroy();
        }
        PlayerManager.getInstance().cancelDialog();
        // subscriber2 is null if onViewInflated never ran; clearing it after unregister stops a
        // second unregister.
        if (subscriber2 != null) {
            subscriber2.unregister();
            subscriber2 = null;
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        super.onEventMessageReceive(eventMessage);
        // Tab switches animate the float bar only when the selected tab id is "Sound".
        if (StringUtils.isEqual("MainActivity_action_tab_switch", eventMessage.getAction())) {
            String tabId = eventMessage.getStringExtra("MainActivity_action_tab_id");
            if (StringUtils.isEqual(tabId, "Sound")) {
                floatBar.startBottomFloatAnimate(false);
                Logger.i(TAG, "onEventMessageReceive : show float bar");
            }
        } else if (StringUtils.isEqual("Audio_float_bar_data_get_result_action", eventMessage.getAction())) {
            // A message without a position carries -1. A missing result flag reads as false and
            // hides the dependent view.
            int catalogPositionTep = eventMessage.getIntExtra("Audio_float_bar_catalog_position", -1);
            if (catalogPositionTep == this.catalogPosition) {
                floatBar.setDependViewVisible(
                    eventMessage.getBooleanExtra("Audio_float_bar_data_get_result", false));
            }
        } else {
            Logger.i(TAG, "other message");
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering or leaving multi-window mode marks the quick-play view as foreground in both
        // cases.
        if (quickPlayView != null) {
            quickPlayView.setForeground(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        topViewHelper.onFragmentPause();
        floatBar.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        floatBar.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop switch the quick-play view's foreground state on and off; the view is
        // null until the header is built.
        if (quickPlayView != null) {
            quickPlayView.setForeground(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (quickPlayView != null) {
            quickPlayView.setForeground(false);
        }
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // The float bar is set up with the context and callback first, and only then gets its
        // colour and message receiver. The subscriber registers after both actions have been
        // added.
        floatBar.onViewFirstCreated(getContext(), getBottomFloatBarCallback());
        floatBar.setBackgroundColor(R.color.launch_main_tab_background_color);
        floatBar.registerMessageReceiver();
        subscriber2 = EventBus.getInstance().getSubscriber(this);
        subscriber2.addAction("MainActivity_action_tab_switch");
        subscriber2.addAction("Audio_float_bar_data_get_result_action");
        subscriber2.register();
    }

    @Override
    public void scrollToTop() {
    }
}
