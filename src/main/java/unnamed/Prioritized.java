package unnamed;

/**
 * Something that sorts by its priority (PrioritizedDefaults holds the interface's default methods: priority 0,
 * lower priority first).
 */
public interface Prioritized extends Comparable<Prioritized> {
    int getPriority();
}
