/*
 * Holds a static no-op default body for notifyParamsChanged.
 */
package unnamed;

public final class ParamsChangedDefaults {
    /** notifyParamsChanged 的默认实现，不做任何事 */
    public static void $default$notifyParamsChanged(LayoutHost paramsState) {}
}
