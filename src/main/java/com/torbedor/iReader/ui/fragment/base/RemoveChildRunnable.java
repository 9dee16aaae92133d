/*
 * Re-enables back handling on the listener's container, then removes the listener's view through
 * the container's fragment-destroying removeViewInLayout.
 */
package com.torbedor.iReader.ui.fragment.base;

public class RemoveChildRunnable implements Runnable {
    public final BackAnimationListener listener;
    public RemoveChildRunnable(BackAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FragmentViewContainer.setBackAllowed(listener.container,true);
        listener.container.removeViewInLayout(listener.view);
    }
}
