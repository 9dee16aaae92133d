/*
 * Abstract holder for a stats file: the constructor sets the path, while the File and the last
 * StatInfo start null and are left for subclasses or callers to set.
 */
package unnamed;

import java.io.File;

public abstract class BaseStatFile {

    public File mFile = null;
    public String mPath = null;
    public StatInfo mLastInfo = null;

    public BaseStatFile(String path) {
        mPath = path;
    }

    @Override
    public String toString() {
        return "BaseStatFile{" +
                "mPath='" + mPath + '\'' +
                ", mFile=" + mFile +
                ", mLastInfo=" + mLastInfo +
                '}';
    }
}
