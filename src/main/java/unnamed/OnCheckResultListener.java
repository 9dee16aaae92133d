/*
 * Single callback reporting a change of checked state.
 */
package unnamed;

public interface OnCheckResultListener {
    /**
     * 选中项改变
     *
     */
    void onCheckResult(boolean isChecked);
}
