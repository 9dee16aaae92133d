package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

/**
 * Keeps the user's bookstore channels (one ChannelListBean) in the database "channel.db".
 */
public class ChannelDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "channel.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE = "channel_list";

    private static volatile ChannelDbHelper instance;

    private ChannelDbHelper() {
        super(IreaderApplication.getInstance(), DB_NAME, null, DB_VERSION);
    }

    public static ChannelDbHelper getInstance() {
        if (instance == null) {
            synchronized (ChannelDbHelper.class) {
                if (instance == null) {
                    instance = new ChannelDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE + " (id integer primary key, my text, more text, activity text,"
                + " custom text, nav text, preference_key text, update_time integer, server_time integer,"
                + " channel_ids text, more_activity text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** The channel table's name, for TableInitializer's start-up check. */
    public String getTableName() {
        return TABLE;
    }

    /** Creates the channel table (in this helper's own database "channel.db") if it is missing. */
    public synchronized void createTable() {
        onCreate(getWritableDatabase());
    }

    /** The stored channels, or null when none are stored or they cannot be read. */
    public synchronized ChannelListBean queryALL() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id desc", "1");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            ChannelListBean bean = new ChannelListBean();
            bean.myJson = cursor.getString(cursor.getColumnIndex("my"));
            bean.moreJson = cursor.getString(cursor.getColumnIndex("more"));
            bean.activityJson = cursor.getString(cursor.getColumnIndex("activity"));
            bean.customJson = cursor.getString(cursor.getColumnIndex("custom"));
            bean.navList = cursor.getString(cursor.getColumnIndex("nav"));
            bean.preferenceKey = cursor.getString(cursor.getColumnIndex("preference_key"));
            bean.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
            bean.serverTime = cursor.getLong(cursor.getColumnIndex("server_time"));
            bean.channelIdJson = cursor.getString(cursor.getColumnIndex("channel_ids"));
            bean.moreActivityChannelJson = cursor.getString(cursor.getColumnIndex("more_activity"));
            return bean;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Stores the channels in place of the ones stored before. */
    public synchronized void insert(ChannelListBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("my", bean.myJson);
        values.put("more", bean.moreJson);
        values.put("activity", bean.activityJson);
        values.put("custom", bean.customJson);
        values.put("nav", bean.navList);
        values.put("preference_key", bean.preferenceKey);
        values.put("update_time", bean.updateTime);
        values.put("server_time", bean.serverTime);
        values.put("channel_ids", bean.channelIdJson);
        values.put("more_activity", bean.moreActivityChannelJson);
        try {
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /** Removes the stored channels (the bean is not needed: there is one list). */
    public synchronized void delete(ChannelListBean bean) {
        try {
            getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
