package unnamed;

import java.util.Collection;

/**
 * 集合工具类
 *
 */
public abstract class CollectionUtils4 {
	/**
	 * 判断集合是否为空
	 * 
	 * @param <T>
	 * 
	 * @param list
	 *            集合
	 * @return 集合是否为空
	 */
	public static <T> boolean isEmpty(Collection<T> list) {
		// null counts as empty, so callers need no separate null check.
		return (list == null || list.isEmpty());
	}

}
