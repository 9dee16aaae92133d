package unnamed;

/**
 * A source that can also be had as an observable of its items (fuseToObservable never returns
 * null).
 */
public interface FusableSource<T> {
    Observable4<T> fuseToObservable();
}
