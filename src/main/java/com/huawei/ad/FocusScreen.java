/*
 * Static entry point that forwards each call unchanged to the object returned by
 * FocusScreenManager.Instance(); this class keeps no state of its own. Callers use it to show
 * splash or focus-screen ads, to read the manager's status flags, to pass lifecycle events
 * through, and to register or remove linked-media state listeners. Each method looks the manager
 * up afresh, so any rules about call order are the manager's.
 */
package com.huawei.ad;

import android.view.View;

import com.huawei.ad.api.Task;
import com.huawei.ad.bean.LinkedSplashAdWrapper;
import com.huawei.ad.iwrapper.ILinkedMediaStateWrapperListener;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public class FocusScreen {
    public static void addEvent(Task task) {
        FocusScreenManager.Instance().addEvent(task);
    }

    @VersionCode(785)
    public static void addLinkedMediaStateWrapperListener(ILinkedMediaStateWrapperListener iLinkedMediaStateWrapperListener) {
        FocusScreenManager.Instance().addLinkedMediaStateWrapperListener(iLinkedMediaStateWrapperListener);
    }

    @VersionCode(785)
    public static LinkedSplashAdWrapper getLinkedSplashAdWrapper() {
        return FocusScreenManager.Instance().getLinkedSplashAdWrapper();
    }

    public static int getType() {
        return FocusScreenManager.Instance().getType();
    }

    @VersionCode(785)
    public static boolean isNullWithAdEntity() {
        return FocusScreenManager.Instance().isNullWithAdEntity();
    }

    public static boolean isPlaying() {
        return FocusScreenManager.Instance().isPlaying();
    }

    public static boolean isShown() {
        return FocusScreenManager.Instance().isShown();
    }

    public static boolean isSuccess() {
        return FocusScreenManager.Instance().isSuccess();
    }

    /**
     * This lifecycle hook maps to the manager's resumeView, not to a method named onResume; onStop
     * likewise maps to stopView.
     */
    public static void onResume() {
        FocusScreenManager.Instance().resumeView();
    }

    public static void onStop() {
        FocusScreenManager.Instance().stopView();
    }

    public static void release() {
        FocusScreenManager.Instance().release();
    }

    @VersionCode(779)
    public static void removeAd() {
        FocusScreenManager.Instance().removeAd();
    }

    @VersionCode(785)
    public static void removeLinkedMediaStateWrapperListener(ILinkedMediaStateWrapperListener iLinkedMediaStateWrapperListener) {
        FocusScreenManager.Instance().removeLinkedMediaStateWrapperListener(iLinkedMediaStateWrapperListener);
    }

    public static void setShown(boolean shown) {
        FocusScreenManager.Instance().setShown(shown);
    }

    public static void showFocusScreenAd() {
        FocusScreenManager.Instance().showFocusScreenAd();
    }

    /**
     * Returns whatever boolean the manager's showSplashAd reports for the given view; this class
     * adds no check on the view argument.
     */
    public static boolean showSplashAd(View view) {
        return FocusScreenManager.Instance().showSplashAd(view);
    }
}
