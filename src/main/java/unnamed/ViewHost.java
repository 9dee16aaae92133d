package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Lets presenters reach a Context and register for activity lifecycle callbacks.
 */
public interface ViewHost {
    Context getContext();

    /**
     * A host without a lifecycle of its own registers the presenter with the page its context is.
     */
    default void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 alPresenter) {
        Context context = getContext();
        if (context instanceof ViewHost && context != this) {
            ((ViewHost) context).addLifecyclePresenter(alPresenter);
        }
    }
}
