/*
 * Callback with a tag that is told about a reflective method call, with its target and arguments.
 */
package unnamed;

import java.lang.reflect.Method;

public interface MethodInvocationCallback {
    String getTag();

    void invoke(Object obj, Method method, Object[] args);
}
