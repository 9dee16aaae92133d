package unnamed;

/**
 * The edit mode and selection of a download list: EditModeCallback under the name that its callers use.
 */
public interface SelectCallback extends EditModeCallback {
}
