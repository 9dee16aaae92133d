/*
 * Filters directory listings by file extension. Each accept call builds a File for the entry and
 * stores it and its hidden flag in public fields. Directories pass according to a flag; other
 * names pass when the text after their last dot, uppercased, is in a set filled from a caller's
 * array, such as one of the static lists.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;

public class FileTypeFilter implements FilenameFilter {
    public static final String[] ebookExtensions = {"EBK", "TXT", "EPUB", "CHM", "UMD", "PDF", "OPUB"};
    public static final String[] documentExtensions = {
            "EBK2", "EBK3", "TXT", "EPUB", "CHM", "UMD", "PDF", "OPUB", "DOC", "DOCX", "WPS",
            "XLS", "XLSX", "ET", "PPT", "PPTX", "DPS", "MOBI", "ZYEPUB"};
    public static final String[] imageExtensions = {"JPG", "JPEG", "PNG", "BMP"};
    public static final String[] epubExtensions = {"EPUB"};
    public HashSet<String> extensions;
    public boolean acceptDirectories = false;
    public File currentFile;
    public boolean hidden;

    public FileTypeFilter(String[] fileExtensions, boolean acceptDirs) {
        super();
        extensions = new HashSet<>();
        acceptDirectories = acceptDirs;
        if (fileExtensions != null) {
            extensions.addAll(Arrays.asList(fileExtensions));
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        // currentFile and hidden are overwritten on every call, so they describe only the entry
        // checked most recently.
        currentFile = new File(dir + File.separator + name);
        hidden = currentFile.isHidden();
        if (currentFile.isDirectory()) {
            return acceptDirectories;
        }

        // For "a.tar.epub" the text after the last dot is "epub", which contains turns into
        // "EPUB". A name with no dot is rejected.
        int i = name.lastIndexOf('.');

        if (i != -1) {
            int len = name.length();
            return contains(name.subSequence(i + 1, len).toString());
        }
        return false;
    }

    /**
     * Only the query is uppercased, not the stored set, so an array entry such as "pdf" never
     * matches.
     */
    public boolean contains(String ext) {
        return extensions.contains(ext.toUpperCase());
    }
}
