package unnamed;

/**
 * A file filter that also filters by folder and name: FileAndNameFilter under the name that its callers use.
 */
public interface FileAccessPolicy extends FileAndNameFilter {
}
