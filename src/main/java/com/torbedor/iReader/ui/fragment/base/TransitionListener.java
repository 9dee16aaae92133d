/*
 * Callbacks for the start, cancellation and end of a transition.
 */
package com.torbedor.iReader.ui.fragment.base;

public interface TransitionListener {
    void onTransitionStart();

    void onTransitionCancel();

    void onTransitionEnd();
}
