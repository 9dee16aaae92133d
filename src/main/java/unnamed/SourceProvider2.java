/*
 * A one-method contract supplying a non-null SourceSubscriber.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SourceProvider2 {
    @NonNull
    SourceSubscriber source();
}
