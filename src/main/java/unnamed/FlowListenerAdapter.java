/*
 * No-op base for flow listeners: subclasses override only the callbacks they need, and accept
 * admits every item by default.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 流程相关监听基类
 *
 */
public class FlowListenerAdapter<T extends BaseInfo> implements TaskFlowListener<T>
{

    @Override
    public void preDoTask(@NonNull FlowTask flow, T t)
    {

    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flow, String task, T t, ResultEvent resultEvent)
    {

    }

    @Override
    public void handleFlowFailed(@NonNull FlowTask flow, String task, T t, ResultEvent resultEvent)
    {

    }

    @Override
    public boolean accept(T t)
    {
        return true;
    }
}
