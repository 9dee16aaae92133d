package unnamed;

/**
 * Callback types of the image loading of the reader widgets.
 */
public final class BaseImageLoader {

    private BaseImageLoader() {
    }

    /**
     * Hears a loaded bitmap or the failure; the callback that {@link ReaderImageLoader} takes.
     */
    public interface FailureCallback extends ReaderImageUtils.BitmapCallback {
    }
}
