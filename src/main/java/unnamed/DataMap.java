/*
 * Wraps a String-keyed HashMap so that nested DataMap values are stored as their plain backing
 * maps, keeping the whole structure made of maps, lists and plain values. toString renders that
 * structure through GsonUtils.toJson. getData hands out the live map, and the map-taking
 * constructor keeps the caller's map as it is without copying it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class DataMap {

    public Map<String, Object> data = new HashMap<>();

    public DataMap() {
    }

    public Object get(String key) {
        return data.get(key);
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Absent keys and null values both give null; any other value gives its toString, so numbers
     * come back as their decimal text.
     */
    public String getString(String key) {
        Object object = data.get(key);
        return object == null ? null : object.toString();
    }

    public void put(String key, Object value) {
        if (value instanceof DataMap) {
            data.put(key, ((DataMap) value).getData());
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            if (CollectionUtils.isEmpty(list)) {
                data.put(key, value);
                return;
            }
            // Only the first element is tested, so when it is a DataMap every element of the list
            // must be one for the loop's cast to succeed.
            if (list.get(0) instanceof DataMap) {
                List<Map<String, Object>> plainMaps = new ArrayList<>();
                for (DataMap map : (List<DataMap>) list) {
                    plainMaps.add(map.getData());
                }
                data.put(key, plainMaps);
            } else {
                data.put(key, value);
            }
        } else {
            data.put(key, value);
        }
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(data);
    }
    public DataMap(Map<String, Object> data) {
        this.data = data;
    }

}
