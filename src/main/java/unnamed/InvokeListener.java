/*
 * Receives one call's thread, class, method name, target and arguments.
 */
package unnamed;

public interface InvokeListener {
    boolean onInvoke(Thread thread, String className, String methodName, Object target, Object[] args);
}
