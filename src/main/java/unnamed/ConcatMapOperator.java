/*
 * Holds a source, a mapper from each item to an inner source, an error mode and a prefetch count.
 * At subscription it wires the source to a ConcatMapFlow.ConcatMapSubscriber built around the
 * downstream observer with those settings.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.ErrorMode;

public final class ConcatMapOperator<T, R> extends Observable7<R> {
    public final EventSourceLite<T> source;
    public final ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper;
    public final ErrorMode errorMode;
    public final int prefetch;

    public ConcatMapOperator(EventSourceLite<T> pSource, ThrowingFunction<? super T, ? extends EventSource3<? extends R>> pMapper, ErrorMode pEM, int pPrefetch) {
        this.source = pSource;
        this.mapper = pMapper;
        this.errorMode = pEM;
        this.prefetch = pPrefetch;
    }

    @Override
    public void subscribeActual(StreamObserver<? super R> downstream) {
        // Each subscription builds its own subscriber, so no per-subscription state is shared.
        this.source.subscribe(new ConcatMapFlow.ConcatMapSubscriber<>(downstream, this.mapper, this.prefetch, this.errorMode));
    }
}
