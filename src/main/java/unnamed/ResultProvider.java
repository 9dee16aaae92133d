package unnamed;

/**
 * Supplies a Result on demand through its single get method.
 */
public interface ResultProvider {
    Result get();
}
