package unnamed;

/**
 * Workload category; each constant's comment names its kind of work.
 */
public enum ThreadType {

    /**
     * Type of io task, store, get, parse
     */
    IO,

    /**
     * Type of thread is light weight, few cpu, no io
     */
    LIGHT_WEIGHT,

    /**
     * Type of thread is time critical
     */
    TIME_SENSITIVE,

    /**
     * Type of thread is cpu consuming
     */
    CPU,

}
