package com.huawei.reader.bookshelf.api.callback;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import java.util.List;

/**
 * Failure codes are passed as strings to onFailure. Callers compare against these constants.
 */
public interface BookshelfDBCallback {

    /**
     * These three values equal the ones in BookshelfChapterDBCallback, so a code from either
     * callback matches both sets.
     */
    String FAILURE_PARAMETER_ERROR = "PARAMETER_ERROR";

    String FAILURE_NO_MATCHING_DATA_IN_DB_ERROR = "NO_MATCHING_DATA_IN_DB_ERROR";

    String FAILURE_DATABASE_ERROR = "DATABASE_ERROR";

    /**
     * Maximum number of shelves
     **/
    String FAILURE_DATABASE_STORE_BOOKS_OVER_MAX_COUNT = "OVER_MAX_COUNT";

    /**
     * Unlike the failure codes, this value is a bare "1". Comparing a raw result string against it
     * cannot tell it apart from other uses of "1".
     */
    String HAS_EXITS = "1";

    /**
     * Operation failed, not enough storage space
     */
    String FAILURE_NOT_ENOUGH_SPACE = "NOT_ENOUGH_SPACE";

    /**
     * Callback interface for starting bookshelf query results
     */
    interface BookshelfEntityCallback {
        /**
         * Callback result of successful bookshelf query
         *
         * @param bookshelfEntity Single Book Shelf Bean Object
         */
        void onSuccess(BookshelfEntity bookshelfEntity);

        /**
         * Callback result of failed query of bookshelf
         *
         * @param errorCode failure reason Value
         */
        void onFailure(String errorCode);
    }

    /**
     *Callback that gets the bookshelf query result at the beginning
     */
    interface BookshelfEntityListCallback {
        /**
         * Callback result of successful bookshelf query
         *
         * @param bookshelfEntityList bookShelfList
         */
        void onSuccess(List<BookshelfEntity> bookshelfEntityList);

        /**
         * Callback result of failed query of bookshelf
         *
         * @param errorCode failure reason Value
         */
        void onFailure(String errorCode);
    }


    /**
     * Get the callback interface of the number of bookshelf queries
     */
    interface BookshelfEntityListCountCallback {
        /**
         * Callback for successful bookshelf query
         *
         * @param number Bookshelf data volume
         */
        void onSuccess(Integer number);

        /**
         * Callback result of failed query of bookshelf
         *
         * @param errorCode failure reason Value
         */
        void onFailure(String errorCode);

    }

    /**
     * Get the callback interface of the minimum position in the bookshelf
     */
    interface BookshelfEntityMinimumPositionCallback {
        /**
         * Callback for successful query minimum position
         *
         * @param minimumPosition The minimum value of a bookshelf location
         */
        void onSuccess(Integer minimumPosition);

        /**
         * Callback result of failed query of bookshelf
         *
         * @param errorCode failure reason Value
         */
        void onFailure(String errorCode);

    }



    /**
     * Neither method carries data or an error code, so callers cannot tell which failure occurred.
     */
    interface LocalDataBaseCallBack {
        void onSuccess();

        void onFailure();
    }


}
