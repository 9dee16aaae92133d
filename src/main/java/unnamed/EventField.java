package unnamed;

/**
 * A field of a traced event, written to the event stream by its code.
 */
public class EventField {
    /**
     * Code of the field in the stream (one byte).
     */
    public int code;
}
