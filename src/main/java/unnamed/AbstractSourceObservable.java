/*
 * Base for operators built over one upstream Observable7: the constructor rejects a null source,
 * and source() hands that same instance back.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractSourceObservable<T, R> extends Observable7<R> implements SourceProvider3<T> {
    public final Observable7<T> source;

    public AbstractSourceObservable(Observable7<T> source) {
        this.source = Objects.requireNonNull(source, "source is null");
    }

    @Override
    public final EventSourceLite<T> source() {
        return source;
    }
}
