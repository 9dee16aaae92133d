/*
 * Fills newly added columns after a schema upgrade by running one UPDATE on the greenDAO Database,
 * setting each listed column in all rows of a table.
 */
package unnamed;

import android.database.SQLException;

import org.greenrobot.greendao.database.Database;
import com.huawei.reader.utils.base.CollectionUtils;

public final class DbUpgradeUtil {
    public static final String TAG = "DBCM_UpgradeUtil";

    /**
     * 表中的新插入列值需要赋值
     *
     * @param dbHelper
     *             数据库对象
     * @param table
     *             表名
     * @param columnName
     *             列名
     * @param columnValue
     *             列值
     */
    public static void updateValues(Database dbHelper, String table, String[] columnName,
                                    String[] columnValue) {
        // Null or empty inputs, or arrays of different lengths, only log a warning, and nothing is
        // written.
        if (null == dbHelper || null == table || CollectionUtils.isEmpty(columnName)
                || CollectionUtils.isEmpty(columnValue)) {
            AppLog.w(TAG, "update conditions is not meet ");
            return;
        }

        int lenght = columnName.length;
        if (lenght != columnValue.length) {
            AppLog.w(TAG, "columnName length != columnValue.length");
            return;
        }

        StringBuilder values = new StringBuilder();
        String containEqual;
        // Pairs are joined by commas, with none after the last. For example, {"a","b"} with
        // {"0","'x'"} gives update T set a = 0,b = 'x'. Values go in verbatim, so text values must
        // carry their own quotes.
        for (int i = 0; i < lenght; i++) {
            containEqual = columnName[i] + " = " + columnValue[i];
            if (i < lenght - 1) {
                values.append(containEqual).append(",");
            } else {
                values.append(containEqual);
            }
        }

        try {
            dbHelper.execSQL("update " + table + " set " + values.toString());
        } catch (SQLException e) {
            AppLog.e(TAG, "updateValues is error , tableName = " + table);
        }
    }
}
