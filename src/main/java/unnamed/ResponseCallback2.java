package unnamed;

/**
 * ResponseCallback2
 *
 */
public interface ResponseCallback2 {
    /**
    * 响应回调
    * @param object object
    * @param autoProcess autoProcess
    */
    void onResponse(Object object, boolean autoProcess);
}
