/*
 * Single-method callback that hands an intercepted Exception to its implementer.
 */
package unnamed;

public interface InterceptExceptionListener2 {
    void throwInterceptException(Exception e);
}
