package unnamed;

/**
 * Told of the heap dumps that DumpChecker starts (it keeps one; no call of it is written).
 */
public interface DumpListener {
}
