package unnamed;

/**
 * The order in which the reading core's thread pool runs queued tasks: FIFO, first queued first.
 */
public enum QueueType {
    FIFO
}
