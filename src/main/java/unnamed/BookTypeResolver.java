package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

/**
 * One row of the local file browser: a file or folder with its book type (from the file extension),
 * or a label row (mUIType 1) that heads a group of rows. Also maps extensions to the book type codes
 * that the reader uses (1 txt, 2 umd, 3 chm, 4 html, 5 epub, 8 ebk2, 9 ebk3, 12 pdf, 14-22 office,
 * 23 opub, 24 serialized epub, 25 mobi).
 */
public class BookTypeResolver implements BookFile {

    public static final int UI_TYPE_CONTENT = 0;

    public static final int UI_TYPE_LABEL = 1;

    public static final int TYPE_UNKNOWN = 0;

    public static final int TYPE_TXT = 1;

    public static final int TYPE_UMD = 2;

    public static final int TYPE_CHM = 3;

    public static final int TYPE_HTML = 4;

    public static final int TYPE_EPUB = 5;

    public static final int TYPE_EBK2 = 8;

    public static final int TYPE_EBK3 = 9;

    public static final int TYPE_PDF = 12;

    public static final int TYPE_DOC = 14;

    public static final int TYPE_DOCX = 15;

    public static final int TYPE_WPS = 16;

    public static final int TYPE_XLS = 17;

    public static final int TYPE_XLSX = 18;

    public static final int TYPE_ET = 19;

    public static final int TYPE_PPT = 20;

    public static final int TYPE_PPTX = 21;

    public static final int TYPE_DPS = 22;

    public static final int TYPE_OPUB = 23;

    public static final int TYPE_ZYEPUB = 24;

    public static final int TYPE_MOBI = 25;

    public File mFile;

    /** File name with its extension; a folder's name. */
    public String mFileName;

    /** Pinyin of the name, for sorting and search. */
    public String mPY;

    /** Text of a label row, or the group a row belongs to. */
    public String mTitle;

    public int mUIType = UI_TYPE_CONTENT;

    public int mBookType = TYPE_UNKNOWN;

    /** A file's length in bytes; for a folder, the number of folders and books in it. */
    public long mFileSize;

    public boolean mIsFileDir;

    public boolean mIsRoot;

    public boolean mSelected;

    /** Already on the bookshelf. */
    public boolean mImport;

    /** No divider line under this row. */
    public boolean mNoLine;

    public String mFileCoverPath;

    /** The file's type as shown in the list: its extension in capitals, "" for a folder. */
    public String mStrType = "";

    /**
     * A label row.
     */
    public BookTypeResolver() {
    }

    public BookTypeResolver(File file) {
        setFile(file, null);
    }

    /**
     * Points this row at a file and reads its name, type and size again.
     *
     * @param file the file or folder
     * @param pinYin pinyin of the name, or null to compute it
     */
    public void setFile(File file, String pinYin) {
        mFile = file;
        if (file == null) {
            return;
        }
        mFileName = file.getName();
        mIsFileDir = file.isDirectory();
        if (mIsFileDir) {
            mBookType = TYPE_UNKNOWN;
            mFileSize = countEntries(file);
        } else {
            mBookType = getBookType(FILE.getExt(mFileName));
            mStrType = FILE.getExt(mFileName).toUpperCase(Locale.ENGLISH);
            mFileSize = file.length();
        }
        if (pinYin != null) {
            mPY = pinYin;
        } else {
            try {
                mPY = core.getPinYinStr(getName());
            } catch (Throwable e) {
                LOG.e(e);
                mPY = getName();
            }
        }
    }

