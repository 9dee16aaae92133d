// Stand-in for the HVI ability SDK class UpgradeHelper: the open helper of the configured database;
// it creates the tables of every registered DAO, and on an upgrade the tables that are new since
// the old version.
package com.huawei.hvi.ability.component.db.manager.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.db.manager.base.config.DaoClass;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.lang.reflect.Method;
import java.util.List;

public class UpgradeHelper extends DatabaseOpenHelper {
    private static final String TAG = "UpgradeHelper";

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(Database db) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : ConfigMgr.getInstance().getAllRegistedDaoClass()) {
            createTable(db, daoClass);
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        List<DaoClass> daoClasses = ConfigMgr.getInstance().getAllDaoClass();
        if (daoClasses == null) {
            return;
        }
        for (DaoClass daoClass : daoClasses) {
            if (daoClass != null && daoClass.getFirstVersion() > oldVersion) {
                try {
                    createTable(db, Class.forName(daoClass.getPackageName()));
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "no dao class " + daoClass.getPackageName());
                }
            }
        }
    }

    /** Calls the static createTable(Database) of the DAO class. */
    private static void createTable(Database db, Class<?> daoClass) {
        try {
            Method create = daoClass.getMethod("createTable", Database.class);
            create.invoke(null, db);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "createTable failed for " + daoClass.getName(), e);
        }
    }
}
