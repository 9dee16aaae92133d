package unnamed;

/**
 * What the network state monitors (NetworkStateMonitor, NetworkStateMonitor2) tell when the
 * connectivity changed: NetworkChangeMonitor implements it and passes itself to them.
 */
public interface NetworkChangeNotifier extends NetworkChangeListener {
}
