package unnamed;

/**
 * The result that a ResultProvider hands out.
 */
public interface Result {
}
