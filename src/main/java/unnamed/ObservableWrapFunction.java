/*
 * Stateless singleton function that wraps an EmitterSource in a new SingleToObservable4. The
 * static instance() casts the one raw instance to any element type, so all callers share it.
 */
package unnamed;

public enum ObservableWrapFunction implements ThrowingFunction<EmitterSource<Object>, EventSourceLite<Object>> {
    INSTANCE;

    @SuppressWarnings("unchecked")
    public static <T> ThrowingFunction<EmitterSource<T>, EventSourceLite<T>> instance() {
        return (ThrowingFunction) INSTANCE;
    }

    @Override
    public EventSourceLite<Object> apply(EmitterSource<Object> single) {
        return new SingleToObservable4<Object>(single);
    }
}
