package unnamed;

/**
 * Told around the shelf's refresh after books were moved to a folder: before it starts, and after it has ended (the
 * moving page then closes).
 */
public interface MoveDismissCallback {
    void doDismissPrev();

    void doDismissPost();
}
