package unnamed;

/** The data-center route an AppConfig is set to; AppConfig only stores and hands it back. */
public final class RoutePolicy {
}
