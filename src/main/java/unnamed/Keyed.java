package unnamed;

/**
 * A value that is known by a key (KeyHolder keeps it as a string).
 */
public interface Keyed {
}
