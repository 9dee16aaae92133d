// Stand-in for the HVI ability SDK class DaoSession: a greenDAO session holding one DAO of each
// registered DAO class, found by the DAO class's simple name.
package com.huawei.hvi.ability.component.db.dao;

import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private static final String TAG = "DaoSession";

    private final Map<String, AbstractDao<?, ?>> daoByName = new HashMap<>();

    private final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigs = new HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaoSession(Database db, IdentityScopeType type,
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry : daoConfigMap.entrySet()) {
            Class<? extends AbstractDao<?, ?>> daoClass = entry.getKey();
            DaoConfig config = entry.getValue().clone();
            config.initIdentityScope(type);
            try {
                // the app's DAOs take its own session type (unnamed.DbDaoSession) beside the config alone
                AbstractDao dao = daoClass.getConstructor(DaoConfig.class).newInstance(config);
                Class entityClass = entityClassOf(daoClass);
                if (entityClass != null) {
                    registerDao(entityClass, dao);
                }
                daoByName.put(daoClass.getSimpleName(), dao);
                daoConfigs.put(daoClass, config);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "cannot create dao " + daoClass.getName(), e);
            }
        }
    }

    private static Class<?> entityClassOf(Class<?> daoClass) {
        for (Class<?> c = daoClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == AbstractDao.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }

    /** The DAO of that simple class name (e.g. "HttpHeaderCacheDao"), or null. */
    public AbstractDao<?, ?> getDao(String daoName) {
        return daoByName.get(daoName);
    }

    public void clear() {
        for (DaoConfig config : daoConfigs.values()) {
            if (config.getIdentityScope() != null) {
                config.getIdentityScope().clear();
            }
        }
    }
}
