package unnamed;

/**
 * Errors that must never be swallowed by a callback's error handling.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    /**
     * Rethrows the throwable when it is fatal (the VM is out of memory or broken, a thread is
     * being killed, a class could not be linked).
     */
    public static void throwIfFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
        if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        }
        if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }
}
