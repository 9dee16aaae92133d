/*
 * Declares paired add and remove operations for ActivityResultListener objects, leaving duplicates
 * and ordering to implementations.
 */
package unnamed;

/**
 * Activity结果回调的注册与移除
 */
public interface ResultListenerRegistry {
    void addResultInterface(ActivityResultListener resultInterface);
    void removeResultInterface(ActivityResultListener resultInterface);

}
