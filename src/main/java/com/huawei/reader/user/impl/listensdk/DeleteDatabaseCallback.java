/*
 * Wraps an optional DatabaseCallback for delete operations and forwards both failure and success
 * to it when present. After a successful delete it also posts a global event announcing the
 * deletion for the album, chapter and downloading cases.
 */
package com.huawei.reader.user.impl.listensdk;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;

public class DeleteDatabaseCallback implements DatabaseCallback
{
    private static final String TAG = "User_DeleteDatabaseCallback";

    public final DatabaseCallback databaseCallback;

    public final DeleteType deleteType;

    /**
     * deleteType must not be null, because onDatabaseSuccess switches on it and a switch on a null
     * enum throws. databaseCallback may be null.
     */
    public DeleteDatabaseCallback(DatabaseCallback databaseCallback, DeleteType deleteType)
    {
        this.databaseCallback = databaseCallback;
        this.deleteType = deleteType;
    }

    @Override
    public void onDatabaseFailure(String error)
    {
        if (databaseCallback != null)
        {
            databaseCallback.onDatabaseFailure(error);
        }
        else
        {
            Logger.e(TAG, "onDatabaseFailure databaseCallback is null");
        }
    }

    @Override
    public void onDatabaseSuccess(DatabaseResult result)
    {
        // The wrapped callback is told first, so it runs before any subscriber of the delete
        // event. A failure posts no event at all.
        if (databaseCallback != null)
        {
            databaseCallback.onDatabaseSuccess(result);
        }
        else
        {
            Logger.e(TAG, "onDatabaseSuccess databaseCallback is null");
        }
        switch (deleteType)
        {
            // Every DeleteType constant reaches this branch, so each successful delete posts the
            // same action string.
            case DELETE_DOWNLOADING:
            case DELETE_ALBUM:
            case DELETE_CHAPTER:
                GlobalEventBus.getInstance().getPublisher()
                        .post(new EventMessage().setAction("com.huawei.reader.user.impl.listen.sdk.action.delete"));
                break;
            default:
                break;

        }
    }

    public enum DeleteType
    {
        /**
         * delete album
         */
        DELETE_ALBUM,

        /**
         * delete chapter
         */
        DELETE_CHAPTER,

        /**
         * delete downloading
         */
        DELETE_DOWNLOADING
    }
}
