/*
 * Status values are Strings, so compare them with equals rather than ==.
 */
package unnamed;

public interface StatusCodes2 {
    public static final String STATUS_INVALID = "-1";
    public static final String STATUS_DEFAULT = "0";
    public static final String STATUS_ACTIVE = "1";
    public static final String STATUS_PENDING = "2";
}
