package unnamed;

import androidx.annotation.NonNull;

/**
 * 流程相关监听基类
 *
 */
public class FlowListenerAdapter<T extends BaseInfo> implements FlowListener<T>
{

    /**
     * No-op defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void preDoTask(@NonNull Flow flow, T t)
    {

    }

    @Override
    public void handleFlowSucceed(@NonNull Flow flow, String task, T t, ResultEvent resultEvent)
    {

    }

    @Override
    public void handleFlowFailed(@NonNull Flow flow, String task, T t, ResultEvent resultEvent)
    {

    }

    /**
     * Accepts every item by default.
     */
    @Override
    public boolean accept(T t)
    {
        return true;
    }
}
