package unnamed;

/**
 * The process-wide registry that keyed tasks look up (under LOCK) once they have run.
 */
public final class TaskRegistry {
    public static final Object LOCK = new Object();

    public static final class Holder {
        public static final TaskRegistry INSTANCE = new TaskRegistry();
    }
}
