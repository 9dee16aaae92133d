/*
 * Supplies a non-null EventSource3 of T through source().
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SourceProvider<T> {

    @NonNull
    EventSource3<T> source();
}
