package unnamed;

/**
 * Root of the counters (AtomicCounter keeps its count in an AtomicInteger).
 */
public abstract class CounterBase {
}
