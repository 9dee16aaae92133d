/*
 * Declares two methods, each taking a tag and a message string.
 */
package unnamed;

public interface LogSink {
    void I(String tag, String message);
    void E(String tag, String message);
}
