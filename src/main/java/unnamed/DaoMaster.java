package unnamed;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.lang.reflect.Method;

/**
 * greenDAO master of the database whose config ConfigMgr holds: it knows the DAO classes of
 * that config, creates their tables and opens sessions over them.
 */
public class DaoMaster extends AbstractDaoMaster {
    private static final String TAG = "DBCM_DaoMaster";

    public DaoMaster(Database db) {
        super(db, ConfigMgr.getInstance().getCurrentDbVersion());
        for (Class<? extends AbstractDao<?, ?>> daoClass : ConfigMgr.getInstance().getAllRegistedDaoClass()) {
            registerDaoClass(daoClass);
        }
    }

    /**
     * Creates the table of every registered DAO class through its static createTable(Database)
     * (each DAO's statement says IF NOT EXISTS itself).
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : ConfigMgr.getInstance().getAllRegistedDaoClass()) {
            try {
                Method createTable = daoClass.getMethod("createTable", Database.class);
                createTable.invoke(null, db);
            } catch (ReflectiveOperationException | RuntimeException e) {
                AppLog2.e(TAG, "createTable failed for " + daoClass.getName(), e);
            }
        }
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates its tables the first time.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(Database db) {
            AppLog2.i(TAG, "Creating tables for schema version " + ConfigMgr.getInstance().getCurrentDbVersion());
            createAllTables(db, false);
        }
    }
}
