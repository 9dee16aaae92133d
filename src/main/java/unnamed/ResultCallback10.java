package unnamed;

/**
 * A one-method callback that hands back a RequestData result.
 */
public interface ResultCallback10 {

    /**
     * 结果回调
     * @param data 数据对象
     */
    public void onResult(RequestData data);

}
