package unnamed;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.reader.content.dao.RecordPlaybackOrder;
import com.huawei.reader.content.dao.RecordPlaybackOrderManager;

/**
 * The play order (ascending or descending chapters) that the user chose per book, kept in the database by
 * RecordPlaybackOrderManager; its results come back as unnamed DatabaseResults.
 */
public final class PlaySortRepository {
    private static final PlaySortRepository INSTANCE = new PlaySortRepository();

    private PlaySortRepository() {
    }

    public static PlaySortRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored order of the book (a RecordPlaybackOrder in the result's data, or none).
     */
    public void getPlaySortForBookId(String bookId, PlaybackOrderCallback callback) {
        RecordPlaybackOrderManager.getInstance().getPlaySortForBookId(bookId, adapt(callback));
    }

    public void insertOrUpdatePlaySort(RecordPlaybackOrder order, PlaybackOrderCallback callback) {
        RecordPlaybackOrderManager.getInstance().insertOrUpdatePlaySort(order, adapt(callback));
    }

    /**
     * Trims the stored orders down to the most recent ones.
     */
    public void cleanData(PlaybackOrderCallback callback) {
        RecordPlaybackOrderManager.getInstance().cleanData(adapt(callback));
    }

    private static DatabaseCallback adapt(final PlaybackOrderCallback callback) {
        if (callback == null) {
            return null;
        }
        return new DatabaseCallback() {
            @Override
            public void onDatabaseSuccess(com.huawei.hvi.ability.component.db.DatabaseResult result) {
                DatabaseResult converted = new DatabaseResult();
                if (result != null) {
                    converted.setData(result.getData());
                    converted.setOperationType(result.getOperationType());
                }
                callback.onDatabaseSuccess(converted);
            }

            @Override
            public void onDatabaseFailure(String operationType) {
                callback.onDatabaseFailure(operationType);
            }
        };
    }
}
