/*
 * Callback for an order query, with separate result, failure and success notifications.
 */
package unnamed;

public interface QueryOrderCallback {
    void onQueryOrderResult();

    void onFailure(String errorCode, String errorMsg);

    void onSuccess();
}
