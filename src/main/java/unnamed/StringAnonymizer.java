/*
 * Delegates anonymize to UrlMasker.mask and returns its result unchanged.
 */
package unnamed;

public abstract class StringAnonymizer {
    public static String anonymize(String input) {
        return UrlMasker.mask(input);
    }
}
