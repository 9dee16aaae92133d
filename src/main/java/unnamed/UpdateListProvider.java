package unnamed;

import java.util.ArrayList;

public interface UpdateListProvider {
	/**
	 * 返回需要更新计数的条目列表
	 * @param type 条目类型
	 * @return 需要更新的条目列表
	 */
	ArrayList<CounterMap> getUpdateList(int type);
}
