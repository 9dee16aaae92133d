package unnamed;

/**
 * 支付处理器接口
 */
public interface PaymentHandler {

    /**
     * 根据鉴权信息 处理支付流程
     * @param authInfo 鉴权信息
     * @param payCallback 支付回调
     */
    void pay(final AuthInfo authInfo, final PayCallback payCallback);

}
