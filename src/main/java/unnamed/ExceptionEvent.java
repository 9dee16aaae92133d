/*
 * Immutable event carrying an exception, a caller-supplied timestamp and the source object, all
 * fixed at construction.
 */
package unnamed;

import java.util.EventObject;

public final class ExceptionEvent extends EventObject {

    // Le temps associé à l'événement.
    final public long timestamp;

    // L'exception.
    final public Exception exception;

    public ExceptionEvent(Object source,
                          long timestamp,
                          Exception e) {
        super(source);
        this.timestamp = timestamp;
        this.exception = e;
    }
}
