/*
 * Callback that receives a result as a key plus JSON text.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(String callbackKey, String jsonData);
}
