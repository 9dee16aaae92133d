/*
 * Narrows the inherited callback so that its result is marked non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback12<T> extends ResultCallback11<T> {
    @Override
    void callback(@NonNull T result);
}
