package unnamed;

import com.huawei.reader.pen.impl.http.event.DelNoteEvent;
import com.huawei.reader.pen.impl.http.response.DelNoteResp;

/**
 * 删除想法请求的接口
 *
 */
public interface DelNoteCallback extends ReqService<DelNoteEvent, DelNoteResp> {
}
