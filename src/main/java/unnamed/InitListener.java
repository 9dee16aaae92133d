/*
 * Callback that receives an initialization result together with a search flag.
 */
package unnamed;

public interface InitListener {
    /**
     * 功能描述：初始化结果。
     */
    void onInit(boolean initResult, boolean isSearch);

}
