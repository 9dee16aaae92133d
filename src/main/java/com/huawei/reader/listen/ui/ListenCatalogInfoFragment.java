/*
 * Adds a floating player bar, placed on the data status layout, to a catalog fragment when
 * isHwIReaderApp is false. The fragment registers itself for all player events in onViewCreated.
 * It unregisters in onDestroyView, where it also removes the bar. The bar is shown on each resume
 * and again whenever a chapter loads. All other player callbacks do nothing.
 */
package com.huawei.reader.listen.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.content.impl.bookstore.cataloglist.CatalogInfoFragment;

import unnamed.CommonPlayerListener;
import unnamed.FloatBarHelper;
import unnamed.PlayerListenerManager;
import unnamed.AppSignatureChecker;

public class ListenCatalogInfoFragment extends CatalogInfoFragment implements CommonPlayerListener {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and uses the same guard as onViewCreated, so it undoes
        // only a registration that was actually made.
        if (!AppSignatureChecker.isHwIReaderApp()) {
            PlayerListenerManager.getInstance().unregister(PlayerListenerManager.RegisterType.ALL, this);
            FloatBarHelper.getInstance().removeFloatBarView(getDataStatusLayout());
        }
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
        // Reached only through the registration made in onViewCreated and dropped in
        // onDestroyView, so the bar is shown here only while the view exists.
        if (!AppSignatureChecker.isHwIReaderApp()) {
            FloatBarHelper.getInstance().showFloatBar(getDataStatusLayout());
        }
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

    @Override
    public void onResume() {
        super.onResume();
        // Shows the bar on every return to the foreground, not only after a chapter load event.
        if (!AppSignatureChecker.isHwIReaderApp()) {
            FloatBarHelper.getInstance().showFloatBar(getDataStatusLayout());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (!AppSignatureChecker.isHwIReaderApp()) {
            PlayerListenerManager.getInstance().register(PlayerListenerManager.RegisterType.ALL, this);
        }
    }
}
