package unnamed;

/**
 * Outcome of the real-name check that comes before writing a comment: VerifyDialogCallback under
 * the name that its callers use.
 */
public interface RealNameVerifyListener extends VerifyDialogCallback {
}
