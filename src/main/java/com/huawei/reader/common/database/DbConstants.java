/*
 * Holds the file name used for the app's local database.
 */
package com.huawei.reader.common.database;

public class DbConstants {

    public static final String DATABASE_NAME = "hwread.db";
}
