/*
 * Holds one process-wide flag; it is volatile, so a write on one thread is seen by reads on
 * others.
 */
package unnamed;

public class GlobalFlags {
    public static volatile boolean initialized = false;

}
