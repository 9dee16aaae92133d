package unnamed;

/**
 * Receives the events of a {@link BaseHttpRequest} (the event codes that the request sends, such as
 * 0 for a failure, 5 for a string body and 6 for downloaded data; the data depends on the event).
 */
public interface HttpEventListener {

    /**
     * @param request the request that sends the event
     * @param event   the event code
     * @param data    the event's data
     */
    void onHttpEvent(BaseHttpRequest request, int event, Object data);
}
