/*
 * Builds a greenDAO session whose DAOs come from the configured DaoClass list. For each entry it
 * resolves the DAO class and copies that class's DaoConfig with the requested identity scope. It
 * then builds the DAO by reflection with this session and registers it for its entity class. It
 * also keeps an instance under the DAO class's simple name for getDao. All copied configs are
 * collected so that clear can empty every identity scope.
 */
package unnamed;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

import com.huawei.hvi.ability.component.db.manager.base.config.DaoClass;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbDaoSession extends AbstractDaoSession {

    public static final String TAG = "DBCM_DaoSession";

    /**
     * Keyed by the DAO class's simple name; an entry is added only when the entity class resolves.
     */
    public Map<String, AbstractDao<?, ?>> daoMap = new HashMap<String, AbstractDao<?, ?>>();

    /**
     * Holds every config copy made, including those whose DAO failed to construct.
     */
    public List<DaoConfig> daoConfigs = new ArrayList<DaoConfig>();

    public List<DaoClass> daoClasses;

    public DbDaoSession(Database db, IdentityScopeType type,
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        daoClasses = ConfigMgr.getInstance().getAllDaoClass();

        //  初始化各表的 DaoSession
        for (DaoClass daoClazz : daoClasses) {
            Class clz = ReflectUtils2.getClass(daoClazz.getPackageName());

            // A DAO class with no entry in the map passed in is skipped: no copy and no DAO.
            DaoConfig daoConf = daoConfigMap.get(clz);
            if (daoConf == null) {
                AppLog2.warn3(TAG, "init DaoSession, no dao config find by class: " + clz);
                continue;
            }

            // The copy keeps the identity scope set here off the shared config in daoConfigMap.
            DaoConfig daoConfCopy = daoConf.clone();
            daoConfCopy.initIdentityScope(type);
            Class entityClass = ReflectUtils2.getClass(daoClazz.getPackageNameForBean());
            try {
                // Every DAO class must have a public (DaoConfig, session) constructor whose session
                // type this session is (DbDaoSession or DaoSession). Otherwise the error is logged
                // and the DAO is left out.
                Constructor constructor = findDaoConstructor(clz);

                AbstractDao dao = (AbstractDao) constructor.newInstance(daoConfCopy, this);
                // If the entity class can't be resolved, the DAO is neither registered nor put in
                // daoMap.
                if (entityClass != null) {
                    registerDao(entityClass, dao);
                    daoMap.put(clz.getSimpleName(), (AbstractDao<?, ?>) constructor.newInstance(daoConfCopy, this));
                }
            } catch (RuntimeException e) {
                AppLog2.error3(TAG, "runtime is exception", e);
            } catch (Exception e) {
                AppLog2.error3(TAG, "daoSession init exception", e);
            }

            // Runs even after a construction failure, so clear still covers this config.
            daoConfigs.add(daoConfCopy);
        }
    }

    public void clear() {
        for (DaoConfig daoConfig : daoConfigs) {
            daoConfig.clearIdentityScope();
        }
    }

    /**
     * Returns the first public constructor that matches; getConstructors gives no set order, so if
     * several match, which one is returned is unspecified.
     */
    private Constructor findDaoConstructor(Class clz) throws NoSuchMethodException {
        for (Constructor candidate : clz.getConstructors()) {
            Class[] types = candidate.getParameterTypes();
            if (types.length == 2 && types[0] == DaoConfig.class && types[1].isInstance(this)) {
                return candidate;
            }
        }
        throw new NoSuchMethodException(clz + ".<init>(DaoConfig, " + getClass().getSimpleName() + ")");
    }

    /**
     * Returns null for a name not in daoMap.
     */
    public AbstractDao<?, ?> getDao(String daoSimpleName) {
        return daoMap.get(daoSimpleName);
    }

}
