/*
 * Narrows FileTypeFilter. A name must first pass the parent's extension and directory check, and
 * then either contain fileName or have exactly fileName before its last dot.
 */
package unnamed;

import java.io.File;

public class NameFilter extends FileTypeFilter {
    public String fileName;
    public boolean containsMode = false;


    public NameFilter(boolean containsMode, String chapter, String[] extensions,
                      boolean showDirectories) {
        super(extensions, showDirectories);
        this.fileName = chapter;
        this.containsMode = containsMode;
    }

    @Override
    public boolean accept(File dir, String name) {
        boolean accepted = super.accept(dir, name);
        if (accepted) {
            if (containsMode) {
                //  文件包含该名称就返回成功，-1表示不存在
                return name.indexOf(fileName) >= 0;
            } else {
                // In exact mode, ch1.txt with fileName ch1 gives index 3 and matches. A name like
                // .txt (index 0) or a name with no dot (index -1) never matches.
                int index = name.lastIndexOf(".");
                if (index > 0 && name.subSequence(0, index).equals(fileName)) {
                    return true;
                }
                return false;
            }
        }
        return accepted;
    }
}
