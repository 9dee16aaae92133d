/*
 * Callback pair invoked when the mode switches to paid or to free.
 */
package unnamed;

public interface FeeModeListener {

    /**
     * 变为付费模式时回调
     */
    void onChangeToFeeMode();

    /**
     * 变为免费模式时回调
     */
    void onChangeToFreeMode();
}
