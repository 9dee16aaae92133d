/*
 * Single-method callback that hands a string result to its implementer.
 */
package unnamed;

public interface StringCallback2 {
    void onResult(String str);
}
