package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;

/**
 * View callbacks for player loading and for play record updates.
 */
public interface PlayerView extends BaseView2 {
    /**
     * player load success
     */
    void onPlayerLoadSuccess();

    /**
     * 更新播放记录完成
     *
     * @param playRecord record
     * @param bookInfo   book info
     */
    void onPlayRecordCompleted(PlayRecord playRecord, BookInfo bookInfo);
}
