package unnamed;

/**
 * Interface to implement to define functionality triggered upon the method enter and return events.
 */
public interface MethodHookCallback {

    /**
     * This method is triggered when the hooked method returns.
     *
     * @param thisPointer the object the hooked method was invoked on; null for static method
     * @param result      the result of the hooked method invocation
     * @param clazz       the class of the hooked method
     * @param method      the name of the hooked method
     * @param descriptor  the descriptor of the hooked method
     * @param methodPath  the full path of the hooked method
     * @param arguments   the arguments of the hooked method invocation
     */
    void onMethodReturn(Object thisPointer, Object result, final String clazz, final String method, final String descriptor, final String methodPath, Object... arguments);

    /**
     * This method is triggered when the execution of a hooked method starts.
     *
     * @param thisPointer the object the hooked method was invoked on; null for static method
     * @param clazz       the class of the hooked method
     * @param method      the name of the hooked method
     * @param descriptor  the descriptor of the hooked method
     * @param methodPath  the full path of the hooked method
     * @param arguments   the arguments of the hooked method invocation
     */
    void onMethodEnter(Object thisPointer, final String clazz, final String method, final String descriptor, final String methodPath, Object... arguments);
}
