/*
 * Binds the encrypted preferences base to the fixed request-configuration file name.
 */
package unnamed;

/**
 * 请求相关配置
 */
public abstract class RequestConfig extends EncryptedPreferences {
    /**
     * 文件名
     */
    private static final String FILE_NAME = "pensdk_request_config";

    public RequestConfig() {
        super(FILE_NAME);
    }
}
