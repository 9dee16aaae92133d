package unnamed;

/**
 * Marks an object that may be handed to the logger.
 */
public interface Loggable {
}
