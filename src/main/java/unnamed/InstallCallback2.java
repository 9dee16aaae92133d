package unnamed;

/**
 * 插件安装回调接口
 */
public interface InstallCallback2 {
    /**
     * 插件安装成功
     */
    void onInstallSuccess();

    /**
     * 插件安装失败
     * @param code 错误码
     */
    void onInstallFailed(int code);
}
