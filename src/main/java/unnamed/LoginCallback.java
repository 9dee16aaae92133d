package unnamed;

import com.huawei.login.HWAccountInfo;

/**
 * 登录回调
 */
public interface LoginCallback {

    /**
     * 登录结果回调
     *
     * @param accountInfo 返回的数据
     * @param errorCode   错误码
     * @param errorMsg    错误码描述
     */
    void loginResult(HWAccountInfo accountInfo, int errorCode, String errorMsg);
}
