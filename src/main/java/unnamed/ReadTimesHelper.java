/*
 * Builds a new list of six plurals resource ids on every call, in a fixed order. Callers that
 * index into it depend on that order, so inserting or reordering entries shifts each later index.
 */
package unnamed;

import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

public class ReadTimesHelper {
    /**
     * 获取观看次数单位的plurals资源
     */
    public static List<Integer> getReadTimesList() {
        List<Integer> readTimesList = new ArrayList<>();
        readTimesList.add(R.plurals.intro_less_ten_thousand_times);
        readTimesList.add(R.plurals.intro_less_one_million);
        readTimesList.add(R.plurals.intro_ten_thousand_times);
        readTimesList.add(R.plurals.intro_less_one_billion);
        readTimesList.add(R.plurals.intro_hundred_million_times);
        readTimesList.add(R.plurals.intro_more_one_billion);
        return readTimesList;
    }
}
