package unnamed;

/**
 * Pairs a network-type provider with a log sink; subclasses supply both.
 */
public abstract class ServiceProvider {

    public NetworkTypeProvider primary;

    public LogSink secondary;

    public abstract NetworkTypeProvider getPrimary();

    public abstract LogSink getSecondary();

}
