/*
 * Exposes a SQLite "events" table to other components through a content provider whose authority
 * is the app package name plus ".DiagnosisDataContentProvider". onCreate registers the single
 * "events" path and creates the database helper. query, insert, delete and bulkInsert then
 * dispatch on the matched URI code, while update and getType do nothing. A SQLiteException while
 * opening or using the database clears the shared enabled flag, after which those four operations
 * return at once with an empty result. Other exceptions are printed and turned into a neutral
 * return value rather than thrown to the caller.
 */
package com.torbedor.diagnosis.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import unnamed.DiagnosisDataHelper;
import unnamed.ErrorPrinter;

public class DiagnosisDataContentProvider extends ContentProvider {

    public static final int uriCodeEvents = 1;
    public static final int uriCodeSlot2 = 2;
    public static final int uriCodeSlot3 = 3;
    public static final int uriCodeSlot4 = 4;
    public static final int uriCodeSlot5 = 5;
    public static final int uriCodeSlot6 = 6;
    public static final int uriCodeSlot7 = 7;
    public static final int uriCodeSlot8 = 8;
    public static final int uriCodeSlot9 = 9;
    public static final int uriCodeSlot10 = 10;

    /**
     * Static, so one matcher is shared by every instance of the provider; onCreate adds the events
     * path to it.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Starts true and is set to false by any SQLiteException caught below; nothing in this class
     * sets it back.
     */
    public boolean enabled = true;
    public boolean available = true;

    public DiagnosisDataHelper dbHelper;

    public ContentResolver contentResolver;

    public int failureCount = 0;
    public int timeout = 3000 * 10;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Without a context, onCreate returns without registering the events path or creating
        // dbHelper.
        if (context == null) {
            return true;
        }

        String packageName = "";
        try {
            packageName = context.getApplicationContext().getPackageName();
        } catch (UnsupportedOperationException ignore) {
        }
        // For example, package "com.example.app" gives the authority
        // "com.example.app.DiagnosisDataContentProvider".
        String authority = packageName + ".DiagnosisDataContentProvider";

        contentResolver = context.getContentResolver();

        uriMatcher.addURI(authority, "events", uriCodeEvents);

        dbHelper = new DiagnosisDataHelper(context);

        return true;
    }

    @Override
    public Cursor query(Uri uriRaw, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!enabled) {
            return null;
        }
        try {
            Uri uri = uriRaw;
            Cursor cursor = null;
            String tableName = "";
            // A URI that matches nothing leaves cursor null, so the caller gets null.
            switch (uriMatcher.match(uri)) {
                case uriCodeEvents: {
                    tableName = "events";
                    cursor = queryEvents(tableName, projection, selection, selectionArgs, sortOrder);
                }
                break;
            }
            return cursor;
        } catch (Exception e) {
            ErrorPrinter.printStackTrace(e);
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uriRaw, ContentValues values) {
        if (!enabled) {
            return uriRaw;
        }

        // A null or empty ContentValues returns the caller's URI without opening the database.
        if (values == null || values.size() == 0) {
            return uriRaw;
        }

        try {
            Uri uri = uriRaw;
            switch (uriMatcher.match(uri)) {
                case uriCodeEvents: {
                    // On success this becomes the events URI with the new row id appended.
                    uri = insertEvent(uri, values);
                }
                break;
            }
            return uri;
        } catch (Exception e) {
            ErrorPrinter.printStackTrace(e);
        }

        return uriRaw;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!enabled) {
            return 0;
        }

        try {
            int count = 0;
            String tableName = "";
            switch (uriMatcher.match(uri)) {
                case uriCodeEvents: {
                    tableName = "events";
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // A null selection deletes every row in the table, as
                        // SQLiteDatabase.delete does.
                        count = db.delete(tableName, selection, selectionArgs);
                    } catch (SQLiteException e) {
                        // The failure disables the provider, and count stays 0 for this call.
                        enabled = false;
                        ErrorPrinter.printStackTrace(e);
                    }
                }
                break;
            }
            return count;
        } catch (Exception e) {
            ErrorPrinter.printStackTrace(e);
        }

        return 0;
    }

    /**
     * Opens a transaction and then routes each row through insert(), so rows that lack "data" or
     * "created_at" are skipped silently. The return value is still values.length; three values
     * with one incomplete row return 3 but store 2.
     */
    @Override
    public int bulkInsert(Uri uriRaw, ContentValues[] values) {
        if (!enabled) {
            return 0;
        }

        SQLiteDatabase db = null;
        try {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                enabled = false;
                ErrorPrinter.printStackTrace(e);
                return 0;
            }

            db.beginTransaction();

            Uri uri = uriRaw;
            int count = values.length;
            for (int i = 0; i < count; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            // endTransaction runs in finally, so the batch is rolled back if an exception escapes
            // before setTransactionSuccessful.
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    private Cursor queryEvents(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // Uses the writable database even for reads. A SQLiteException disables the provider
            // and returns a null cursor.
            cursor = dbHelper.getWritableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            enabled = false;
            ErrorPrinter.printStackTrace(e);
        }
        return cursor;
    }

    private Uri insertEvent(Uri uri, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            enabled = false;
            ErrorPrinter.printStackTrace(e);
            return uri;
        }
        // A row is written only when both "data" and "created_at" are present; otherwise the URI
        // comes back unchanged. If db.insert fails it returns -1, giving a URI ending in "/-1".
        if (values.containsKey("data") && values.containsKey("created_at")) {
            return ContentUris.withAppendedId(uri, db.insert("events", "_id", values));
        }
        return uri;
    }

}
