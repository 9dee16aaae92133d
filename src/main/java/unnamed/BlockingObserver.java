/*
 * Keeps each onNext value; onError clears it, stores the error, then calls countDown, which onNext
 * never does.
 */
package unnamed;

public final class BlockingObserver<T> extends BlockingSubscriber<T> {
    @Override
    public void onError(Throwable error) {
        this.value = null;

        this.error = error;


        countDown();
    }

    @Override
    public void onNext(T value) {
        this.value = value;
    }
}
