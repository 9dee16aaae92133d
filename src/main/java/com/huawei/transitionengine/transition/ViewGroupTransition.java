/*
 * Animates a scene change inside a group by giving the exiting view, and after the new layout the
 * entering view, the same transition name, which the adapter installed in the constructor requires
 * before it treats a captured view as a target.
 */
package com.huawei.transitionengine.transition;

import android.transition.Scene;
import android.transition.TransitionManager;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

@Keep
public class ViewGroupTransition extends SceneTransitionBase<ViewGroupTransition> {
    public ViewGroupTransition(@NonNull String name) {
        super(name);
        setTransitionAdapter(new TransitionAdapter() {
            @Override
            public boolean hasView(TransitionValues values) {
                // Narrows the superclass check to views whose transition name equals name, so only
                // the two views that go tags are matched.
                return super.hasView(values) && name.equals(values.view.getTransitionName());
            }
        });
    }

    public void go(final ViewGroup group, final View exitScene,
                   final View enterScene, @Nullable View... views) {
        // Nothing runs when no animation nodes are set; exitScene is named before
        // TransitionManager.go, so it carries the name when start values are captured.
        if (isAnimNodeEmpty()) {
            return;
        }
        mapViews(views);
        final Scene scene = new Scene(group, enterScene);
        ViewCompat.setTransitionName(exitScene, name);
        // hand the shared transition name to the entering view once the new scene is laid out
        group.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes it fire once, so later layouts of the group
                // leave names alone.
                group.removeOnLayoutChangeListener(this);
                ViewCompat.setTransitionName(enterScene, name);
            }
        });
        TransitionManager.go(scene, getTransitionAdapter());
    }
}
