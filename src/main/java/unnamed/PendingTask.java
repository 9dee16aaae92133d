package unnamed;

/**
 * A task waiting in ObjectRegistry's shared list.
 */
public interface PendingTask {
}
