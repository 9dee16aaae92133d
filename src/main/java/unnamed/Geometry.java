package unnamed;

/**
 * Marks a holder of cached layout geometry.
 */
public interface Geometry {
}
