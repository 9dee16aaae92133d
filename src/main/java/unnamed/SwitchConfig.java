package unnamed;

public interface SwitchConfig {
    /**
     * 是否打开
     * @param pResult 参数名
     */
    boolean isSwitchOn(String pResult);

    /**
     * 某个存在组中的配置参数，是否打开
     * @param pResult 配置参数
     * @param pResult2 组的名称
     *  @return 返回是或否
     */
    boolean isSwitchOnFor(String pResult, String pResult2);

    /**
     * 是否打开
     * @return 返回值
     */
    boolean isFeatureEnabled(String pResult);

    /**
     * 是否可调试
     * @return 返回信息
     */
    boolean isDebugEnabled(String pResult);

    /**
     *   是否打开日志记录获取
     * @param pResult 打开日志的标签
     * @return 返回是或否
     */
    boolean getLogTypeSwitch(String pResult);

    /**
     * 是否打开某个服务
     * @param pResult 服务名称
     * @return pResult 返回是或否
     */
    boolean getServiceSwitch(String pResult);
}
