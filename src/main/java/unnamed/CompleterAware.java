/*
 * Receives a ResultCallback9 completer for results of type T; attaching may throw.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface CompleterAware<T> {
    void attachCompleter(@NonNull ResultCallback9<T> completer) throws Exception;
}
