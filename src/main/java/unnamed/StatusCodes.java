/*
 * Three int result states: 0 while processing, 1 on success, -1 on failure.
 */
package unnamed;

public interface StatusCodes {
    /**
     * 正在处理中
     */
    int RESULT_NONE = 0;

    /**
     * 处理成功
     */
    int RESULT_OK = 1;

    /**
     * 处理失败
     */
    int RESULT_ERROR = -1;
}
