// Stand-in for the HVI ability SDK class DatabaseResult: the data a database operation gave, with
// the operation's name.
package com.huawei.hvi.ability.component.db;

public class DatabaseResult {
    private Object data;

    private String operationType;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
