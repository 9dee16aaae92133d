/*
 * Provides a static close entry point that accepts an ad dialog listener.
 */
package unnamed;

public final class CloseableDefaults {
    public static void close(AdDialogListener adDialogListener) {

    }
}
