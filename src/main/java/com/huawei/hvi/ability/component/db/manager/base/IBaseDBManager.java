package com.huawei.hvi.ability.component.db.manager.base;

import com.huawei.hvi.ability.component.db.DatabaseCallback;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * This class provide some base functions for other objects to operate database.
 *
 */
public interface IBaseDBManager<T> {
    /**
     * Delete all.
     *
     * @param operationType the operation type
     */
    void deleteAll(String operationType);

    /**
     * Delete by condition.
     *
     * @param condition     the condition
     * @param operationType the operation type
     */
    void deleteByCondition(List<WhereCondition> condition, String operationType);

    /**
     * Insert or update.
     *
     * @param entity        the entity
     * @param operationType the operation type
     */
    void insertOrUpdate(T entity, String operationType);

    /**
     * Query all.
     *
     * @param operationType the operation type
     */
    void queryAll(String operationType);

    /**
     * Query by condition.
     *
     * @param condition     the condition
     * @param limit         the limit
     * @param operationType the operation type
     */
    void queryByCondition(List<WhereCondition> condition, int limit, String operationType);

    /**
     * Query by condition.
     *
     * @param condition     the condition
     * @param operationType the operation type
     */
    void queryByCondition(List<WhereCondition> condition, String operationType);

    /**
     * Sets database callback.
     *
     * @param databaseCallback the database callback
     */
    void setDatabaseCallback(DatabaseCallback databaseCallback);

    /**
     * Un subscriber.
     */
    void unSubscriber();
}
