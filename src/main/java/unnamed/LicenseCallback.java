package unnamed;

/**
 * Callback handed to IReaderOpenService.getLicense for the result of a book or chapter licence
 * request. No implementation calls back on it yet, so it declares no methods.
 */
public interface LicenseCallback {
}
