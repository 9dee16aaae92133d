package unnamed;

/** 
 * 广告状态回调通知
 */
public interface AdListener2 {

    /** 
     * 广告展示回调
     *
     * @param ifFullScreenAd 展示标志
     */
    void onAdShowed(boolean ifFullScreenAd);

    /** 
     * 广告点击回调
     *
     * @param x 点击参数
     */
    void onAdClick(int x);

    /** 
     * 广告消失回调
     */
    void onAdDismissed();
}
