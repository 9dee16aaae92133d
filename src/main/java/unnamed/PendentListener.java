package unnamed;

/**
 * Told when the floating pendant picture is clicked or closed (the listener that PendentView takes).
 */
public interface PendentListener extends PendentImageListener {
}
