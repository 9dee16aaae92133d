// Stand-in for the HVI ability SDK class DaoMaster: the greenDAO master of the configured database;
// its DAO classes are the ones ConfigMgr registered from assets/database.
package com.huawei.hvi.ability.component.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, ConfigMgr.getInstance().getCurrentDbVersion());
        for (Class<? extends AbstractDao<?, ?>> daoClass : ConfigMgr.getInstance().getAllRegistedDaoClass()) {
            registerDaoClass(daoClass);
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
}
