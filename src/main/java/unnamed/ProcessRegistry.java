package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The kinds of process in which the monitor's start tasks have run.
 */
public final class ProcessRegistry {
    public static final Set<ProcessType> processTypes = new CopyOnWriteArraySet<>();

    private ProcessRegistry() {
    }
}
