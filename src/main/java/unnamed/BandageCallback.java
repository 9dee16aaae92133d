package unnamed;

/**
 * Receives the exceptions CrashBandage catches. onUncaughtExceptionHappened is the first uncaught
 * exception of a thread; onBandageExceptionHappened is each exception caught later on the main
 * thread's protected message loop.
 */
public interface BandageCallback {
    void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    void onBandageExceptionHappened(Throwable throwable);
}
