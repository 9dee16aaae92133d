/*
 * Supplies a non-null EmitterSource of T to whoever asks for one.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface DataSourceProvider<T> {

    @NonNull
    EmitterSource<T> source();
}
