/*
 * No-argument callback, invoked when some piece of work finishes.
 */
package unnamed;

public interface OnFinishListener2 {
    void onFinish();
}
