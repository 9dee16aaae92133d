/*
 * Callback that receives path strings through onValue and a completion signal through onFinish.
 */
package unnamed;

public interface StatusCallback2 {
    public void onValue(String path);
    public void onFinish();
}
