package unnamed;

/**
 * Result point listener
 *
 */
public interface ResultPointListener {

    /**
     * Add a possible result Point
     *
     * @param point Point you found
     */
    void foundPossibleResultPoint(ScanPoint point);
}
