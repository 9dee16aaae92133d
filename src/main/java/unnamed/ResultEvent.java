/*
 * Result event put together through Builder from a result code, a description and a key-value map
 * filled with put() before build(). getObjToList() reads a stored list back as a typed list and
 * keeps only the elements of the requested class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResultEvent extends BaseInfo {
    public String resultCode;

    public String desc;

    public String getDesc() {
        return desc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public Map<String, Object> getResultMap() {
        return resultMap;
    }

    /**
     * The elements of the list stored under key that are of the given type; empty when none is stored.
     */
    public <T> List<T> getObjToList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // For example, a stored [1, "a", 2] read with Integer.class gives [1, 2]; a null key or a
        // value that is not a List also gives an empty list.
        Object value = key == null ? null : resultMap.get(key);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (clazz.isInstance(item)) {
                    list.add(clazz.cast(item));
                }
            }
        }
        return list;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResultEvent(ResultEvent.Builder builder) {
        // The event keeps the builder's own map, so put() calls on the builder after build() also
        // show up in events already built from it.
        resultMap = builder.resultMap;
        setResultCode(builder.resultCode);
        setDesc(builder.desc);
    }

    public static class Builder {
        /**
         * ConcurrentHashMap rejects null keys and null values, so put() with either throws
         * NullPointerException.
         */
        public Map<String, Object> resultMap = new ConcurrentHashMap<String, Object>();

        public String resultCode;

        public String desc;

        public Builder put(String key, Object value) {
            this.resultMap.put(key, value);
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public ResultEvent build() {
            return new ResultEvent(this);
        }
    }

    /**
     * The builder under its other name; same behaviour as Builder.
     */
    public static final class Builder2 extends Builder {
    }
}
