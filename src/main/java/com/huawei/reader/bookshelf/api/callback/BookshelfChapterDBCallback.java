package com.huawei.reader.bookshelf.api.callback;

import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;

import java.util.List;

/**
 * Face the book shelf chapter table, Contains a callback on the return result;
 */
public interface BookshelfChapterDBCallback {

    /**
     *Operation failed, incorrect input parameters
     */
    String FAILURE_PARAMETER_ERROR = "PARAMETER_ERROR";

    /**
     * Operation failed, data not found
     */
    String FAILURE_NO_MATCHING_DATA_IN_DB_ERROR = "NO_MATCHING_DATA_IN_DB_ERROR";

    /**
     * If the operation fails, an exception occurs when using the database
     */
    String FAILURE_DATABASE_ERROR = "DATABASE_ERROR";

    /**
     * Callback Interface for querying the logo of the last chapter to be read in the list according to keywords
     */
    interface BookshelfChapterEntityListCallback {

        /**
         * Successfully queried the callback result of the tag of the last chapter to be read
         *
         * @param lastReadEntityList Chapter sign
         */
        void onSuccess(List<BookshelfChapterEntity> lastReadEntityList);

        /**
         * Callback result that could not query the logo of the last chapter
         *
         * @param errorCode failure evoke
         */
        void onFailure(String errorCode);
    }

    /**
     * Callback interface for querying the tag of the last chapter to be read
     */
    interface BookshelfChapterEntityCallback {

        /**
         * Callback result for successfully inquiring the tag of the last chapter to be read
         *
         * @param lastReadEntity Chapter sign
         */
        void onSuccess(BookshelfChapterEntity lastReadEntity);

        /**
         * Callback result that could not query the logo of the last chapter
         *
         * @param errorCode failure evoke
         */
        void onFailure(String errorCode);
    }

    /**
     * Callback interface for deleting chapter records by book ID
     */
    interface BookshelfChapterEntityDeleteBookIdCallback {

        /**
         * Callback result of a successful deletion
         *
         * @param lastReadEntity result value
         */
        void onSuccess(String lastReadEntity);

        /**
         * Callback result of a failed deletion
         *
         * @param errorCode failure evoke
         */
        void onFailure(String errorCode);
    }

}
