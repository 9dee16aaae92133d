package unnamed;

/**
 * The configuration that an OrderComparator is made with.
 */
public class Config {
}
