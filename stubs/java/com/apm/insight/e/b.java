// Stand-in for the ByteDance APM crash SDK's obfuscated database helper (com.apm.insight.e.b): opens the SDK's
// report database; its tables are made by the stores that use them (unnamed.ReportStore).
package com.apm.insight.e;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class b extends SQLiteOpenHelper {
    public b(Context context) {
        super(context, "npth_report.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
