/*
 * Declares operations to fetch wear info and to push one BookInfo, or a list of book strings, to a
 * WearsDevice.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

public interface BookPusher {


    void getWearInfo();

    void pushBookListRequest(WearsDevice wearsDevice, List<String> bookList, String wearName, V027Event v027Event);

    void pushRequest(WearsDevice wearsDevice, BookInfo bookInfo);
}
