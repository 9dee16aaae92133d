/*
 * Accepts files by byte length against a non-negative threshold. With acceptLarger, the
 * one-argument default, a file passes when its length is at least size, otherwise only when it is
 * below; for size 100, a 100-byte file passes only in the first mode.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

public class FileSizeFilter extends AbstractFileFilter implements Serializable {
    public static final long serialVersionUID = 7388077430788600069L;
    public final boolean acceptLarger;
    public final long size;

    public FileSizeFilter(long size) {
        this(size, true);
    }

    public FileSizeFilter(long size, boolean acceptLarger) {
        if (size < 0L)
            throw new IllegalArgumentException("The size must be non-negative");
        this.size = size;
        this.acceptLarger = acceptLarger;
    }

    @Override
    public boolean accept(File file) {
        boolean smaller = file.length() < size;
        return acceptLarger ? !smaller : smaller;
    }

    @Override
    public String toString() {
        String conditionText = acceptLarger ? ">=" : "<";
        return super.toString() + "(" + conditionText + size + ")";
    }
}
