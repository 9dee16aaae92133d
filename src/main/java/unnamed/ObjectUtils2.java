package unnamed;

public class ObjectUtils2 {
    /**
     * Shared sentinel instance, usable where a non-null marker object is needed.
     */
    public static final Placeholder PLACEHOLDER = new Placeholder();

    /**
     * Tells whether or not 2 objects (which can be null) are equal.
     *
     * @param oneObj the 1st object (can be null)
     * @param twoObj the 2nd object (can be null)
     * @return {@code true} if the 2 objects are equal.
     */
    public static boolean isEqual(Object oneObj, Object twoObj) {
        // Identity covers the case where both are null. Otherwise the first argument's equals
        // decides, so a null first argument only equals null.
        return (oneObj == twoObj) || ((oneObj != null) && oneObj.equals(twoObj));
    }

    /**
     * Place holder class.
     *
     */
    public static class Placeholder {
    }
}
