package unnamed;

import androidx.annotation.NonNull;

/**
 * Hands a view to its owner, e.g. when the audio float bar is created, shown or hidden.
 */
public interface ViewCallback<V> {
    void callback(@NonNull V view);
}
