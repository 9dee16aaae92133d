package unnamed;

/**
 * Interface implemented by other components of the calling module to handle
 * connection results.<br>
 * 由调用模块的其它各组件实现, 用于处理连接结果的接口
 *
 */
public interface ResultCallback21<T> {
	/**
	 * Interface return success.<br>
	 * 接口返回成功
	 */
	int RESULT_OK = 0;

	/**
	 * Interface return failure.<br>
	 * 接口返回失败
	 */
	int RESULT_ERROR = -1;

    /**
     * Called when a request execution completes.<br>
     * 请求执行完成时被调用
     *
     * @param result 接口返回给调用模块的数据对象
     *
     * @param errCode Return error code.<br>
     * 返回的错误码
     */
    void onCallback(T result,int errCode);
}
