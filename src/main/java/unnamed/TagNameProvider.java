package unnamed;

/**
 * The Tag Provider Interface for create TagName
 *
 */
public interface TagNameProvider {
    /**
     * Get pre-defined Tag which is used to recognise different kind of receiver.
     *
     * @return The pre-defined Tag of receiver
     */
    String getTagName();
}
