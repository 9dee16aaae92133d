/*
 * Declares a single callback for reporting a message, an exception and an integer level.
 */
package unnamed;

public interface ErrorReporter {

    void reportError(String msg, Exception e, int level);

}
