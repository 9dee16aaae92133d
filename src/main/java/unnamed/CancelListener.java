package unnamed;

/**
 * 取消监听器
 */
public interface CancelListener {
    /**
     * 已取消时回调
     */
    void onCanceled();
}
