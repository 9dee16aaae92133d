/*
 * Holds the column names of the appdownload SQLite table and builds the statement that creates it.
 * getSQLCreateAppDownloadList pairs each column name with its SQL type in a fixed order, then
 * joins the pairs into a single "create table if not exists" statement. Because of "if not
 * exists", running the statement against a database that already has the table leaves it
 * unchanged, so a column added here does not reach existing tables.
 */
package unnamed;

import java.util.ArrayList;

public final class AppDownloadTable {
    public static final String TABLE_NAME = "appdownload";
    //列名
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_FILE_PATH_NAME = "file_path_name";
    public final static String COLUMN_FILE_DOWNLOAD_URL = "file_download_url";
    public final static String COLUMN_FILE_TOTAL_SIZE = "file_total_size";
    public final static String COLUMN_FILE_DOWNLOAD_STATE = "file_download_state";
    public final static String COLUMN_FILE_SIZE = "file_size";
    public final static String COLUMN_APP_ID = "app_id";
    public final static String COLUMN_FILE_NAME= "file_name";
    public final static String COLUMN_FILE_PATH_NAME_TEMP = "file_path_name_temp";
    public final static String COLUMN_FILE_IMAGE_ICON = "file_image_icon";
    public final static String COLUMN_FILE_VERSION_NAME = "file_version_name";
    public final static String COLUMN_FILE_VERSION_CODE = "file_version_code";
    public final static String COLUMN_FILE_PACKAGE_NAME = "file_package_name";
    public final static String COLUMN_FILE_PACKAGE_TYPE = "file_package_type";
    public final static String COLUMN_FILE_DES = "file_des";
    public final static String COLUMN_CALLBACK_URL = "callback_url";
    public final static String COLUMN_SOFT_NAME = "soft_name";
    public final static String COLUMN_CLASSIFY_ID = "classify_id";
    public final static String COLUMN_IS_GIVE = "is_give";
    public final static String COLUMN_VIRTURL_COUNT = "virturl_count";
    /**
     * These two are stored as ordinary text columns, placed last in the table.
     */
    public static final String PARAM_P2 = "p2";
    public static final String PARAM_P3 = "p3";
    //列定义类
    public static class ColumnDefinition {
        /**
         * Name and SQL type text of one column, as written into the create statement.
         */
        public String name;
        public String type;
        public ColumnDefinition(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }
    /**
     * Result has the form "create table if not exists appdownload (_id integer primary key
     * autoincrement,app_id text,...,p3 text);" with the 22 columns in the order added below.
     */
    public static String getSQLCreateAppDownloadList() {
        ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
        // The id is the only key and is assigned by SQLite on insert, so rows are not identified
        // by app id or URL.
        columns.add(new ColumnDefinition(COLUMN_ID,"integer primary key autoincrement"));
        columns.add(new ColumnDefinition(COLUMN_APP_ID, "text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_NAME,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_PATH_NAME,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_PATH_NAME_TEMP,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_DOWNLOAD_URL,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_TOTAL_SIZE,"integer"));
        columns.add(new ColumnDefinition(COLUMN_FILE_DOWNLOAD_STATE,"integer"));
        columns.add(new ColumnDefinition(COLUMN_FILE_VERSION_NAME,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_VERSION_CODE,"integer"));
        columns.add(new ColumnDefinition(COLUMN_FILE_PACKAGE_NAME,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_PACKAGE_TYPE,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_DES,"text"));
        // file_size is declared text, while file_total_size above is an integer column.
        columns.add(new ColumnDefinition(COLUMN_FILE_SIZE,"text"));
        columns.add(new ColumnDefinition(COLUMN_FILE_IMAGE_ICON,"text"));
        columns.add(new ColumnDefinition(COLUMN_CALLBACK_URL,"text"));
        columns.add(new ColumnDefinition(COLUMN_SOFT_NAME,"text"));
        columns.add(new ColumnDefinition(COLUMN_CLASSIFY_ID,"text"));
        columns.add(new ColumnDefinition(COLUMN_IS_GIVE,"text"));
        columns.add(new ColumnDefinition(COLUMN_VIRTURL_COUNT,"text"));
        columns.add(new ColumnDefinition(PARAM_P2,"text"));
        columns.add(new ColumnDefinition(PARAM_P3,"text"));
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(TABLE_NAME).append(" (");
        int count = columns.size();
        // A comma follows every column except the one at the last index, so with 22 columns the
        // commas come after indices 0 through 20 and none precedes the closing bracket.
        for (int i = 0; i < count; i++) {
            ColumnDefinition column = columns.get(i);
            if (column != null) {
                sb.append(column.name).append(" ");
                sb.append(column.type);
                if (i != count -1) {
                    sb.append(",");
                }
            }
        }
        sb.append(");");
        return sb.toString();
    }
}
