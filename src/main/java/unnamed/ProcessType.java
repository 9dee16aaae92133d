package unnamed;

/**
 * The kinds of process the monitor has been set up in.
 */
public enum ProcessType {
    MAIN
}
