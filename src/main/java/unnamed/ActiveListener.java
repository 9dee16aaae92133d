package unnamed;

/**
 * Told by a ComponentInfo when the component has become active (at once when it already is).
 */
public interface ActiveListener {
    void onActive();
}
