package unnamed;

/**
 * The result type of ActionListener.onResult. Nothing in the code builds, delivers or reads one
 * (no listener implements onResult), so it has no members yet.
 */
public class ActionResult {
}
