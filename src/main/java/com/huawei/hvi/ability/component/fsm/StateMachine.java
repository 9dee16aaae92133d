/*
 * Holds the one current State and forwards named events to it. On transfer it cancels the old
 * state, binds the new one to this machine, and starts it with the given context.
 */
package com.huawei.hvi.ability.component.fsm;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 状态机
 *
 */
public class StateMachine {

    public static final String TAG = " FSM StateMachine ";

    public State current;

    /**
     * begin must be non-null. It is bound to this machine here but receives no context until start
     * is called.
     */
    public StateMachine(State begin) {
        current = begin;
        begin.setMachine(this);
    }

    /**
     * 处理消息
     *
     * @param name 事生名字
     * @param data 事件数据
     * @return Object
     */
    public Object actionFsmEvent(String name, Object[] data) {
        if (current == null) {
            Logger.w(TAG, "actionFsmEvent current state is null");
            return null;
        }
        return current.actionFsmEvent(name, data);
    }

    /**
     * cancel
     */
    public void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    /**
     * start
     *
     * @param context StateContext
     */
    public void start(StateContext context) {
        Logger.i(TAG, "start");
        // Requires a current state, so it must be called before cancel, which sets current to
        // null.
        current.start(context);
    }

    /**
     * transferState
     *
     * @param nextState State
     * @param context StateContext
     */
    public void transferState(State nextState, StateContext context) {
        if (nextState == null || current == null) {
            Logger.w(TAG, "transferState current state or next state is null!");
            return;
        }
        Logger.i(TAG, "transfer " + current.getTag() + " to " + nextState.getTag());
        // cancel stops the old state's timer, clears its machine and context, and nulls current
        // just before it is replaced.
        cancel();
        current = nextState;
        current.setMachine(this);
        current.start(context);
    }

}
