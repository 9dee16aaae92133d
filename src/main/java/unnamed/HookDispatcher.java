/*
 * Static entry points that forward method-enter and method-return events, with owner, names,
 * signature, object type and arguments, to one shared MethodHookHandler.
 */
package unnamed;

import com.d.pluginlib.annotation.IgnoreMethodHook;

@IgnoreMethodHook
public class HookDispatcher {
    public static final MethodHookCallback handler = new MethodHookHandler();

    public static void enter(Object owner, String className, String methodName, String methodSignature, String objType, Object... args) {
        handler.onMethodEnter(owner, className, methodName, methodSignature, objType, args);
    }

    public static void exit(Object owner, Object result, String className, String methodName, String methodSignature, String objType, Object... args) {
        handler.onMethodReturn(owner, result, className, methodName, methodSignature, objType, args);
    }
}
