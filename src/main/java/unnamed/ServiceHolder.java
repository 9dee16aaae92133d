/*
 * Exposes one shared SynchronizedLogger through a public static field.
 */
package unnamed;

public class ServiceHolder {
    public static SynchronizedLogger instance = new SynchronizedLogger();
}
