package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.bookshelf.api.callback.PreviewRecordDBCallback;

import java.util.List;

/**
 * Answer of a preview-record change (delete of one book's or of all records): logs how the action went.
 */
public class PreviewDeleteRequest implements PreviewRecordDBCallback {
    private static final String TAG = "Bookshelf_PreviewDeleteRequest";

    private final PreviewHistoryAction action;

    public PreviewDeleteRequest(PreviewHistoryAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(List<PreviewRecord> records) {
        Logger.i(TAG, action.optionType + " success, records: " + (records == null ? 0 : records.size()));
    }

    @Override
    public void onFailed(String errMsg) {
        Logger.e(TAG, action.optionType + " failed: " + errMsg);
    }
}
