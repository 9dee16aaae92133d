/*
 * Single-method callback that an operation calls to report it has ended.
 */
package unnamed;

public interface OnFinishListener3 {
    /**
     * 结束回调
     */
    void onFinish();

}
