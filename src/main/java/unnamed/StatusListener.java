/*
 * Callback that receives one of three status codes: 0, 1 or 2.
 */
package unnamed;

public interface StatusListener {

    int STATUS_FIRST = 0;

    int STATUS_SECOND = 1;

    int STATUS_THIRD = 2;

    void onStatusNotify(int type);

}
