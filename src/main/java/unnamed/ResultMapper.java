/*
 * Declares nothing beyond being both a StreamObserver of T and an EventSourceLite of R.
 */
package unnamed;

public interface ResultMapper<T, R> extends StreamObserver<T>, EventSourceLite<R> {
}
