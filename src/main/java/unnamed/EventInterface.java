package unnamed;

/**
 * A request event of the HTTP layer, known by its event id.
 */
public interface EventInterface {

    /** The id of the event (the interface it calls). */
    String getEventID();
}
