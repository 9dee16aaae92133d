/*
 * Completes a note add or delete event and passes it to the pen analysis reporter. Events that
 * lack a start time, an error code, or content or chapter data are rejected first.
 */
package unnamed;

import com.huawei.reader.pen.impl.analysis.maintenance.om104.OM104BookNoteEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 书籍笔记上报类
 */
public class BookNoteReporter {
    public static void report(OM104BookNoteEvent event, boolean isAddNote) {
        if (event == null || StringUtils.isEmpty(event.getStartTs()) || StringUtils.isEmpty(event.getErrorCode())
                || StringUtils.isEmpty(event.getContentId()) || StringUtils.isEmpty(event.getContentName())
                || StringUtils.isEmpty(event.getChapterId()) || StringUtils.isEmpty(event.getChapterName())) {
            Logger.e("PenSdk_OM104Util", "reportAddNoteOrDeleteBook any params is null");
            return;
        }
        // End time, action type, model and account are filled here, so callers supply only the
        // fields checked above. If any of those is empty, the method logs and sends nothing.
        event.setEndTs(TimeUtils6.currentTimeText());
        if (isAddNote) {
            event.setIfType(NoteActionType.ADDNOTE.getIfType());
        } else {
            event.setIfType(NoteActionType.DELNOTE.getIfType());
        }
        event.setModel(PenSdkAnalysisUtil.getModel());
        event.setUserAccountId(PenSdkAnalysisUtil.getAccountId());
        PenAnalysisReporter.reportOM104UserAction(event);
    }
}
