/*
 * Maps a list to a new list of another type through a converter, dropping every element whose
 * conversion returns null. Both overloads return null, not an empty list, when ArrayUtils2.isEmpty
 * accepts the list or the converter is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils2 {

    public interface IndexedConverter<S, D> {
        D convert(S src, int index);
    }

    public interface Converter<S, D> {
        D convert(S src);
    }

    /***
     * 按照指定规则将一种类型的list转为另外一种类型的
     * @param list 列表源数据
     * @param converter 前后两个类型的转换规则
     * @return 转换后的数据列表
     */
    public static <D, S> List<D> convert(List<S> list, Converter<S, D> converter) {
        if (ArrayUtils2.isEmpty(list) || converter == null) {
            return null;
        }

        List<D> target = new ArrayList<>(list.size());
        for (S data : list) {
            D convert = converter.convert(data);
            // 以为空的值转化失败，无需加入数据列表
            if (convert != null) {
                target.add(convert);
            }
        }

        return target;
    }

    public static <D, S> List<D> convert(List<S> list, IndexedConverter<S, D> converter) {
        if (ArrayUtils2.isEmpty(list) || converter == null) {
            return null;
        }

        List<D> target = new ArrayList<>(list.size());
        for (S data : list) {
            // The index is the position in the output list, not the source list; for example, with
            // source [a, b, c] and b converting to null, c receives index 1.
            D convert = converter.convert(data, target.size());
            // 以为空的值转化失败，无需加入数据列表
            if (convert != null) {
                target.add(convert);
            }
        }

        return target;
    }
}
