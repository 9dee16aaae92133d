package unnamed;

/**
 * A source of local log files, known by the name of its log.
 */
public abstract class BaseLogSource {
    public abstract String getLogName();
}
