package unnamed;

/**
 * 定义可取消的任务
 *
 */
public interface CancelableTask extends Cancelable3 {

    /**
     * 任务是否已取消/关闭
     *
     * @return {@code true} if this task has been canceled, {@code false} otherwise
     */
    boolean isCanceled();

    /**
     * 取消/关闭当前任务
     *
     */
    void cancel();
}
