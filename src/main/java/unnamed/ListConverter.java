package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 集合转换工具类
 */
public class ListConverter {

    /**
     * 集合转换器
     */
    public interface Converter<S, D> {

        /**
         * 将源对象转换成目标对象
         * 
         * @param source
         *            源对象
         * @return 目标对象
         */
        D convert(S source);
    }

    /**
     * 将源对象集合转换成目标对象集合
     * 
     * @param source
     *            源集合
     * @param converter
     *            转换器
     * @return 目标集合
     */
    public static <D, S> List<D> convert(List<S> source, Converter<S, D> converter) {
        // Returns null, not an empty list, for a null or empty source or a null converter.
        if (CollectionUtils.isEmpty(source) || converter == null) {
            return null;
        }

        List<D> dests = new ArrayList<>(source.size());
        for (S s : source) {
            D d = converter.convert(s);
            // Null results are dropped, so the result can be shorter than source.
            if (d != null) {
                dests.add(d);
            }
        }
        return dests;
    }

    /**
     * 索引集合转换器
     */
    public interface IndexedConverter<S, D> {

        /**
         * 将源对象转换成目标对象
         * 
         * @param source
         *            源对象
         * @param index
         *            目标集合中的当前位置
         * @return 目标对象
         */
        D convert(S source, int index);
    }

    /**
     * 将列表所有元素转换成指定对象
     * 
     * @param source
     *            源集合
     * @param converter
     *            索引转换器
     * @return 目标集合
     */
    public static <D, S> List<D> convert(List<S> source, IndexedConverter<S, D> converter) {
        if (CollectionUtils.isEmpty(source) || converter == null) {
            return null;
        }

        List<D> dests = new ArrayList<>(source.size());
        for (S s : source) {
            // index is the position in the result, not in source: for [a, b, c] where a converts
            // to null, b gets 0 and c gets 1.
            D d = converter.convert(s, dests.size());
            if (d != null) {
                dests.add(d);
            }
        }
        return dests;
    }

}
