package unnamed;

/**
 * A subscription that can be disposed (stopped) once.
 */
public interface DisposeHandle {
    void dispose();

    boolean isDisposed();
}
