package unnamed;

/**
 * A tab page that can show what a push message opens (its tab and catalog): PushOpenListener under the
 * name that its callers use.
 */
public interface PushOpenHandler extends PushOpenListener {
}
