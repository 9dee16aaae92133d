/*
 * Callback that receives either an integer result on completion or a failure message.
 */
package unnamed;

public interface ResultCallback23 {
    void onComplete(int result);

    void onFailed(String message);
}
