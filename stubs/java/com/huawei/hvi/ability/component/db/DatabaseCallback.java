// Stand-in for the HVI ability SDK interface DatabaseCallback: told how an asynchronous database
// operation ended.
package com.huawei.hvi.ability.component.db;

public interface DatabaseCallback {
    void onDatabaseSuccess(DatabaseResult result);

    void onDatabaseFailure(String operationType);
}
