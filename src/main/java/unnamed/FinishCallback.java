/*
 * Single-method callback that receives a ResultHolder2 once an operation finishes.
 */
package unnamed;

public interface FinishCallback {
    void onFinish(ResultHolder2 resultHolder);
}
