/*
 * Abstract holder for a LogSink and a NetworkTypeProvider, returned by subclasses.
 */
package unnamed;

public abstract class ServiceProvider {

    public LogSink primary;

    public NetworkTypeProvider secondary;

    public abstract LogSink getPrimary();

    public abstract NetworkTypeProvider getSecondary();

}
