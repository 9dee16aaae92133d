package unnamed;

/**
 * 商品订单判断开关
 */
public interface OrderDialogSwitch {

    /**
     * 是否开启弹窗
     */
    boolean enableShowOrderDialog();
}
