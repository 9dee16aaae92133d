package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * 阅读记录查询服务接口
 *
 */
public interface ReadingRecordQuery {
    /**
     * 查询起止日期内的数据
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    List<String>queryRecords(long startDate, long endDate,JSONObject options,String key);
    /**
     * Exposes the RecordQuerySettings that go with this query service.
     */
    RecordQuerySettings getSettings();
}
