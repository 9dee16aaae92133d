/*
 * Holds one task's version, type, name, offsets, byte size, flags and path.
 */
package unnamed;

public class TaskInfoHolder {
    public int version;

    public int type;

    public String name;

    public int startOffset;

    public int  endOffset;

    public int sizeBytes;

    public int flags;


    public String path;
}
