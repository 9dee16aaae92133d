/*
 * Callback that receives an AccountSession whenever it changes.
 */
package unnamed;

public interface ChangeListener {
    void onChanged(AccountSession accountSession);
}
