/*
 * A file filter used only for its side effect. It deletes a file if its name has no ".bin" or no
 * numeric prefix before it, or if the time held in that number above its low 16 bits is at least
 * seven days old. It always returns false, so a listing through it collects nothing.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class ExpiredHeaderFilter implements FileFilter {
    public ExpiredHeaderFilter(ApmHeaderStore store) {

    }

    @Override
    public boolean accept(File pathname) {
        boolean bDelete = false;
        try {
            String name = pathname.getName();
            int suffixIndex = name.lastIndexOf(".bin");
            if (suffixIndex != -1) {
                String id = name.substring(0, suffixIndex);
                long currentTimeMillis = System.currentTimeMillis();
                // A non-numeric prefix throws here, and the catch then marks the file for
                // deletion.
                long timeStamp = Long.parseLong(id);
                if (timeStamp < 0) {
                    timeStamp = 0L;
                } else {
                    timeStamp = timeStamp >> 16;// the id keeps the time above its low 16 bits
                }
                bDelete = currentTimeMillis - timeStamp >= 604800000L;// 7 days
            } else {
                bDelete = true;
            }
        } catch (Throwable exception) {
            bDelete = true;
        }
        if (bDelete) {
            if (ApmDebug.isDebug()) {
                ApmLogger.log(HeaderCacheKeys.TAG, "deleteExpireHeader:" + pathname.getName());
            }
            CollectionUtils3.deleteFile(pathname);
        }
        return false;
    }
}
