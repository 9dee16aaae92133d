package unnamed;

/**
 * Told when a component load ends (ComponentHolder, ComponentInfo, ComponentManager).
 */
public interface LoadListener {
    /**
     * @param success   whether the component was loaded
     * @param errorCode result code, e.g. "X00000" on success or "X00003" on failure
     */
    void onLoadFinish(boolean success, String errorCode);
}
