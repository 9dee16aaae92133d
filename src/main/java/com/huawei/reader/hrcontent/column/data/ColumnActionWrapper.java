/*
 * Wraps a ColumnAction, copied through the superclass constructor, and adds an action name and an
 * optional ranking that callers attach after construction. setActionName returns this, so it can
 * be chained onto the constructor call; setRanking returns nothing.
 */
package com.huawei.reader.hrcontent.column.data;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ColumnAction;
import com.huawei.reader.http.bean.Ranking;

/**
 * {@link ColumnAction} 子类
 */
public class ColumnActionWrapper extends ColumnAction {
    public static final long serialVersionUID = -3322406122879304809L;

    public String actionName;

    public Ranking ranking;

    public ColumnActionWrapper(@NonNull ColumnAction action) {
        super(action);
    }

    public String getActionName() {
        return actionName;
    }

    //can be null
    public Ranking getRanking() {
        return ranking;
    }

    public ColumnActionWrapper setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }
}
