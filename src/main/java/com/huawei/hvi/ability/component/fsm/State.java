/*
 * Base state for a small event-driven state machine. On construction, each subclass scans its own
 * declared methods for FsmEvent annotations and maps event names to them, so actionFsmEvent can
 * dispatch by name through reflection. A state is bound to a StateMachine by setMachine and
 * receives its StateContext in start. transferState hands the next state and this context to the
 * machine, which then cancels this state. The timeout constructor also schedules stateTimeout to
 * run once after the given milliseconds, and cancel stops that timer and drops the machine and
 * context references.
 */
package com.huawei.hvi.ability.component.fsm;

import com.huawei.hvi.ability.component.asynctask.TimerUtils;
import com.huawei.hvi.ability.component.fsm.annotation.FsmEvent;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 状态机状态抽象
 *
 */
public abstract class State {
    /**
     * Back-reference set by setMachine and nulled by clear; transferState does nothing while it is
     * null.
     */
    public StateMachine machine;

    /**
     * Set by start and nulled by clear, so it is only non-null between entering this state and
     * leaving it.
     */
    public StateContext context;

    /**
     * Handle of the scheduled timeout. It is null when no timeout was scheduled or after
     * removeTimeTask, so a second cancel finds nothing to stop.
     */
    public ScheduledFuture waitResult;

    public TimerTask timerTask;

    //for EventAction.  key:EventName  value:Method
    public Map<String, Method> handlers = new HashMap<String, Method>();

    /**
     * No timeout is scheduled here, so stateTimeout only runs when something calls it directly.
     */
    public State() {
        loadFsmEvent();
    }

    /**
     * 获取TAG
     *
     * @return String
     */
    public abstract String getTag();

    /**
     * 启动状态转变任务
     *
     * @param timeout 启动延时时间
     */
    public State(int timeout) {
        // A timeout of zero or less schedules nothing. A positive value such as 3000 runs
        // stateTimeout once, 3000 ms later, on the timer's thread rather than the caller's.
        startTimeTask(timeout);
        loadFsmEvent();
    }


    private void loadFsmEvent() {
        Logger.i(getTag(), "loadFsmEvent!");
        try {
            // getDeclaredMethods returns only methods declared on the concrete subclass, so
            // annotated methods inherited from a superclass are not registered.
            pickFsmEvent(this.getClass().getDeclaredMethods());
        } catch (SecurityException e) {
            Logger.e(getTag(), "loadFsmEvent SecurityException", e);
        }
    }

    private void pickFsmEvent(Method[] methods) {
        if (methods == null) {
            Logger.w(getTag(), "pickFsmEvent methods is null!");
            return;
        }
        for (Method method : methods) {
            if (method == null) {
                continue;
            }
            FsmEvent event = method.getAnnotation(FsmEvent.class);
            // Annotations with a blank name are skipped. When two methods share a name, the one
            // met later in the reflection order replaces the earlier one in the map.
            if (event == null || !StringUtils.isNotBlank(event.name())) {
                continue;
            }
            register(event.name(), method);
        }
    }

    private void register(String eventName, Method method) {
        if (StringUtils.isEmpty(eventName) || method == null) {
            Logger.w(getTag(), "register event method input illegal!");
            return;
        }
        handlers.put(eventName, method);
    }

    private void removeTimeTask() {
        Logger.i(getTag(), "removeTimeTask");
        if (waitResult != null) {
            // cancel(true) also interrupts the timeout task if it is already running.
            waitResult.cancel(true);
            waitResult = null;
        }
    }

    private void startTimeTask(int timeout) {
        Logger.i(getTag(), "startTimeTask timeout is " + timeout + " ms!");
        if (timeout <= 0) {
            Logger.i(getTag(), "startTimeTask timeout is illegal value");
            return;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                stateTimeout();
            }
        };
        waitResult = TimerUtils.schedule(timerTask, timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * 处理动作事件
     *
     * @param name 时间名字
     * @param data 数据内容
     * @return object 事件对应的返回值或则null
     */
    public Object actionFsmEvent(String name, Object[] data) {
        // An event name with no registered handler is logged and yields null rather than an
        // exception.
        if (!handlers.containsKey(name)) {
            Logger.w(getTag(), "actionFsmEvent no need handle " + name);
            return null;
        }
        if (handlers.get(name) == null) {
            Logger.w(getTag(), "actionFsmEvent method is never register " + name);
            return null;
        }
        return ReflectionUtils.invoke(handlers.get(name), this, data);
    }

    /**
     * 状态机取消
     */
    public void cancel() {
        Logger.i(getTag(), "cancel");
        // The timer is stopped before the references are cleared, so a pending timeout cannot fire
        // later on this detached state.
        removeTimeTask();
        clear();
    }

    /**
     * 清楚自身状态
     */
    public void clear() {
        Logger.i(getTag(), "clear");
        machine = null;
        context = null;
    }

    /**
     * 获取当前context
     *
     * @return StateContext  异常是返回null
     */
    public StateContext getContext() {
        return context;
    }

    /**
     * 设置状态机
     *
     * @param stateMachine 状态机
     */
    public void setMachine(StateMachine stateMachine) {
        Logger.i(getTag(), "setMachine");
        this.machine = stateMachine;
    }

    /**
     * 启动状态机
     *
     * @param context FSMContext
     */
    public void start(StateContext context) {
        Logger.i(getTag(), "start");
        // Called through StateMachine.start for the first state and by StateMachine.transferState
        // for every state entered afterwards.
        this.context = context;
    }

    /**
     * 状态立即超时
     */
    public void stateTimeout() {
        // Public and non-final, so subclasses can override it to react to the timeout; this base
        // version only cancels and forgets the scheduled future.
        removeTimeTask();
    }

    /**
     * 状态机转变
     *
     * @param toState State
     */
    public void transferState(State toState) {
        Logger.i(getTag(), "transferState");
        if (machine == null) {
            Logger.e(getTag(), "transferState machine is null");
            return;
        }
        // The context argument is evaluated before the machine cancels this state, so the next
        // state receives this state's context even though clear then nulls the field here.
        machine.transferState(toState, context);
    }

}
