package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;

/**
 * Told by BookChapterListHandler how a chapter-list flow ended: the local chapters (null when there are none),
 * then the page to show, or the error code of a failure.
 */
public interface BookChapterListListener {
    void onLocalChapterList(List<ChapterInfo> chapters);

    void onChapterList(GetBookChaptersResp resp, boolean fromLocal, String resultCode);

    void onChapterFailed(String errorCode);
}