    private static long countEntries(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long count = 0;
        for (File child : children) {
            if (child.isDirectory() || getBookType(FILE.getExt(child.getName())) != TYPE_UNKNOWN) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param ext a file extension, without the dot
     * @return its book type code, or TYPE_UNKNOWN
     */
    public static int getBookType(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return TYPE_UNKNOWN;
        }
        switch (ext.toLowerCase(Locale.ENGLISH)) {
            case "txt":
                return TYPE_TXT;
            case "umd":
                return TYPE_UMD;
            case "chm":
                return TYPE_CHM;
            case "htm":
            case "html":
                return TYPE_HTML;
            case "epub":
                return TYPE_EPUB;
            case "ebk2":
                return TYPE_EBK2;
            case "ebk3":
                return TYPE_EBK3;
            case "pdf":
                return TYPE_PDF;
            case "doc":
                return TYPE_DOC;
            case "docx":
                return TYPE_DOCX;
            case "wps":
                return TYPE_WPS;
            case "xls":
                return TYPE_XLS;
            case "xlsx":
                return TYPE_XLSX;
            case "et":
                return TYPE_ET;
            case "ppt":
                return TYPE_PPT;
            case "pptx":
                return TYPE_PPTX;
            case "dps":
                return TYPE_DPS;
            case "opub":
                return TYPE_OPUB;
            case "zyepub":
                return TYPE_ZYEPUB;
            case "mobi":
                return TYPE_MOBI;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * @param type a book type code
     * @return its name for reports: "txt", "epub", "pdf", ...; "UNKNOWN" for other codes
     */
    public static String getBookTypeString(int type) {
        return com.huawei.Utils.getBookTypeName(type);
    }

    /**
     * @param path a file path or name
     * @return the book type of its extension
     */
    public static int getInitBookType(String path) {
        return getBookType(FILE.getExt(path));
    }

    public static boolean isOffice(int type) {
        return type >= TYPE_DOC && type <= TYPE_DPS;
    }

    public static boolean isCHM(int type) {
        return type == TYPE_CHM;
    }

    public static boolean isHTML(int type) {
        return type == TYPE_HTML;
    }

    public static boolean isPDF(int type) {
        return type == TYPE_PDF;
    }

    @Override
    public boolean isOffice() {
        return isOffice(mBookType);
    }

    @Override
    public boolean isCHM() {
        return isCHM(mBookType);
    }

    @Override
    public boolean isHTML() {
        return isHTML(mBookType);
    }

    @Override
    public boolean isPDF() {
        return isPDF(mBookType);
    }

    public boolean isEpub() {
        return mBookType == TYPE_EPUB || mBookType == TYPE_ZYEPUB;
    }

    @Override
    public int getBookType() {
        return mBookType;
    }

    public int getViewMode() {
        return mBookType;
    }

    public boolean isLabel() {
        return mUIType == UI_TYPE_LABEL;
    }

    public boolean isDirectory() {
        return !isLabel() && mFile != null && mIsFileDir;
    }

    public boolean isFile() {
        return !isLabel() && mFile != null && !mIsFileDir;
    }

    /**
     * @return whether this row is a book file that can be added to the bookshelf
     */
    public boolean canImport() {
        return isFile() && mBookType != TYPE_UNKNOWN;
    }

    @Override
    public String getFullPath() {
        if (mFile == null) {
            return "";
        }
        try {
            return mFile.getCanonicalPath();
        } catch (Exception e) {
            return mFile.getAbsolutePath();
        }
    }

    @Override
    public String getAbsolutePath() {
        return mFile == null ? "" : mFile.getAbsolutePath();
    }

    /**
     * @return the folder of the file, ending with "/"
     */
    public String getDirName() {
        String path = getFullPath();
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * @return the file name without its extension
     */
    public String getName() {
        return mFileName == null ? "" : (mIsFileDir ? mFileName : FILE.getNameNoPostfix(mFileName));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookTypeResolver)) {
            return false;
        }
        BookTypeResolver other = (BookTypeResolver) o;
        if (isLabel() || other.isLabel()) {
            return isLabel() && other.isLabel() && TextUtils.equals(mTitle, other.mTitle);
        }
        return getFullPath().equals(other.getFullPath());
    }

    @Override
    public int hashCode() {
        return isLabel() ? (mTitle == null ? 0 : mTitle.hashCode()) : getFullPath().hashCode();
    }

    private static int compareFolderFirst(BookTypeResolver a, BookTypeResolver b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return 0;
    }

    /**
     * Folders first, then by pinyin of the name.
     */
    public static class NameComparator implements Comparator<BookTypeResolver> {
        @Override
        public int compare(BookTypeResolver a, BookTypeResolver b) {
            int folder = compareFolderFirst(a, b);
            if (folder != 0) {
                return folder;
            }
            String pa = a.mPY == null ? "" : a.mPY;
            String pb = b.mPY == null ? "" : b.mPY;
            return pa.compareToIgnoreCase(pb);
        }
    }

    /**
     * Folders first, then the most recently changed first.
     */
    public static class TimeComparator implements Comparator<BookTypeResolver> {
        @Override
        public int compare(BookTypeResolver a, BookTypeResolver b) {
            int folder = compareFolderFirst(a, b);
            if (folder != 0) {
                return folder;
            }
            long ta = a.mFile == null ? 0 : a.mFile.lastModified();
            long tb = b.mFile == null ? 0 : b.mFile.lastModified();
            return Long.compare(tb, ta);
        }
    }

    /**
     * Folders first, then the smallest first.
     */
    public static class SizeComparator implements Comparator<BookTypeResolver> {
        @Override
        public int compare(BookTypeResolver a, BookTypeResolver b) {
            int folder = compareFolderFirst(a, b);
            if (folder != 0) {
                return folder;
            }
            return Long.compare(a.mFileSize, b.mFileSize);
        }
    }

    /** Sort 1 of SortTaskThread: by name. */
    public static class FirstComparator extends NameComparator {
    }

    /** Sort 2 of SortTaskThread: by time. */
    public static class SecondComparator extends TimeComparator {
    }

    /** Sort 3 of SortTaskThread: by size. */
    public static class ThirdComparator extends SizeComparator {
    }
}
