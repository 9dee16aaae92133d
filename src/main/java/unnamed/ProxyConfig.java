package unnamed;

/**
 * On which thread a proxied object's methods run (InvokePolicyUtils picks the PolicyInvoker): the main thread, the
 * main thread through a future, one worker thread per root tag, or that worker thread plus a per-detail one.
 */
public enum ProxyConfig {
    /**
     * In the main thread.
     */
    main,

    /**
     * In the main thread, the caller waiting for the result.
     */
    hookInMain,

    /**
     * In the single worker thread of the root tag.
     */
    single,

    /**
     * In the root tag's worker thread, or one of its detail.
     */
    hybrid
}
