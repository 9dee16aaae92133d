/*
 * Callback interface that receives stream items, an error or completion, plus a subscription.
 */
package unnamed;

public interface StreamObserver<T> {

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

    void onSubscribe(Subscription s);

}
