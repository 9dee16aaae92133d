package unnamed;

/**
 * A request event of the HTTP layer, known by its event id.
 */
public interface EventInterface {

    /** The id of this request event (one per request). */
    String getEventID();
}
