/*
 * Receives UI-requested HTTP results tagged with whether cache or network supplied them.
 */
package unnamed;

public interface UiHttpEventListener {

    /**
     *  来自UI端请求
     */
    void onUIHttpEvent(String reqTag, String key, ResultFormat format, Object result, DataSource2 source);

    enum DataSource2 {
        Cache, Net
    }

}
