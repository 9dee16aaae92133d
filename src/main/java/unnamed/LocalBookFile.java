/*
 * Describes one book file on local storage: its path, format code, sizes, upload state and
 * list-row display data. Fastjson writes only name and mNoLine, because every other field and
 * getter is marked serialize=false. Java serialization keeps the non-transient fields such as
 * path, type, sizes and upload state. updateFile derives the display name and pinyin key from a
 * new path. The format checks map fixed mBookType codes to formats.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.Serializable;

public final class LocalBookFile implements Serializable, BookFile {
    @JSONField(serialize=false)
    public static final transient int UI_TYPE_CONTENT = 0;
    @JSONField(serialize=false)
    public static final transient int UI_TYPE_TITLE = 1;
    @JSONField(serialize=false)
    public static final long serialVersionUID = 6684529284334181044L;
    @JSONField(serialize=false)
    public int mBookType;
    @JSONField(serialize=false)
    public long mCreateTime;
    @JSONField(serialize=false)
    public transient String mFileName;
    @JSONField(serialize=false)
    public String mFilePath;
    @JSONField(serialize=false)
    public long mFileSize;
    @JSONField(serialize=false)
    public transient boolean mIsImport;
    @JSONField(serialize=false)
    public transient boolean mIsInServer;
    @JSONField(serialize=false)
    public transient boolean mIsSended;
    /**
     * Written to and read from JSON under the key "name".
     */
    @JSONField(name="name")
    public String mName;
    /**
     * The one field with no JSONField annotation, so fastjson writes it under its own name.
     */
    public boolean mNoLine;
    @JSONField(serialize=false)
    public String mPY;
    @JSONField(serialize=false)
    public transient boolean mSelect;
    @JSONField(serialize=false)
    public transient char mTitle;
    @JSONField(serialize=false)
    public long mTotalSize;
    /**
     * Row kind for list display: isTitle checks for UI_TYPE_TITLE. Because it is transient, a
     * deserialized object gets 0, which is UI_TYPE_CONTENT.
     */
    @JSONField(serialize=false)
    public transient int mUIType;
    @JSONField(serialize=false)
    public long mUploadSize;
    @JSONField(serialize=false)
    public int mUploadStatus;

    public LocalBookFile() {
        super();
        this.mUploadSize = 0L;
        this.mTotalSize = 0L;
        this.mUIType = LocalBookFile.UI_TYPE_CONTENT;
        this.mIsSended = false;
        // An empty starting path keeps getDirName, getFile and the path getters from failing on
        // null before updateFile runs.
        this.mFilePath = "";
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public String getAbsolutePath() {
        return this.mFilePath;
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public int getBookType() {
        return this.mBookType;
    }

    @JSONField(serialize=false)
    public String getDirName() {
        // Keeps everything up to and including the last slash, so "/books/a.txt" gives "/books/".
        // A path with no slash makes lastIndexOf return -1, which cuts at 0 and gives an empty
        // string.
        return this.mFilePath.substring(0, this.mFilePath.lastIndexOf("/") + 1);
    }

    @JSONField(serialize=false)
    public File getFile() {
        // A path ending in ".zyepub" resolves to its parent directory; any other path maps
        // straight to a File.
        return this.mFilePath.endsWith(".zyepub") ? new File(this.mFilePath).getParentFile() : new File(this.mFilePath);
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public String getFullPath() {
        return this.mFilePath;
    }

    @JSONField(serialize=false)
    public int getViewMode() {
        // Same value as getBookType.
        return this.mBookType;
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public boolean isCHM() {
        return this.mBookType == 3;
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public boolean isHTML() {
        return this.mBookType == 4;
    }

    @JSONField(serialize=false)
    public boolean isImport() {
        return this.mIsImport;
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public boolean isOffice() {
        // Codes 14 through 22 inclusive count as office documents.
        return this.mBookType == 14 || this.mBookType == 15 || this.mBookType == 16 || this.mBookType == 17 || this.mBookType == 18 || this.mBookType == 19 || this.mBookType == 20 || this.mBookType == 21 || this.mBookType == 22;
    }

    @JSONField(serialize=false)
    @Override  // BookFile
    public boolean isPDF() {
        return this.mBookType == 12;
    }

    @JSONField(serialize=false)
    public boolean isTitle() {
        return this.mUIType == LocalBookFile.UI_TYPE_TITLE;
    }

    @JSONField(serialize=false)
    public void updateFile(File file) {
        // A null file leaves every field unchanged.
        if(file == null) {
            return;
        }

        try {
            // getCanonicalPath can throw IOException, and the catch then only logs it. A failure
            // here leaves all fields as they were, but a failure in a later step leaves the new
            // path beside the old name and pinyin.
            this.mFilePath = file.getCanonicalPath();
            this.mFileName = FILE.getNameNoPostfix(this.mFilePath);
            // Derived from the new name, so it changes together with mFileName.
            this.mPY = core.getPinYinStr(this.mFileName);
        }
        catch(Exception e) {
            LOG.e(e);
        }
    }
}
