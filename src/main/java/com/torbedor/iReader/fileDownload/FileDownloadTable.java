package com.torbedor.iReader.fileDownload;

/**
 * Schema of the file-download database "TBFileDownload" (table of the same name): one row per
 * downloaded file, keyed by its path. HWDirModifiedManager creates it and rewrites FilePath when
 * the storage folder moves.
 */
public final class FileDownloadTable {

    public static final String TABLE_NAME = "TBFileDownload";

    public static final String ID = "_id";
    public static final String FILE_NAME = "FileName";
    public static final String FILE_PATH = "FilePath";
    public static final String DOWNLOAD_URL = "DownloadUrl";
    public static final String FILE_TOTAL_SIZE = "FileTotalSize";
    public static final String FILE_CURR_SIZE = "FileCurrSize";
    public static final String DOWNLOAD_STATUS = "DownloadStatus";
    public static final String VERSION = "Version";
    public static final String EXT = "Ext";
    public static final String CREATE_TIME = "CreateTime";

    private FileDownloadTable() {
    }

    public static String getCreateTableSQL() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FILE_NAME + " TEXT, "
                + FILE_PATH + " TEXT UNIQUE, "
                + DOWNLOAD_URL + " TEXT, "
                + FILE_TOTAL_SIZE + " INTEGER DEFAULT 0, "
                + FILE_CURR_SIZE + " INTEGER DEFAULT 0, "
                + DOWNLOAD_STATUS + " INTEGER DEFAULT 0, "
                + VERSION + " INTEGER DEFAULT 0, "
                + EXT + " TEXT, "
                + CREATE_TIME + " INTEGER DEFAULT 0)";
    }
}
