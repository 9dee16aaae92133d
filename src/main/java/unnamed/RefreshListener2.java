/*
 * Callback interface with a single no-argument onRefresh hook.
 */
package unnamed;

public interface RefreshListener2 {
    /**
     * 刷新
     */
    void onRefresh();
}
