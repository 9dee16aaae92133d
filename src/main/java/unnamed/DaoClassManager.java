package unnamed;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

/**
 * The register of the database's DAO classes, read from the database configs in the assets: that
 * is ConfigMgr, which getInstance hands out.
 */
public final class DaoClassManager {
    private DaoClassManager() {
    }

    public static ConfigMgr getInstance() {
        return ConfigMgr.getInstance();
    }
}
