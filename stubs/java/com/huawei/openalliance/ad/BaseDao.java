// Stand-in for the PPS ads SDK class BaseDao: the ad database helper. The ad database is not rebuilt: queries answer empty lists and writes are dropped.
package com.huawei.openalliance.ad;

import android.content.ContentValues;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BaseDao {
    protected Context context;

    public BaseDao(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public <T> List<T> query(Class<T> recordClass, String[] columns, WhereClause where, String[] args, String orderBy, String limit) {
        return new ArrayList<T>();
    }

    public void delete(Class<?> recordClass, WhereClause where, String[] args) {
    }

    public long insert(Class<?> recordClass, ContentValues values) {
        return -1L;
    }

    public void clear() {
    }
}
