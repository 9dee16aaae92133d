/*
 * Holds the upstream subscribe source passed to the constructor and returns it unchanged from
 * source(), for an observable of another element type.
 */
package unnamed;

public abstract class AbstractSourceWrapper<T, R> extends Observable4<R> implements SourceSupplier<T> {
    
    public final OnSubscribeSource<T> source;

    public AbstractSourceWrapper(OnSubscribeSource<T> sourceArg) {
        source = sourceArg;
    }

    @Override
    public final OnSubscribeSource<T> source() {
        return source;
    }
}
