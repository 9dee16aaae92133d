package unnamed;

/**
 * A part of the APM set-up that wraps the APM SDK's delegate (see ApmDelegateWrapper).
 */
public interface ApmComponent {
}
