/*
 * Data-access contract for entities of type T. Every operation takes a thread name and returns
 * nothing, and a DatabaseCallback2 can be attached with setDatabaseCallback.
 */
package unnamed;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public interface EntityDao<T> {

    void insertOrUpdate(T t, String threadName);

    void deleteAll(String threadName);

    void queryAll(String threadName);

    void deleteByCondition(List<WhereCondition> conditions, String threadName);

    void queryByCondition(List<WhereCondition> conditions, int flag, String threadName);

    void queryByCondition(List<WhereCondition> conditions, String threadName);

    void setDatabaseCallback(DatabaseCallback2 callback);

    void unSubscriber();
}
