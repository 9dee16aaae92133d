package unnamed;

/**
 * Receives the events of an {@link HttpsChannelRequest} or {@link HttpPoster}: the event code and its
 * data, without the request (which these channels keep to themselves).
 */
public interface HttpEventListener2 {

    /**
     * @param event the event code
     * @param data  the event's data
     */
    void onHttpEvent(int event, Object data);
}
