/*
 * Reads the database configuration JSON from the app's assets once, in the constructor, and parses
 * it into a DatabaseConfig that getDefaultConfig hands out.
 */
package com.huawei.reader.utils.database;

import android.content.Context;

import androidx.annotation.Nullable;

import unnamed.AppLog2;
import unnamed.JsonUtil2;
import unnamed.FileUtils8;

/**
 * 数据库配置加载器，读取配置
 */
public class DatabaseConfigLoader {
    private static final String TAG = "ReaderUtils_DatabaseConfigLoader";

    public DatabaseConfig config = null;

    /**
     * 构造函数
     *
     * @param context 表示Context类型的数据
     */
    public DatabaseConfigLoader(Context context) {
        // With a null context nothing is read and config stays null, which getDefaultConfig later
        // logs as an error.
        if (context == null) {
            AppLog2.e(TAG, "DatabaseConfigLoader context is null!");
            return;
        }
        // 从assets加载数据库配置文件
        String jsonStr = FileUtils8.getJsonFromFile(context, "database/db_config_hwread.json");

        // The parsed result is stored as it is; no field is validated here.
        config = JsonUtil2.fromJson(jsonStr, DatabaseConfig.class);
    }

    /**
     * 获取默认的数据库配置
     *
     * @return 默认配置信息
     */
    @Nullable
    public DatabaseConfig getDefaultConfig() {
        if (config == null) {
            AppLog2.e(TAG, "databaseConfig is null!");
        }
        return config;
    }
}
