package unnamed;

import android.content.Context;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;

/**
 * The QingTing module's first step at start (FmHelper.init): its database (fm_huawei.db) is opened with
 * the application context, before anything reads it.
 */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppDatabase.getInstance(context.getApplicationContext());
    }
}
