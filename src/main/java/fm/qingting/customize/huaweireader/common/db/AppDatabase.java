/*
 * Room database holding five entity tables at schema version 10, with one DAO per table and a
 * lazily built process-wide instance. Converters apply to every entity and DAO. The builder allows
 * queries on the main thread. On a version change with no registered migration, it drops and
 * recreates all tables, so stored data is lost.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Audio;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;

@Database(entities = {Album.class, Audio.class, DownloadHistory.class, Download.class, Favorites.class},
        version = 10,
        exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    public abstract AlbumDao getAlbumDao();

    public abstract AudioDao getAudioDao();

    public abstract DownloadDao getDownloadDao();

    public abstract DownloadHistoryDao getDownloadHistoryDao();

    public abstract FavoritesDao getFavoritesDao();

    public static AppDatabase instance;

    public static final String DATABASE_NAME = "fm_huawei.db";

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    public static AppDatabase buildDatabase(final Context appContext) {
        return Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    // Synchronized so concurrent first calls build a single database. Only the first caller's
    // context is used; later callers get the cached instance.
    public static synchronized AppDatabase getInstance(final Context appContext) {
        if (instance == null) {
            instance = buildDatabase(appContext);
        }
        return instance;
    }
}
