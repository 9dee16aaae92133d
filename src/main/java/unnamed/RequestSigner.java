package unnamed;

/**
 * Marks a cloud request that is signed with the session: CloudRequest adds the session headers
 * (x-sidVer, x-sidTime) only to requests that implement it.
 */
public interface RequestSigner {
}
