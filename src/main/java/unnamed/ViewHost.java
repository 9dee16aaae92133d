package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Lets presenters reach a Context and register for activity lifecycle callbacks.
 */
public interface ViewHost {
    Context getContext();

    void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 alPresenter);
}
