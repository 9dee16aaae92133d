package unnamed;

/**
 * Marks a source of the JSON events that the listener hub hands on.
 */
public interface EventSource2 {
}
