package unnamed;

/**
 * Account 服务层与获取结果界面的交互接口，通过该接口回调服务层结果告知界面层
 */
public interface AccountLoadListener {

    /**
     * 加载结果回调
     *
     * @param isLogin 是否登录
     * @param isSuccess true:成功，false:失败
     */
    void onAccountLoadResult(boolean isLogin, boolean isSuccess);
}
