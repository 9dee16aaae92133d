/*
 * Reports load success, or failure with an integer code.
 */
package unnamed;

public interface LoadCallback {
    /**
     * 加载完成.
     */
    void onSuccess();

    /**
     * 加载失败.
     */
    void onFailed(int code);
}
