/*
 * Mutable holder for a file's flags, path and size.
 */
package unnamed;

public class FileEntry2 {
    public int flags;
    public String path;
    public int size;
}
