package unnamed;

/**
 * A sample of the process's CPU figures, such as its time at each CPU frequency.
 */
public interface ProcInfo {
}
