/*
 * Implemented by objects that can report their ExposureUtil visibility source.
 */
package unnamed;

public interface VisibilitySourceProvider {
    ExposureUtil.VisibilitySource getVisibilitySource();
}
