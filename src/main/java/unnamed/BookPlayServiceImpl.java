/*
 * Answers a player-info request by passing the callback to
 * AudioBookUtils.getRecentRecordAndBookInfo with a fixed second argument of 0.
 */
package unnamed;

import com.huawei.reader.content.api.IBookPlayService;

public class BookPlayServiceImpl implements IBookPlayService {
    @Override
    public void getCurrentPlayerInfo(BookInfoCallback2 callback) {
        AudioBookUtils.getRecentRecordAndBookInfo(callback,0);
    }
}
