package unnamed;

/**
 * Base of the subjects: a source that is also an observer, so what it receives is passed on to
 * its own subscribers. The state checks report whether anyone listens and how it terminated.
 *
 * @param <T> the value type
 */
public abstract class Observable3<T> extends Observable4<T> implements ReactiveObserver<T> {

    /**
     * @return true when the subject has subscribers
     */
    public abstract boolean hasObservers();

    /**
     * @return the error the subject terminated with, or null
     */
    public abstract Throwable getThrowable();

    /**
     * @return true when the subject terminated with an error
     */
    public abstract boolean hasThrowable();

    /**
     * @return true when the subject completed normally
     */
    public abstract boolean hasComplete();

    /** This subject behind a wrapper that lets several threads signal it (SerializedSubject). */
    public final Observable3<T> toSerialized() {
        if (this instanceof SerializedSubject) {
            return this;
        }
        return new SerializedSubject<T>(this);
    }
}
