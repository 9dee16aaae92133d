package unnamed;

/**
 * Single-method hook that loads a verification library and returns its outcome as a boolean.
 */
public interface VerifyLibLoader {
    boolean loadVerifyLib();
}
