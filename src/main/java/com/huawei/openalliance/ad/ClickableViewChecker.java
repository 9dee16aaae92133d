/*
 * Recognises the SDK's own ad views (interstitial, reward, splash and linked splash video) among a
 * view's ancestors. The class set is filled once when the class loads. isClickableView tests one
 * parent against it with isInstance, so subclasses match too, and hasClickableParent walks up to
 * five ancestors.
 */
package com.huawei.openalliance.ad;

import android.view.View;
import android.view.ViewParent;

import com.huawei.openalliance.ad.views.PPSInterstitialView;
import com.huawei.openalliance.ad.views.PPSRewardView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.openalliance.ad.views.SplashLinkedVideoView;

import java.util.HashSet;
import java.util.Set;

public abstract class ClickableViewChecker {
    /**
     * A shared, mutable static set: any class added here is also treated as an ad view by
     * ClickInfoCollector's ancestor walk.
     */
    public static Set<Class<?>> viewClasses = new HashSet<>();

    static {
        viewClasses.add(PPSInterstitialView.class);
        viewClasses.add(PPSRewardView.class);
        viewClasses.add(SplashLinkedVideoView.class);
        viewClasses.add(PPSSplashView.class);
    }

    /** Looks at up to five ancestors for one of the known ad views. */
    public static boolean hasClickableParent(View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        // Returns false as soon as the hierarchy ends, and an ad view six or more levels up is
        // never found.
        for (int i = 0; i < 5; i++) {
            if (parent == null) {
                return false;
            }
            if (isClickableView(parent)) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public static boolean isClickableView(ViewParent viewParent) {
        for (Class<?> cls : viewClasses) {
            // Null entries in the set are skipped rather than failing the isInstance call.
            if (cls != null && cls.isInstance(viewParent)) {
                AdLogger.debug("BaseTrackerUtil", "parent instanceof %s", cls.getSimpleName());
                return true;
            }
        }
        return false;
    }
}
