package unnamed;

/**
 * What an {@link OperatorLift} puts between its downstream observer and its source: given the
 * downstream observer, the observer that the source is to signal.
 */
@FunctionalInterface
public interface LiftFunction {
    RxObserverCallback apply(RxObserverCallback observer) throws Throwable;
}
