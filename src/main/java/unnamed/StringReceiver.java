/*
 * Single-method callback that hands a string result to its implementer.
 */
package unnamed;

public interface StringReceiver {
    void onResult(String str);
}
