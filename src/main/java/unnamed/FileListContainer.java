/*
 * Holds a public list of files and a list of integer ids, built by passing an empty string to
 * BaseStatFile.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表及其对应id列表的容器
 */
public class FileListContainer extends BaseStatFile
{
    public List<File> files = new ArrayList<File>();

    public List<Integer> ids = new ArrayList<Integer>();

    public FileListContainer() {
        super("");
    }

}
