package unnamed;

/**
 * A registration on the event bus for a set of actions (ActionRegistry) under the name that the
 * catalogue page uses.
 */
public interface EventRegisterHandler extends ActionRegistry {
}
