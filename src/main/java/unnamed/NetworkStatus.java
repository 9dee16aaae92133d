package unnamed;

/**
 * 判断网络状态
 */
public interface NetworkStatus {

    String TAG = "INetwork";

    /**
     * 更新网络连接状态
     *
     * @param wifiConnInner  true:wifi通畅
     * @param mobileConnInner 是否有效移动网通畅
     */
    void updateConn(boolean wifiConnInner, boolean mobileConnInner, boolean ethernetConnInner, boolean bluetoothConnInner, boolean isNetworkConnected);

    /**
     * 是否wifi通畅
     *
     * @return true:wifi通畅
     */
    boolean isWifiConnInner();

    /**
     * 是否wifi通畅
     *
     * @return true:wifi通畅
     */
    boolean isWifiConnForce();

    /**
     * 是否移动网络通畅
     *
     * @return true:移动网络通畅
     */
    boolean isMobileConnInner();

    /**
     * 是否移动网络通畅
     *
     * @return true:移动网络通畅
     */
    boolean isMobileConnForce();

    /**
     * The ethernet, network and bluetooth checks follow the same Inner and Force pairing as the
     * wifi and mobile methods above.
     */
    boolean isEthernetForce();

    boolean isEthernetConnInner();

    boolean isNetworkConnInner();

    boolean isNetworkConnForce();

    boolean isBluetoothConnInner();

    boolean isBluetoothConnForce();

    String getNetworkChangeCallbackInfoInner();

}
