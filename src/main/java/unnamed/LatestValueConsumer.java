/*
 * Remembers the most recent Disposable passed to accept, replacing any earlier one.
 */
package unnamed;

public final class LatestValueConsumer implements ThrowingConsumer<Disposable> {
    public Disposable disposable;

    @Override
    public void accept(Disposable disposable) {
        this.disposable = disposable;
    }
}
