/*
 * Accepts a path only when File.isFile is true, so directories and missing paths are rejected, and
 * the shared FILE instance serves every caller.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * 仅过滤文件，不过滤文件夹的Filter
 */
public class FileOnlyFilter2 extends AbstractFileFilter implements Serializable {

    /**
     * Singleton instance of file only filter.
     */
    public static final FileAndNameFilter FILE = new FileOnlyFilter2();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }

    public static final long serialVersionUID = 5345244090827540862L;
}
