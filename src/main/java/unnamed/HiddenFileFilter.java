/*
 * File filter that accepts a file exactly when File.isHidden reports it hidden. It is exposed as
 * the shared HIDDEN instance, and VISIBLE is built by wrapping HIDDEN in a CannotReadFilter.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

public class HiddenFileFilter extends AbstractFileFilter implements Serializable {
    public static final FileAccessPolicy HIDDEN = new HiddenFileFilter();
    public static final FileAccessPolicy VISIBLE;

    public static final long serialVersionUID = 8930842316112759062L;

    static {
        VISIBLE = new CannotReadFilter(HIDDEN);
    }

    @Override
    public boolean accept(File file) {
        return file.isHidden();
    }
}
