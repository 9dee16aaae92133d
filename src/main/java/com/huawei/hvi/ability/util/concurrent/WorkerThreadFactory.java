/*
 * Hands out named WorkerThread handles backed by WorkerHandler objects, reusing handlers from an
 * idle queue that holds at most four. allocWorker and releaseWorker are synchronized on the class,
 * which keeps currentNum, ALLOC_WORKERS and IDLE_WORKERS in step. A handler is polled from the
 * idle queue or created, bound to the name and recorded in ALLOC_WORKERS. On release it is
 * removed, released, then cached or destroyed. cleanWorkerMsg runs unsynchronized and only reads
 * the concurrent map.
 */
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * WorkerThread工厂
 *
 */
public final class WorkerThreadFactory {
    public static final String TAG = "WorkerThreadFactory";

    /**
     * 休眠线程上限
     */
    public static final int MAX_IDLE_WORKERS_NUM = 4;

    /**
     * 休眠线程缓存
     */
    public static final ConcurrentLinkedQueue<WorkerHandler> IDLE_WORKERS = new ConcurrentLinkedQueue<>();

    /**
     * 正在使用的线程缓存
     */
    public static final ConcurrentHashMap<String, WorkerHandler> ALLOC_WORKERS = new ConcurrentHashMap<>();

    /**
     * 当前使用的线程数
     */
    public static int currentNum = 0;

    /**
     * 最大使用的线程数
     */
    public static int maxNum = 0;

    /**
     * 申请线程
     *
     * @param name 线程名称
     * @return {@link WorkerThread}
     */
    public static synchronized WorkerThread allocWorker(String name) {
        // An empty name returns null, so callers must check the result.
        if (StringUtils.isEmpty(name)) {
            Logger.w(TAG, "can not alloc by empty name");
            return null;
        }
        WorkerHandler handler = null;
        currentNum++;
        // maxNum 0 disables the check, and exceeding the limit only logs. With maxNum 3, the
        // fourth allocation makes currentNum 4, logs, and still allocates.
        if (maxNum != 0 && currentNum > maxNum) {
            // 超出最大线程数时打印日志
            Logger.i(TAG, "WorkerThread allocWorker too much!");
        }
        // 从休眠线程缓存头部取出线程
        handler = IDLE_WORKERS.poll();
        if (handler == null) {
            // 无空闲线程时新建
            Logger.i(TAG, "no idle worker, alloc new one:" + name);
            handler = new WorkerHandler();
        } else {
            Logger.i(TAG, "alloc worker from cache:" + name);
        }
        // Binding happens before the handle is returned, so WorkerThread's isBoundTo check passes
        // for this name.
        handler.bind(name);
        // An existing entry under the same name is replaced, and currentNum still increments.
        ALLOC_WORKERS.put(name, handler);
        return new WorkerThread(handler, name);
    }

    /**
     * 清除指定线程的消息
     *
     * @param name 线程名称
     */
    public static void cleanWorkerMsg(String name) {
        if (StringUtils.isEmpty(name)) {
            Logger.w(TAG, "can not cleanWorkerMsg by empty name");
            return;
        }
        WorkerHandler handler = ALLOC_WORKERS.get(name);
        if (handler == null) {
            Logger.i(TAG, "cleanWorkerMsg unknown worker:" + name);
            return;
        }
        handler.cleanMessages();
    }

    /**
     * 释放线程
     *
     * @param name 线程名称
     */
    public static synchronized void releaseWorker(String name) {
        if (StringUtils.isEmpty(name)) {
            Logger.w(TAG, "can not release by empty name");
            return;
        }
        WorkerHandler handler = null;
        // 使用线程缓存 删除线程
        handler = ALLOC_WORKERS.remove(name);
        if (handler == null) {
            Logger.i(TAG, "release unknown worker:" + name);
            return;
        }
        currentNum--;
        handler.release();
        // The size is checked and the handler added while holding the class lock, so the idle
        // queue never grows past four. With four already cached, a fifth release destroys its
        // handler.
        if (IDLE_WORKERS.size() >= MAX_IDLE_WORKERS_NUM) {
            // 达到休眠线程上限 释放对应资源
            Logger.i(TAG, "idle workers beyond limit, destroy:" + name);
            handler.destroy();
        } else {
            // 休眠线程缓存 添加线程
            Logger.i(TAG, "cache idle worker:" + name);
            IDLE_WORKERS.add(handler);
        }
    }

    /**
     * 定义最大线程数
     *
     * @param max 最大线程数
     */
    public static void setMaxNum(int max) {
        // Not synchronized; the value only sets the logging threshold in allocWorker, and 0 turns
        // it off.
        WorkerThreadFactory.maxNum = max;
    }
}
