/*
 * Decides whether a path names an existing, non-empty file whose extension is one of four accepted
 * book formats.
 */
package unnamed;

import com.torbedor.iReader.tools.FILE;

public class CollectableFileChecker {

    /**
     * @param strFilePathName 传入文件绝对路径
     * @return 传入文件是否存在、非空且为 ebk3、ebk2、epub 或 zyepub 文档
     */
    public static boolean shouldCollect(String strFilePathName) {
        boolean isCollectable = false;
        // The null test runs first so the FILE helpers never get a null path. A missing or empty
        // file gives false before the extension is read.
        if (strFilePathName != null && FILE.isExist(strFilePathName) && FILE.getSize(strFilePathName) > 0) {
            String ext = FILE.getExt(strFilePathName);
            // The extensions are compared with equals, so the text from getExt must match exactly,
            // including case.
            isCollectable = "ebk3".equals(ext) || "ebk2".equals(ext) || "epub".equals(ext) || "zyepub".equals(ext);
        }
        return isCollectable;
    }
}
