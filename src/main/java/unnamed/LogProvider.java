package unnamed;

/**
 * A source of log lines that the log reader can be pointed at; each provider is known by its name.
 */
public abstract class LogProvider {
    public abstract String getName();
}
