/*
 * Delivers either a list of chapters or an integer error code.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

/**
 * 章节列表数据的回调
 */
public interface ChapterListCallback2 {
    void onFinish(List<ChapterInfo> list);

    void onError(int errorCode);
}
