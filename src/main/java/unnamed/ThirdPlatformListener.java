/*
 * Callback for third-party channel results. onThirdPlatform receives one of the PLATFORM_CODE
 * constants and the data returned by that channel as a string.
 */
package unnamed;

public interface ThirdPlatformListener {

    int PLATFORM_CODE_A = 17;
    int PLATFORM_CODE_B = 2;
    int PLATFORM_CODE_C = 3;
    int PLATFORM_CODE_D = 4;
    int PLATFORM_CODE_E = 5;
    int PLATFORM_CODE_F = 6;

    /**
     * 第三方渠道回调
     *
     * @param code 固定值参考上面第三方渠道声明
     * @param data 第三方渠道返回的数据
     */
    void onThirdPlatform(int code, String data);
}
