/*
 * Search result screen for the listen SDK. The constructor fixes the book_type argument and marks
 * the search as hosted by the SDK. The ui mode in VipResources comes from the host app info on
 * attach and resume and is reset to 0 on pause and detach. When the created view is a FrameLayout,
 * the app is the listen SDK and isHwIReaderApp is false, an inner listener is registered that
 * shows the float bar over rootLayout on each chapter load. The bar is also shown on resume, and
 * onDestroyView unregisters the listener and removes the bar.
 */
package com.huawei.reader.listen.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.content.impl.search.view.SearchResultFragment;

import unnamed.AppContext3;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.CommonPlayerListener;
import unnamed.FloatBarHelper;
import unnamed.PlayerListenerManager;
import unnamed.VipResources;

public class SearchFragment extends SearchResultFragment {
    /**
     * Null when the cast in onCreateView yields null; each lifecycle step that touches the float
     * bar checks it first.
     */
    public FrameLayout rootLayout;
    /**
     * Assigned only when registration happens, so onDestroyView unregisters that same instance.
     */
    public FloatBarPlayerListener playerListener;

    public SearchFragment() {
        // Arguments are set in the constructor, before any attach, with book_type always 2; the
        // parent search is also marked as SDK hosted.
        Bundle bundleCreateSafely = new Bundle();
        bundleCreateSafely.putInt("book_type", 2);
        setArguments(bundleCreateSafely);
        VipResources.setUiMode(getUiModeFromAppInfo());
        setSdkHostSearch(true);
    }

    private int getUiModeFromAppInfo() {
        // Falls back to 0, the same mode written on pause and detach, when the host app info is
        // null.
        int uiMode = 0;
        if (AppContext3.getInstance().getHwAppInfo() != null) {
            uiMode = AppContext3.getInstance().getHwAppInfo().getUserUiMode();
        }
        return uiMode;
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach so the parent's attach code already runs with the host mode.
        VipResources.setUiMode(getUiModeFromAppInfo());
        super.onAttach(context);
        Logger.i("ListenSDK_SearchFragment", "onAttach");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        FrameLayout frameLayout = CastUtils.cast(view, FrameLayout.class);
        this.rootLayout = frameLayout;
        // Both conditions, listen SDK and not isHwIReaderApp, must hold. The same three checks
        // repeat in onResume and onDestroyView, so the bar is handled only when this listener
        // exists.
        if (frameLayout != null && AppSignatureChecker.isListenSDK() && !AppSignatureChecker.isHwIReaderApp()) {
            this.playerListener = new FloatBarPlayerListener();
            PlayerListenerManager.getInstance().register(PlayerListenerManager.RegisterType.ALL, this.playerListener);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.rootLayout != null && AppSignatureChecker.isListenSDK() && !AppSignatureChecker.isHwIReaderApp()) {
            PlayerListenerManager.getInstance().unregister(PlayerListenerManager.RegisterType.ALL, this.playerListener);
            FloatBarHelper.getInstance().removeFloatBarView(this.rootLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.i("ListenSDK_SearchFragment", "onDetach");
        // Resets the mode to 0 on leaving, undoing the value set on attach.
        VipResources.setUiMode(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("ListenSDK_SearchFragment", "onPause");
        // Pause also resets to 0; onResume puts the host mode back before calling super.onResume.
        VipResources.setUiMode(0);
    }

    @Override
    public void onResume() {
        VipResources.setUiMode(getUiModeFromAppInfo());
        super.onResume();
        if (this.rootLayout != null && AppSignatureChecker.isListenSDK() && !AppSignatureChecker.isHwIReaderApp()) {
            FloatBarHelper.getInstance().showFloatBar(this.rootLayout);
        }
        Logger.i("ListenSDK_SearchFragment", "onResume");
    }

    public class FloatBarPlayerListener implements CommonPlayerListener {
        public FloatBarPlayerListener() {
        }

        @Override
        public void onPlayerBufferUpdate(@NonNull CommonChapterInfo commonChapterInfo, int progress, int total) {
        }

        @Override
        public void onPlayerCacheAvailable(@NonNull CommonChapterInfo commonChapterInfo, long cachedSize) {
        }

        @Override
        public void onPlayerCompletion(@NonNull CommonChapterInfo commonChapterInfo) {
        }

        @Override
        public void onPlayerLoadSuccess(@NonNull CommonChapterInfo commonChapterInfo) {
            // Uses the outer rootLayout, which is non-null whenever this listener was registered.
            FloatBarHelper.getInstance().showFloatBar(SearchFragment.this.rootLayout);
        }

        @Override
        public void onPlayerPause(@NonNull CommonChapterInfo commonChapterInfo) {
        }

        @Override
        public void onPlayerPrepare(boolean isPlayable) {
        }

        @Override
        public void onPlayerResultCode(@NonNull CommonChapterInfo commonChapterInfo, int resultCode) {
        }

        @Override
        public void onPlayerServiceClosed() {
        }

        @Override
        public void onPlayerSwitchNotify(CommonChapterInfo commonChapterInfo, @NonNull CommonChapterInfo commonChapterInfo2) {
        }
    }
}
