package unnamed;

/**
 * Implementations receive each KeywordEntry passed to emit, one call per event.
 */
public interface EventEmitter {
    /**
     * Emit an event
     *
     * @param event entry event
     */
    void emit(KeywordEntry event);
}
