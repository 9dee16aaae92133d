/*
 * Single-result operator that subscribes to a source emitting at most one item. It emits true when
 * that item equals the given value and false when the source completes without an item. Errors are
 * passed downstream unchanged. ContainsObserver sits between the two, forwarding disposal upstream
 * and signalling downstream exactly once per terminal event.
 */
package unnamed;

import java.util.Objects;

public final class ObservableContains<T> extends Observable6<Boolean>
    implements DataSourceProvider<T> {
    
    public final EmitterSource<T> source;
    
    public final Object value;
    
    public ObservableContains(EmitterSource<T> source, Object value) {
        this.source = source;
        this.value = value;
    }
    
    @Override
    public EmitterSource<T> source() {
        return source;
    }
    
    @Override
    public void subscribeActual(SingleResultObserver<? super Boolean> t) {
        // Each subscriber gets its own ContainsObserver, so nothing is shared between
        // subscriptions.
        source.subscribe(new ContainsObserver(t, value));
    }
    
    public static final class ContainsObserver implements ResultObserver<Object>, Disposable {
        
        public final SingleResultObserver<? super Boolean> downstream;
        
        public final Object value;
        
        public Disposable upstream;
        
        public ContainsObserver(SingleResultObserver<? super Boolean> actual, Object value) {
            this.downstream = actual;
            this.value = value;
        }
        
        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableSentinel.DISPOSED;
        }
        
        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
        
        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored, and downstream is told of the subscription, only when
            // validate accepts d against the current upstream.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                
                downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void onSuccess(Object t) {
            // The link is marked as finished before downstream is signalled.
            upstream = DisposableSentinel.DISPOSED;
            // Objects.equals lets a null target value match a null item.
            downstream.onSuccess(Objects.equals(t, value));
        }
        
        @Override
        public void onError(Throwable e) {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onError(e);
        }
        
        @Override
        public void onComplete() {
            upstream = DisposableSentinel.DISPOSED;
            // A source that completes without an item yields false rather than an error.
            downstream.onSuccess(false);
        }
    }
    
}
