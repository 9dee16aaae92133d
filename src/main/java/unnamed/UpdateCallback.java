package unnamed;

/**
 * 通知获取结果
 */


public interface UpdateCallback
{
    /**
     * 获取结果回调
     * @param packResult 结果
     * @param b 标志位
     * @param data 返回数据
     */
    public void update(ObserverList packResult, boolean b, Object data);
}
