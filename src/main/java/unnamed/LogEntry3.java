package unnamed;

import java.util.logging.Level;

/**
 * holds a log entry: a level and a message
 *
 */
public class LogEntry3 {

    /**
     * Fields are public and mutable, so the getters are not the only way to read or change them.
     */
    public Level level;
    public String message;

    public LogEntry3(Level level, String message) {
        this.level = level;
        this.message = message;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
