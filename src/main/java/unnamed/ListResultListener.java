package unnamed;

import java.util.List;

/**
 * 结果监听
 *
 */
public interface ListResultListener<T> {
    /**
     * 回调获取结果
     *
     * @param dataSize 数据量
     * @param datas 结果数据
     * @param status 状态
     * @param code 结果码
     */
    void onFinish(int dataSize, List<T> datas, int status, int code);

    /**
     * 错误
     *
     * @param error 错误码
     */
    void onError(String error);
}
