package unnamed;

/**********************************************
 * 类描述：可回收对象的约定
 *
 */
public interface Recyclable {

    /**
     * 回收资源时的回调
     */
    void onRecyle();
}
