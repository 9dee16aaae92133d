/*
 * Callback interface that receives the changed BeInfo value as a string.
 */
package unnamed;

public interface BeInfoListener {
    void onBeInfoChanged(String beInfoString);
}
