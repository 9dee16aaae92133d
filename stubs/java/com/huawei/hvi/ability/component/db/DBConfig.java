// Stand-in for the HVI ability SDK class DBConfig: the database start settings (which database
// config files under assets/database to skip).
package com.huawei.hvi.ability.component.db;

import java.util.ArrayList;
import java.util.List;

public final class DBConfig {
    private final List<String> filteredDB = new ArrayList<>();

    private DBConfig() {
    }

    public static DBConfig build() {
        return new DBConfig();
    }

    public DBConfig addFilteredDB(String cfgName) {
        filteredDB.add(cfgName);
        return this;
    }

    public List<String> getFilteredDB() {
        return new ArrayList<>(filteredDB);
    }
}
