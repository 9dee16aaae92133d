package com.huawei.transitionengine.transition;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * for fragment transition
 */
@Keep
public class FragmentTransition extends SceneTransitionBase<FragmentTransition> {
    public LifecycleEventObserver fromObserver;
    public LifecycleEventObserver toObserver;

    /**
     * The construction interface
     *
     * @param name This name of the implement type
     */
    public FragmentTransition(String name) {
        super(name);
        // Hooks the destination fragment: on create it gets the adapter as its shared-element
        // enter transition; on start its root view is tagged with name so it matches the element
        // added to the transaction.
        toObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                Fragment toFragment = (Fragment) source;
                if (event.equals(Lifecycle.Event.ON_CREATE)) {
                    toFragment.setSharedElementEnterTransition(getTransitionAdapter());
                } else if (event.equals(Lifecycle.Event.ON_START)) {
                    View view = toFragment.getView();
                    if (view != null) {
                        ViewCompat.setTransitionName(view, name);
                    }
                }
            }
        };
        // Tags the source fragment's root view with name each time it starts, so returning to it
        // keeps the name the transaction maps.
        fromObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_START)) {
                    View view = ((Fragment) source).getView();
                    if (view != null) {
                        ViewCompat.setTransitionName(view, name);
                    }
                }
            }
        };
    }

    /**
     * Add transition data for import fragments
     *
     * @param ft           The ft your handle.
     * @param fromFragment fromFragment of jump.
     * @param toFragment   toFragment of your jump.
     * @param views        views mapped to the share nodes, if views is null ,do nothing.
     * @return this transition.
     */
    public FragmentTransition addTransition(FragmentTransaction ft,
                                            Fragment fromFragment, Fragment toFragment, View... views) {
        if (isAnimNodeEmpty()) {
            return this;
        }
        mapViews(views);
        View fromView = fromFragment.getView();
        if (fromView != null) {
            ViewCompat.setTransitionName(fromView, name);
            ft.addSharedElement(fromView, name);
        }
        // Removing and then adding makes the lifecycle replay events up to the current state. A
        // fragment that is already created or started still gets its adapter and name, and an
        // observer is never registered twice.
        fromFragment.getLifecycle().removeObserver(fromObserver);
        fromFragment.getLifecycle().addObserver(fromObserver);
        toFragment.getLifecycle().removeObserver(toObserver);
        toFragment.getLifecycle().addObserver(toObserver);
        return this;
    }

    /**
     * Add transition data for export fragments
     * @param ft The ft your handle.
     * @param fromFragment fromFragment of jump, its view must have a transitionName.
     * @param views views mapped to the share nodes, if views is null ,do nothing.
     * @return this transition.
     */
    public FragmentTransition addTransition(FragmentTransaction ft,
                                                  Fragment fromFragment,View... views) {
        if (isAnimNodeEmpty()) {
            return this;
        }
        mapViews(views);
        View fromView = fromFragment.getView();
        if (fromView != null) {
            if (fromView.getTransitionName() == null) {
                throw new RuntimeException("The view of FromFragment should has transitionName");
            }
            ft.addSharedElement(fromView, fromView.getTransitionName());
        }
        return this;
    }

    /**
     * Set the shared element enter transition of the fragments
     *
     * @param fragments the fragments to set the transition on
     * @return this transition
     */
    public FragmentTransition setTransition(@NonNull Fragment... fragments) {
        // All fragments share the one adapter instance.
        for (Fragment fragment : fragments) {
            fragment.setSharedElementEnterTransition(getTransitionAdapter());
        }
        return this;
    }

}
