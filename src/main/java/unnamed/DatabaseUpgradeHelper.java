/*
 * Opens the app's greenDAO database and migrates existing tables when the version rises, then
 * tells DatabaseEventDispatcher. onCreate lets the parent build the schema and then reports
 * creation under this helper's database name. onUpgrade reads the configured DAO list from
 * ConfigMgr, migrates only the tables that already existed, and reports the upgrade on every call.
 */
package unnamed;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hvi.ability.component.db.manager.base.config.DaoClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    public static final String TAG = "DBCM_UpgradeHelper";

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the request; what happens next is left to the parent's onDowngrade.
        AppLog2.e(TAG, "Can't downgrade database from version " + oldVersion + " to " + newVersion);
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        DatabaseEventDispatcher.getInstance().notifyDatabaseCreate(getDatabaseName(), db);
    }

    /**
     * 执行数据库升级，将表目录下的表进行变更
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            List<DaoClass> daoClasses = ConfigMgr.getInstance().getDaoConfig().getDaoClassList();
            List<Class> temp = new ArrayList<>();
            // Every configured class is resolved, but only those whose first version is at most
            // oldVersion are kept. With oldVersion 3, a table first added in version 4 is skipped
            // because it had no old data to migrate.
            for (int i = 0; i < daoClasses.size(); i++) {
                DaoClass obj = daoClasses.get(i);
                Class cObj = ReflectUtils2.getClass(obj.getPackageName());
                // 只迁移旧版本（oldVersion）中已存在的表
                if (daoClasses.get(i).getFirstVersion() <= oldVersion) {
                    temp.add(cObj);
                }
            }

            Class[] classes = new Class[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                classes[i] = temp.get(i);
            }
            DbMigrationHelper.getInstance().migrate(db, classes);// 升级数据库表
        }
        // Runs outside the version check, so listeners hear about every onUpgrade call, even when
        // the versions are equal.
        DatabaseEventDispatcher.getInstance().notifyDatabaseUpgrade(getDatabaseName(), db, oldVersion, newVersion);
        AppLog2.i(TAG, "oldVersion =" + oldVersion + ",newVersion =" + newVersion);
    }

}
