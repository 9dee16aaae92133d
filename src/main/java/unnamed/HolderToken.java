package unnamed;

/**
 * The token that only a holder's own code can make, so that nothing else constructs it.
 */
public final class HolderToken {
}
