package unnamed;

import com.torbedor.iReader.account.AuthToken;

/**
 * 授权统计信息接口
 */
public interface AuthCallback {
    /**
     * 开始发送请求
     */
    void onStart();

    /**
     * 授权完成
     *
     * @param isSuccess   true:表示授权完成，拿到token，false:未拿到token
     * @param resultCode  结果码
     * @param token       授权后的凭据
     * @param resultDesc  成功或失败的描述
     */
    void onComplete(boolean isSuccess, int resultCode, AuthToken token,
                    String resultDesc);
}
