package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * 只保留可读文件的file filter
 *
 */
public class ReadPermissionFilter extends AbstractFileFilter implements Serializable {

    /**
     * Serialization version
     */
    public static final long serialVersionUID = 3179904805251622989L;

    /**
     * Singleton instance of readable filter
     */
    public static final FileAndNameFilter CAN_READ = new ReadPermissionFilter();

    /**
     * Singleton instance of not readable filter
     */
    public static final FileAndNameFilter CANNOT_READ = new CannotReadFilter(CAN_READ);

    /**
     * Singleton instance of read-only filter
     */
    public static final FileAndNameFilter READ_ONLY = new ReadOnlyFilter(CAN_READ, WritableFileFilter.CANNOT_WRITE);

    @Override
    public boolean accept(File file) {

        return file.canRead();

    }

}
