package unnamed;

/**
 * On which thread a proxied call runs (see {@link InvokePolicyFactory}): the main thread, the main
 * thread through a hook, one named single thread, or a named thread mixed with direct calls.
 */
public enum InvokeType {
    MAIN,
    HOOK_IN_MAIN,
    SINGLE,
    HYBRID
}
