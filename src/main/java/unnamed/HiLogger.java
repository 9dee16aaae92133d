package unnamed;

/**
 * Records problems of the CHM decoder: a level (1 for an error), the module and step, and the message.
 * The records go to the app log.
 */
public final class HiLogger {
    public static final int LEVEL_ERROR = 1;

    private static final HiLogger INSTANCE = new HiLogger();

    private HiLogger() {
    }

    public static HiLogger getInstance() {
        return INSTANCE;
    }

    public void set(int level, String module, String step, String message) {
        String text = module + "." + step + ": " + message;
        if (level == LEVEL_ERROR) {
            AppLog2.e(module, text);
        } else {
            AppLog2.i(module, text);
        }
    }
}
