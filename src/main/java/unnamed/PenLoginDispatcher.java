package unnamed;

public class PenLoginDispatcher {
    private static final String TAG = "PenSdk_LoginDispatchUtils";

    public static void notifyLogin(String resultCode, String desc, String accountName) {
        AppLog2.info3(TAG, "loginNotify resultCode: " + resultCode + " desc " + desc);
        // Callbacks are dispatched before the OM100 event is sent.
        dispatchLoginRequest(resultCode, desc, accountName);
        LoginLogHelper.IfType ifType = LoginLogHelper.IfType.IF_TYPE_IF2;
        LoginLogHelper.getInstance().sendOM100Event(resultCode, ifType);
    }


    /**
     * resultCode is sent as the uid and desc as the token. The account comes from
     * PenAccountManager; accountName is the login request's label (its id), by which LoginManager2 accepts
     * only the result of its current login.
     */
    public static void dispatchLoginRequest(String resultCode, String desc, String accountName) {
        // 构造请求体
        PenAccountRequest penAccountRequest = new PenAccountRequest.Builder2()
                .setUid(resultCode)
                .setToken(desc)
                .setAccount(PenAccountManager.getInstance().getAccount())
                .build();
        // 拿到这个请求体，然后处理
        LoginManager2.getInstance().onLoginCallback(penAccountRequest, accountName);
    }

    public static void configureRequest(String accessToken, String userId, String countryCode) {
        RequestConfig2 requestConfig = PenSdkManager.getRequestConfig();
        // The access token is always overwritten, even with null. A null userId or countryCode
        // keeps the earlier value.
        requestConfig.setAccessToken(accessToken);

        if (userId != null) {
            requestConfig.setUserId(userId);
        }
        if (countryCode != null) {
            requestConfig.setBeInfoCountryCode(countryCode);
        }
    }

}
