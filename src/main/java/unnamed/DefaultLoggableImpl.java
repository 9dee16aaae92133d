/*
 * A Loggable implementation that adds no members of its own.
 */
package unnamed;

public class DefaultLoggableImpl implements Loggable {
}
