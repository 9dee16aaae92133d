package unnamed;

/**
 * Marks the object that a page holds to be called back later.
 */
public interface CallbackHolder {
}
