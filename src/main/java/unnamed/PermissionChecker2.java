package unnamed;

/**
 * Implementations decide from the caller's uid and pid alone.
 */
public interface PermissionChecker2 {
    /**
     * Query whether has permission
     *
     * @param identity Caller's identity info.
     * @return whether identity is allowed.
     */
    boolean isAllowed(ProcessIdentity identity);
}
