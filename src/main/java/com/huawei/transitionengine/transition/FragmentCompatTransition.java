package com.huawei.transitionengine.transition;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * for fragment transition
 */
@Keep
public class FragmentCompatTransition extends SceneTransitionBase<FragmentCompatTransition> {
    /**
     * The construction interface
     *
     * @param name This name of the implement type
     */
    public FragmentCompatTransition(String name) {
        // The adapter starts with no target names. The shared element is registered under name in
        // addTransition instead.
        super(name);
        getTransitionAdapter().getTargetNames().clear();
    }

    /**
     * Add transition data for export fragments
     * @param ft The ft your handle.
     * @param fromFragment fromFragment of jump, its view must have a transitionName.
     * @param views views mapped to the share nodes, if views is null ,do nothing.
     * @return this transition.
     */
    public FragmentCompatTransition addTransition(FragmentTransaction ft,
                                                  Fragment fromFragment,View... views) {
        // With no nodes the transaction is left untouched.
        if (isAnimNodeEmpty()) {
            return this;
        }
        mapViews(views);
        View fromView = fromFragment.getView();
        if (fromView != null) {
            // The source view must already carry a transition name.
            if (fromView.getTransitionName() == null) {
                throw new RuntimeException("The view of FromFragment should has transitionName");
            }
            // The element is registered under this transition's name, which is the name the
            // destination side is expected to use.
            ft.addSharedElement(fromView, name);
        }
        return this;
    }

    /**
     * Set the shared element enter transition of the fragments
     * @param fragments the fragments to set the transition on.
     * @return this transition.
     */
    public FragmentCompatTransition setTransition(@NonNull Fragment... fragments) {
        // All fragments share the one adapter instance.
        for (Fragment fragment : fragments) {
            fragment.setSharedElementEnterTransition(getTransitionAdapter());
        }
        return this;
    }
}
