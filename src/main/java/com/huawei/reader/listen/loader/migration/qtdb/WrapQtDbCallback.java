/*
 * Adapts a DatabaseCallback2 result to a typed QtDbCallback: list data is passed through, and
 * failures are reported with the marker DATABASE_INNER_ERROR appended.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseCallback2;
import unnamed.OperationData;

public class WrapQtDbCallback<T> implements DatabaseCallback2 {
    public QtDbCallback<T> resultCallback;

    public WrapQtDbCallback(QtDbCallback<T> dbCallback) {
        this.resultCallback = dbCallback;
    }

    @Override
    public void onDatabaseSuccess(OperationData operationData) {
        // Any non-List result, including null data, is delivered as an empty list; the cast is
        // unchecked, so element types are not verified.
        if (operationData.getData() instanceof List) {
            resultCallback.onSuccess((List<T>) operationData.getData());
        } else {
            resultCallback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void onDatabaseFailure(String errorMessage) {
        resultCallback.onFailure(errorMessage + " DATABASE_INNER_ERROR");
    }
}
