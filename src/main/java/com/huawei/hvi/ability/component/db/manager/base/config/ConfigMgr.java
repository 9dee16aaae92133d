package com.huawei.hvi.ability.component.db.manager.base.config;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ClassUtils;
import unnamed.FileUtils2;
import unnamed.GsonUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * db config mgr.
 *
 */
public final class ConfigMgr {
    public static final String TAG = "DBCM_ConfigMgr";
    public static final ConfigMgr INSTANCE = new ConfigMgr();
    public String databaseName;
    public boolean isEncrypted;
    public int mCurrentDbVersion;
    public List<String> filteredCfgNames;
    public DbConfig dbConfig;
    /**
     * Keyed by the configured package name, so a repeated entry replaces the earlier class.
     */
    public Map<String, Class<? extends AbstractDao<?, ?>>> mDaoClassMap;
    public List<DaoClass> daoClassList;

    public ConfigMgr() {
        mDaoClassMap = new HashMap<>();
        filteredCfgNames = new ArrayList<>();
    }

    /**
     * get instance
     *
     * @return instance of ConfigMgr
     */
    public static ConfigMgr getInstance() {
        return INSTANCE;
    }

    private void registerDaoClass(DaoClass daoClassBean) {
        if (daoClassBean == null) {
            Logger.w(TAG, "invalid dao class: null...");
            return;
        }

        Logger.d(TAG, "start register dao: " + daoClassBean.getName());
        String packageName = daoClassBean.getPackageName();
        // The package name is loaded as a class name. An entry that cannot be found or does not
        // extend AbstractDao is logged and skipped, and the other entries still register.
        Class clzz = ReflectionUtils.getClass(packageName);
        if (clzz == null) {
            Logger.w(TAG, "invalid dao class, package name is: " + packageName);
            return;
        }

        boolean isSubClass = ClassUtils.isSubClassOf(clzz, AbstractDao.class);
        if (!isSubClass) {
            Logger.w(TAG, "invalid dao class, your dao class not extends AbstractDao.class, package name is: "
                + packageName);
            return;
        }

        mDaoClassMap.put(packageName, clzz);
    }

    /**
     * clear cache
     */
    public void clearCache() {
        // Only the registered DAO classes are cleared. dbConfig, daoClassList and the filtered
        // names remain.
        if (mDaoClassMap != null) {
            mDaoClassMap.clear();
        }
    }

    /**
     * get all dao class from config file
     *
     * @return the list of DaoClass
     */
    public List<DaoClass> getAllDaoClass() {
        return daoClassList;
    }

    /**
     * get all registered dao from mDaoClassMap
     *
     * @return the List of Class
     */
    public List<Class<? extends AbstractDao<?, ?>>> getAllRegistedDaoClass() {
        List<Class<? extends AbstractDao<?, ?>>> daoList = new ArrayList<>();
        // Returns a new list on each call. Its order follows the HashMap, not the order in the
        // config file.
        daoList.addAll(mDaoClassMap.values());

        Logger.d(TAG, "daoList size = " + daoList.size());
        return daoList;
    }

    /**
     * get version of db
     *
     * @return current db version
     */
    public int getCurrentDbVersion() {
        return mCurrentDbVersion;
    }

    /**
     * get config of db
     *
     * @return the DbConfig
     */
    public DbConfig getDaoConfig() {
        return dbConfig;
    }

    /**
     * get name of db
     *
     * @return name of db
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * check whether db is encrypted
     *
     * @return true if db is encrypted
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * check whether db is filtered
     *
     * @param cfgName db name
     * @return true if db is filtered
     */
    public boolean isFiltered(String cfgName) {
        // A null or empty name is never treated as filtered.
        if (StringUtils.isEmpty(cfgName)) {
            return false;
        }

        return filteredCfgNames.contains(cfgName);
    }

    /**
     * load config of db from json file
     *
     * @param context the context of application
     * @param assetsPath the path of assets
     */
    public void loadConfig(Context context, String assetsPath) {
        String daoConfig = FileUtils2.getJsonFromFile(context, assetsPath);
        // On a parse failure dbConfig becomes null, but the version, flag, name and lists keep the
        // values from any earlier load.
        dbConfig = GsonUtils.fromJson(daoConfig, DbConfig.class);
        if (dbConfig == null) {
            Logger.e(TAG, "load db config failed...");
            return;
        }

        // These are set even when the DAO list turns out to be empty.
        mCurrentDbVersion = dbConfig.getVersion();
        isEncrypted = dbConfig.isEncrypted();
        databaseName = dbConfig.getName();
        daoClassList = dbConfig.getDaoClassList();
        if (CollectionUtils.isEmpty(daoClassList)) {
            Logger.w(TAG, "load db config, no dao class define...");
            return;
        }

        // mDaoClassMap is not cleared first, so a reload keeps classes from an earlier config
        // unless clearCache runs before it.
        for (DaoClass daoClassBean : daoClassList) {
            registerDaoClass(daoClassBean);
        }
    }

    /**
     * set db name which not need update
     *
     * @param cfgNames the list of db name
     */
    public void setFilteredDB(List<String> cfgNames) {
        if (CollectionUtils.isEmpty(cfgNames)) {
            return;
        }

        // Names accumulate, duplicates are allowed, and nothing here removes them.
        filteredCfgNames.addAll(cfgNames);
    }
}
