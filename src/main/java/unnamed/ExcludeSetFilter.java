package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 排除集合形式的key目标过滤器.<br>
 */
public class ExcludeSetFilter extends JsonKeyFilter
{
    public ExcludeSetFilter(HashSet<String> targetKeys, HashMap<String, HashSet<String>> constraintMap)
    {
        super(targetKeys, constraintMap);
    }

    @Override
    public boolean isExcluded(String key)
    {
        // Every key absent from keys is excluded. matchesKey is likewise true only for
        // values missing from the set.
        return !keys.contains(key);
    }

    @Override
    public boolean matchesKey(HashSet<String> set, String keyValue)
    {
        return !set.contains(keyValue);
    }

}
