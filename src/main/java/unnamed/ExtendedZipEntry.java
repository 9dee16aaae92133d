/*
 * ZipEntry subclass that keeps the compression method and size in its own fields, both -1 until
 * set, instead of reading them from ZipEntry. Its setters reject negative values, and an entry
 * counts as a directory when its name ends with a slash.
 */
package unnamed;

import java.util.zip.ZipEntry;

public class ExtendedZipEntry extends ZipEntry implements FileInfo2 {

    public int method = -1;

    public long size = -1L;

    public ExtendedZipEntry() {
        this("");
    }

    public ExtendedZipEntry(String entryName) {
        super(entryName);
    }

    @Override
    public Object clone() {
        return (ExtendedZipEntry) super.clone();
    }

    public int getMethod() {
        return method;
    }

    public long getSize() {
        return size;
    }

    /**
     * For example, "docs/" is a directory and "docs/a.txt" is not.
     */
    public boolean isDirectory() {
        String entryName = getName();
        return entryName != null && entryName.endsWith("/");
    }

    public void setMethod(int method) {
        if (method < 0) {
            throw new IllegalArgumentException("ZIP compression method can not be negative: " + method);
        }
        this.method = method;
    }

    public void setSize(long size) {
        if (size < 0) {
            throw new IllegalArgumentException("Invalid entry size");
        }
        this.size = size;
    }

}
