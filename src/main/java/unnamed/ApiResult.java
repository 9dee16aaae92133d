/*
 * Plain response holder that pairs a return code and message with a payload of type T.
 */
package unnamed;

public class ApiResult<T> {
    /**
     * 返回码
     */
    public int code;
    /**
     * 响应消息
     */
    public String message;
    /**
     * 响应数据
     */
    public T data;
}
