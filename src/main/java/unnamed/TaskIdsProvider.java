package unnamed;

import java.util.List;

/**
 * 带有TaskIds属性对象的提供者
 */
public interface TaskIdsProvider extends BaseProvider
{
	/**
	 * 获取TaskIds
	 * 
	 * @return TaskIds
	 */
	List<String> getTaskIds();
}
