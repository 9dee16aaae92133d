package unnamed;

/**
 * The object that ProducedObjectFactory makes, a new one on each call.
 */
public class ProducedObject {
}
