/*
 * Defines a nested listener that gets the generic player callbacks typed for chapter info, plus a
 * callback when the played book changes.
 */
package unnamed;

import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.player.model.CommonChapterInfo;

public interface BookChangeListener {

    interface ChapterChangeListener extends PlayerCallbacks.PlayerListener<CommonChapterInfo> {
        /**
         * 听书切换书籍回调接口
         *
         * @param bookInfo 书籍信息
         */
        void onBookChange(CommonBookInfo bookInfo);
    }

}
