/*
 * Supplies the concrete Room database: it builds the SQLite open helper, creates and checks five
 * tables (album, audio, download history, download, favorites), tracks writes to them, and hands
 * out one shared instance of each DAO. Room's open helper drives the delegate below:
 * createAllTables and onCreate run when the file is first created, validateMigration runs after a
 * migration, and onOpen runs on every open. onOpen must store the handle and start the
 * invalidation tracker before DAO queries run. clearAllTables empties all five tables in one
 * transaction, then checkpoints and compacts the file.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each DAO getter hands this database to the DAO it builds, so all DAOs share the open helper and
 * invalidation tracker set up here.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAOs stay null until first requested. They are volatile so the unlocked null check in
     * each getter sees an instance that another thread has fully built and published.
     */
    public volatile AlbumDao _albumDao;

    public volatile AudioDao _audioDao;

    public volatile DownloadHistoryDao _downloadHistoryDao;

    public volatile DownloadDao _downloadDao;

    public volatile FavoritesDao _favoritesDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 10 is the schema version. Of the two strings after the delegate, RoomOpenHelper
        // compares the first with the hash stored in room_master_table and accepts the second as a
        // legacy match. If neither matches, opening fails.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes a rerun harmless. album_id is the only key, so each album
                // holds one row, and a second insert with the same album_id clashes with the
                // first.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_album` (`album_id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_name` TEXT, `album_name` TEXT, `description` TEXT, `album_large_imageurl` TEXT, `album_small_imageurl` TEXT, `audio_size` INTEGER NOT NULL, `audio_position` INTEGER NOT NULL, `audio_update_time` TEXT, `play_progress` INTEGER NOT NULL, `play_duration` INTEGER NOT NULL, `create_date` INTEGER, `update_date` INTEGER, `user_id` TEXT, `type` TEXT, `play_count` TEXT, `podcastersnickname` TEXT, `program_count` INTEGER NOT NULL, PRIMARY KEY(`album_id`))");
                // Keyed by audio_id. album_id is a plain column with no foreign key or index, so
                // removing an album leaves its audio rows in place. Lookups by album_id scan the
                // whole table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_audio` (`album_id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_name` TEXT, `album_name` TEXT, `description` TEXT, `album_large_imageurl` TEXT, `album_small_imageurl` TEXT, `audio_size` INTEGER NOT NULL, `audio_position` INTEGER NOT NULL, `audio_update_time` TEXT, `play_progress` INTEGER NOT NULL, `play_duration` INTEGER NOT NULL, `create_date` INTEGER, `update_date` INTEGER, `user_id` TEXT, `start_ime` INTEGER NOT NULL, `program_count` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
                // Unlike tb_audio, audio_size here is REAL and play_duration is TEXT.
                // validateMigration expects these same affinities, so any change has to be made in
                // both places.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_download_history` (`album_id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_name` TEXT, `album_name` TEXT, `album_large_imageurl` TEXT, `album_small_imageurl` TEXT, `download_path` TEXT, `audio_size` REAL NOT NULL, `audio_position` INTEGER NOT NULL, `audio_update_time` TEXT, `play_duration` TEXT, `create_date` INTEGER, `update_date` INTEGER, `user_id` TEXT, `album_play_count` TEXT, `album_podcasters` TEXT, `album_itemtype` TEXT, `album_itemid` TEXT, `program_count` INTEGER NOT NULL, `album_price` REAL NOT NULL, `album_promotional_price` REAL NOT NULL, `audio_is_free` INTEGER NOT NULL, `highQuality` INTEGER NOT NULL, `is_asset_kept` INTEGER NOT NULL, `audio_accessible` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
                // Same shape as tb_download_history plus download_size and currentProgress, giving
                // 27 columns against 25.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_download` (`album_id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_name` TEXT, `album_name` TEXT, `album_large_imageurl` TEXT, `album_small_imageurl` TEXT, `download_path` TEXT, `audio_size` REAL NOT NULL, `audio_position` INTEGER NOT NULL, `audio_update_time` TEXT, `play_duration` TEXT, `download_size` INTEGER NOT NULL, `create_date` INTEGER, `update_date` INTEGER, `user_id` TEXT, `album_play_count` TEXT, `album_podcasters` TEXT, `album_itemtype` TEXT, `album_itemid` TEXT, `program_count` INTEGER NOT NULL, `album_price` REAL NOT NULL, `album_promotional_price` REAL NOT NULL, `audio_is_free` INTEGER NOT NULL, `currentProgress` INTEGER NOT NULL, `highQuality` INTEGER NOT NULL, `is_asset_kept` INTEGER NOT NULL, `audio_accessible` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
                // Keyed by album_id, so each album can be a favorite only once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorites` (`album_id` INTEGER NOT NULL, `create_date` INTEGER, `update_date` INTEGER, `playcount` TEXT, `podcastersnickname` TEXT, `thumb` TEXT, `title` TEXT, `audio_accessible` INTEGER NOT NULL, `is_asset_kept` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, PRIMARY KEY(`album_id`))");
                // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites
                // that row on a rerun instead of adding a second one. The stored hash must equal
                // the first hash passed to RoomOpenHelper below, or the next open is rejected.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fa77cd87bdc0885408b15b83e03acfa3\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the five entity tables are dropped; room_master_table stays. Room calls
                // this when it rebuilds the schema without a migration path and then calls
                // createAllTables, so any table added here must also be created there.
                _db.execSQL("DROP TABLE IF EXISTS `tb_album`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_audio`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_download_history`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_download`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_favorites`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks registered on the database builder and is null
                // when none were added. Each one sees the freshly created database in registration
                // order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored first and the tracker is set up next, so callbacks that run
                // afterwards can already issue queries that the tracker observes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Each table is described by column name, affinity, NOT NULL flag and primary-key
                // position, then compared with the live table. A position of 1 marks the sole key
                // column and 0 means the column is not part of the key. Each map's capacity equals
                // its column count, here 19.
                final HashMap<String, TableInfo.Column> _columnsTbAlbum = new HashMap<String, TableInfo.Column>(19);
                _columnsTbAlbum.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 1));
                _columnsTbAlbum.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 0));
                _columnsTbAlbum.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0));
                _columnsTbAlbum.put("album_name", new TableInfo.Column("album_name", "TEXT", false, 0));
                _columnsTbAlbum.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsTbAlbum.put("album_large_imageurl", new TableInfo.Column("album_large_imageurl", "TEXT", false, 0));
                _columnsTbAlbum.put("album_small_imageurl", new TableInfo.Column("album_small_imageurl", "TEXT", false, 0));
                _columnsTbAlbum.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0));
                _columnsTbAlbum.put("audio_position", new TableInfo.Column("audio_position", "INTEGER", true, 0));
                _columnsTbAlbum.put("audio_update_time", new TableInfo.Column("audio_update_time", "TEXT", false, 0));
                _columnsTbAlbum.put("play_progress", new TableInfo.Column("play_progress", "INTEGER", true, 0));
                _columnsTbAlbum.put("play_duration", new TableInfo.Column("play_duration", "INTEGER", true, 0));
                _columnsTbAlbum.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
                _columnsTbAlbum.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
                _columnsTbAlbum.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsTbAlbum.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsTbAlbum.put("play_count", new TableInfo.Column("play_count", "TEXT", false, 0));
                _columnsTbAlbum.put("podcastersnickname", new TableInfo.Column("podcastersnickname", "TEXT", false, 0));
                _columnsTbAlbum.put("program_count", new TableInfo.Column("program_count", "INTEGER", true, 0));
                // Empty foreign-key and index sets mean the live table is expected to have
                // neither. A migration that adds an index to tb_album would fail this check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTbAlbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTbAlbum = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTbAlbum = new TableInfo("tb_album", _columnsTbAlbum, _foreignKeysTbAlbum, _indicesTbAlbum);
                // TableInfo.read takes the columns, keys and indices from the open database as it
                // stands after the migration.
                final TableInfo _existingTbAlbum = TableInfo.read(_db, "tb_album");
                // A mismatch stops the open with both descriptions in the message. For example, if
                // a migration left play_duration as TEXT in tb_album, the INTEGER expected above
                // differs, and the exception names tb_album.
                if (!_infoTbAlbum.equals(_existingTbAlbum)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_album(fm.qingting.customize.huaweireader.common.db.pojo.Album).\n"
                            + " Expected:\n" + _infoTbAlbum + "\n"
                            + " Found:\n" + _existingTbAlbum);
                }
                // Here audio_id holds key position 1 and album_id holds 0, the reverse of
                // tb_album.
                final HashMap<String, TableInfo.Column> _columnsTbAudio = new HashMap<String, TableInfo.Column>(17);
                _columnsTbAudio.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0));
                _columnsTbAudio.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1));
                _columnsTbAudio.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0));
                _columnsTbAudio.put("album_name", new TableInfo.Column("album_name", "TEXT", false, 0));
                _columnsTbAudio.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsTbAudio.put("album_large_imageurl", new TableInfo.Column("album_large_imageurl", "TEXT", false, 0));
                _columnsTbAudio.put("album_small_imageurl", new TableInfo.Column("album_small_imageurl", "TEXT", false, 0));
                _columnsTbAudio.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0));
                _columnsTbAudio.put("audio_position", new TableInfo.Column("audio_position", "INTEGER", true, 0));
                _columnsTbAudio.put("audio_update_time", new TableInfo.Column("audio_update_time", "TEXT", false, 0));
                _columnsTbAudio.put("play_progress", new TableInfo.Column("play_progress", "INTEGER", true, 0));
                _columnsTbAudio.put("play_duration", new TableInfo.Column("play_duration", "INTEGER", true, 0));
                _columnsTbAudio.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
                _columnsTbAudio.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
                _columnsTbAudio.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                // The check uses the column name start_ime as stored. Renaming it in the entity
                // without a matching migration makes this comparison fail.
                _columnsTbAudio.put("start_ime", new TableInfo.Column("start_ime", "INTEGER", true, 0));
                _columnsTbAudio.put("program_count", new TableInfo.Column("program_count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTbAudio = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTbAudio = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTbAudio = new TableInfo("tb_audio", _columnsTbAudio, _foreignKeysTbAudio, _indicesTbAudio);
                final TableInfo _existingTbAudio = TableInfo.read(_db, "tb_audio");
                if (!_infoTbAudio.equals(_existingTbAudio)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_audio(fm.qingting.customize.huaweireader.common.db.pojo.Audio).\n"
                            + " Expected:\n" + _infoTbAudio + "\n"
                            + " Found:\n" + _existingTbAudio);
                }
                // 25 columns, matching the CREATE statement for tb_download_history.
                final HashMap<String, TableInfo.Column> _columnsTbDownloadHistory = new HashMap<String, TableInfo.Column>(25);
                _columnsTbDownloadHistory.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0));
                _columnsTbDownloadHistory.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1));
                _columnsTbDownloadHistory.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_name", new TableInfo.Column("album_name", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_large_imageurl", new TableInfo.Column("album_large_imageurl", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_small_imageurl", new TableInfo.Column("album_small_imageurl", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("download_path", new TableInfo.Column("download_path", "TEXT", false, 0));
                // A migration that kept audio_size as INTEGER here would fail, because the
                // expected affinity is REAL.
                _columnsTbDownloadHistory.put("audio_size", new TableInfo.Column("audio_size", "REAL", true, 0));
                _columnsTbDownloadHistory.put("audio_position", new TableInfo.Column("audio_position", "INTEGER", true, 0));
                _columnsTbDownloadHistory.put("audio_update_time", new TableInfo.Column("audio_update_time", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("play_duration", new TableInfo.Column("play_duration", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
                _columnsTbDownloadHistory.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
                _columnsTbDownloadHistory.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_play_count", new TableInfo.Column("album_play_count", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_podcasters", new TableInfo.Column("album_podcasters", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_itemtype", new TableInfo.Column("album_itemtype", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("album_itemid", new TableInfo.Column("album_itemid", "TEXT", false, 0));
                _columnsTbDownloadHistory.put("program_count", new TableInfo.Column("program_count", "INTEGER", true, 0));
                _columnsTbDownloadHistory.put("album_price", new TableInfo.Column("album_price", "REAL", true, 0));
                _columnsTbDownloadHistory.put("album_promotional_price", new TableInfo.Column("album_promotional_price", "REAL", true, 0));
                _columnsTbDownloadHistory.put("audio_is_free", new TableInfo.Column("audio_is_free", "INTEGER", true, 0));
                _columnsTbDownloadHistory.put("highQuality", new TableInfo.Column("highQuality", "INTEGER", true, 0));
                _columnsTbDownloadHistory.put("is_asset_kept", new TableInfo.Column("is_asset_kept", "INTEGER", true, 0));
                _columnsTbDownloadHistory.put("audio_accessible", new TableInfo.Column("audio_accessible", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTbDownloadHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTbDownloadHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTbDownloadHistory = new TableInfo("tb_download_history", _columnsTbDownloadHistory, _foreignKeysTbDownloadHistory, _indicesTbDownloadHistory);
                final TableInfo _existingTbDownloadHistory = TableInfo.read(_db, "tb_download_history");
                if (!_infoTbDownloadHistory.equals(_existingTbDownloadHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_download_history(fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory).\n"
                            + " Expected:\n" + _infoTbDownloadHistory + "\n"
                            + " Found:\n" + _existingTbDownloadHistory);
                }
                // 27 columns, the history columns plus download_size and currentProgress.
                final HashMap<String, TableInfo.Column> _columnsTbDownload = new HashMap<String, TableInfo.Column>(27);
                _columnsTbDownload.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0));
                _columnsTbDownload.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1));
                _columnsTbDownload.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0));
                _columnsTbDownload.put("album_name", new TableInfo.Column("album_name", "TEXT", false, 0));
                _columnsTbDownload.put("album_large_imageurl", new TableInfo.Column("album_large_imageurl", "TEXT", false, 0));
                _columnsTbDownload.put("album_small_imageurl", new TableInfo.Column("album_small_imageurl", "TEXT", false, 0));
                _columnsTbDownload.put("download_path", new TableInfo.Column("download_path", "TEXT", false, 0));
                _columnsTbDownload.put("audio_size", new TableInfo.Column("audio_size", "REAL", true, 0));
                _columnsTbDownload.put("audio_position", new TableInfo.Column("audio_position", "INTEGER", true, 0));
                _columnsTbDownload.put("audio_update_time", new TableInfo.Column("audio_update_time", "TEXT", false, 0));
                _columnsTbDownload.put("play_duration", new TableInfo.Column("play_duration", "TEXT", false, 0));
                _columnsTbDownload.put("download_size", new TableInfo.Column("download_size", "INTEGER", true, 0));
                _columnsTbDownload.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
                _columnsTbDownload.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
                _columnsTbDownload.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsTbDownload.put("album_play_count", new TableInfo.Column("album_play_count", "TEXT", false, 0));
                _columnsTbDownload.put("album_podcasters", new TableInfo.Column("album_podcasters", "TEXT", false, 0));
                _columnsTbDownload.put("album_itemtype", new TableInfo.Column("album_itemtype", "TEXT", false, 0));
                _columnsTbDownload.put("album_itemid", new TableInfo.Column("album_itemid", "TEXT", false, 0));
                _columnsTbDownload.put("program_count", new TableInfo.Column("program_count", "INTEGER", true, 0));
                _columnsTbDownload.put("album_price", new TableInfo.Column("album_price", "REAL", true, 0));
                _columnsTbDownload.put("album_promotional_price", new TableInfo.Column("album_promotional_price", "REAL", true, 0));
                _columnsTbDownload.put("audio_is_free", new TableInfo.Column("audio_is_free", "INTEGER", true, 0));
                _columnsTbDownload.put("currentProgress", new TableInfo.Column("currentProgress", "INTEGER", true, 0));
                _columnsTbDownload.put("highQuality", new TableInfo.Column("highQuality", "INTEGER", true, 0));
                _columnsTbDownload.put("is_asset_kept", new TableInfo.Column("is_asset_kept", "INTEGER", true, 0));
                _columnsTbDownload.put("audio_accessible", new TableInfo.Column("audio_accessible", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTbDownload = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTbDownload = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTbDownload = new TableInfo("tb_download", _columnsTbDownload, _foreignKeysTbDownload, _indicesTbDownload);
                final TableInfo _existingTbDownload = TableInfo.read(_db, "tb_download");
                if (!_infoTbDownload.equals(_existingTbDownload)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_download(fm.qingting.customize.huaweireader.common.db.pojo.Download).\n"
                            + " Expected:\n" + _infoTbDownload + "\n"
                            + " Found:\n" + _existingTbDownload);
                }
                // 10 columns, with album_id alone as the key.
                final HashMap<String, TableInfo.Column> _columnsTbFavorites = new HashMap<String, TableInfo.Column>(10);
                _columnsTbFavorites.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 1));
                _columnsTbFavorites.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
                _columnsTbFavorites.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
                _columnsTbFavorites.put("playcount", new TableInfo.Column("playcount", "TEXT", false, 0));
                _columnsTbFavorites.put("podcastersnickname", new TableInfo.Column("podcastersnickname", "TEXT", false, 0));
                _columnsTbFavorites.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
                _columnsTbFavorites.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsTbFavorites.put("audio_accessible", new TableInfo.Column("audio_accessible", "INTEGER", true, 0));
                _columnsTbFavorites.put("is_asset_kept", new TableInfo.Column("is_asset_kept", "INTEGER", true, 0));
                _columnsTbFavorites.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTbFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTbFavorites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTbFavorites = new TableInfo("tb_favorites", _columnsTbFavorites, _foreignKeysTbFavorites, _indicesTbFavorites);
                final TableInfo _existingTbFavorites = TableInfo.read(_db, "tb_favorites");
                if (!_infoTbFavorites.equals(_existingTbFavorites)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_favorites(fm.qingting.customize.huaweireader.common.db.pojo.Favorites).\n"
                            + " Expected:\n" + _infoTbFavorites + "\n"
                            + " Found:\n" + _existingTbFavorites);
                }
            }
        }, "fa77cd87bdc0885408b15b83e03acfa3", "57f54fa1d5f94abba1fda97416f988f2");
        // The file name comes from the Room configuration; a null name gives an in-memory database
        // under SupportSQLiteOpenHelper's rules. The callback built above is what receives the
        // create, open and migrate events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory comes from the configuration, so the SQLite implementation can be swapped
        // through the builder without changing this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created above. A write to any of them marks that table
        // changed, which is how LiveData queries such as those in AudioDao know to run again.
        return new InvalidationTracker(this, "tb_album","tb_audio","tb_download_history","tb_download","tb_favorites");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The five deletes run in one transaction, so either every table ends up empty or, if
            // one delete fails, none of the deletes take effect.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tb_album`");
            _db.execSQL("DELETE FROM `tb_audio`");
            _db.execSQL("DELETE FROM `tb_download_history`");
            _db.execSQL("DELETE FROM `tb_download`");
            _db.execSQL("DELETE FROM `tb_favorites`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally, so a failed delete rolls back and does not leave the
            // transaction open.
            super.endTransaction();
            // The full checkpoint moves write-ahead log pages into the main file before
            // compaction. The returned cursor is closed at once because only the side effect is
            // needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When the caller already holds an outer
            // transaction, compaction is skipped and the rows stay deleted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AlbumDao getAlbumDao() {
        // Double-checked locking: a non-null field returns without locking. Otherwise the lock on
        // this database lets only one thread build the DAO, and the second null check stops a
        // thread that waited on the lock from building another.
        if (_albumDao != null) {
            return _albumDao;
        } else {
            synchronized(this) {
                if(_albumDao == null) {
                    _albumDao = new AlbumDao_Impl(this);
                }
                return _albumDao;
            }
        }
    }

    @Override
    public AudioDao getAudioDao() {
        // Same single-instance pattern as getAlbumDao, here for the audio DAO.
        if (_audioDao != null) {
            return _audioDao;
        } else {
            synchronized(this) {
                if(_audioDao == null) {
                    _audioDao = new AudioDao_Impl(this);
                }
                return _audioDao;
            }
        }
    }

    @Override
    public DownloadHistoryDao getDownloadHistoryDao() {
        // Same single-instance pattern as getAlbumDao, here for the download history DAO.
        if (_downloadHistoryDao != null) {
            return _downloadHistoryDao;
        } else {
            synchronized(this) {
                if(_downloadHistoryDao == null) {
                    _downloadHistoryDao = new DownloadHistoryDao_Impl(this);
                }
                return _downloadHistoryDao;
            }
        }
    }

    @Override
    public DownloadDao getDownloadDao() {
        // Same single-instance pattern as getAlbumDao, here for the download DAO.
        if (_downloadDao != null) {
            return _downloadDao;
        } else {
            synchronized(this) {
                if(_downloadDao == null) {
                    _downloadDao = new DownloadDao_Impl(this);
                }
                return _downloadDao;
            }
        }
    }

    @Override
    public FavoritesDao getFavoritesDao() {
        // Same single-instance pattern as getAlbumDao, here for the favorites DAO.
        if (_favoritesDao != null) {
            return _favoritesDao;
        } else {
            synchronized(this) {
                if(_favoritesDao == null) {
                    _favoritesDao = new FavoritesDao_Impl(this);
                }
                return _favoritesDao;
            }
        }
    }
}
