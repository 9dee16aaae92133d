package unnamed;

/**
 * A screen whose network requests carry its tag, so that they can be cancelled together when it goes away.
 */
public interface NetTagProvider {
    String getNetWorkTag();
}
