package unnamed;

/**
 * One line for the monitor log file: its kind (1 a flush marker with no text, 2 a report) and text.
 */
public class LogEntry {
    public final int type;
    public final String text;

    public LogEntry(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
