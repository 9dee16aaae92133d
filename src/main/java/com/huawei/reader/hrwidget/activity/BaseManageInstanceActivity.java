/*
 * Keeps a capped, shared register of live activities so that only a limited number of pages of one
 * kind stay open at once. Each subclass instance joins a list in the static map under getName()
 * when it is created and leaves it when destroyed. On joining, the oldest entry is finished once
 * the cap from getMaxSize() is reached, and an older entry with the same unique tag is also
 * finished. A getMaxSize() below 1 opts the subclass out of tracking entirely.
 */
package com.huawei.reader.hrwidget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.reader.hrcommon.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;

public abstract class BaseManageInstanceActivity extends BaseSwipeBackActivity {
    /**
     * Shared by every subclass and keyed by getName(), so subclasses with equal names share one
     * list, ordered oldest first.
     */
    public static HashMap<String, LinkedList<Activity>> activitiesMap = new HashMap<>();

    /**
     * True only for managed activities that return a non-blank tag; plain activities and the
     * default null tag both fail.
     */
    private boolean hasUniqueTag(Activity activity) {
        return (activity instanceof BaseManageInstanceActivity)
            && StringUtils.isNotBlank(((BaseManageInstanceActivity) activity).getActivityUniqueTag());
    }

    private void activityStackRemove() {
        // Untracked subclasses were never added, so there is nothing to remove.
        if (getMaxSize() < 1) {
            return;
        }

        String name = getName();
        LinkedList<Activity> deque = activitiesMap.get(name);
        if (deque != null) {
            deque.remove(this);
        }
    }

    /**
     * Empties every list except the one stored under a map key equal to instanceKey; the
     * activities are only dropped from the register, not finished.
     */
    public void activityStackClear(String instanceKey) {
        if (TextUtils.isEmpty(instanceKey)) {
            return;
        }

        for (Map.Entry<String, LinkedList<Activity>> entry : activitiesMap.entrySet()) {
            if (instanceKey.equals(entry.getKey())) {
                continue;
            }

            LinkedList<Activity> deque = entry.getValue();
            if (!CollectionUtils.isEmpty(deque)) {
                deque.clear();
            }
        }
    }

    public void activityStackAdd() {
        // A cap below 1 means the activity is not managed, so it is never added to any list.
        if (getMaxSize() < 1) {
            Logger.w(getInstanceKey(), "activity instance : getMaxSize() >= 1");
            return;
        }

        String name = getName();
        LinkedList<Activity> deque = activitiesMap.get(name);
        if (deque == null) {
            deque = new LinkedList<>();
            activitiesMap.put(name, deque);
        }

        // With a cap of 2 and a list [A, B], creating C finishes and drops A, unless A is this
        // activity itself; only one entry is evicted per call.
        if (deque.size() >= getMaxSize()) {
            Activity activity = deque.getFirst();
            if (!activity.equals(this)) {
                activity.finish();
                deque.remove(activity);
            }
        }

        Iterator<Activity> iterator = deque.iterator();
        while (iterator.hasNext()) {
            Activity activityInList = iterator.next();
            if (activityInList == null) {
                continue;
            }

            // Any live entry without a tag ends the scan and returns before this activity is
            // added, so it stays unregistered.
            if (!hasUniqueTag(activityInList)) {
                Logger.d(getInstanceKey(), "this activity not have unique tag ，maybe create more than one");
                return;
            }

            // The first entry with an equal tag is finished and removed, so an earlier copy of the
            // same content is replaced by this one.
            if (StringUtils.isEqual(((BaseManageInstanceActivity) activityInList).getActivityUniqueTag(),
                getActivityUniqueTag())) {
                activityInList.finish();
                iterator.remove();
                break;
            }
        }
        // Appended last, so it becomes the newest entry and the last candidate for eviction.
        deque.add(this);
        Logger.d(getInstanceKey(), "ActivityManager onCreate mActivitiesMap last size:" + deque.size());
    }

    /**
     * 得到实例key，用于组成实例栈的名称和日志标签
     *
     * @return 实例key
     */
    public abstract String getInstanceKey();

    @Override
    public int getBackgroundColor() {
        return R.color.transparent;
    }

    /**
     * 同一名称下允许存在的Activity最大数量
     *
     * @return 最大数量
     */
    public abstract int getMaxSize();

    /**
     * 返回activity的唯一的标记
     *
     * @return 字符串
     */
    public String getActivityUniqueTag() {
        return null;
    }

    /**
     * With a non-empty instance key, the name joins the class's package with that key, so classes
     * in one package with one key share a list; otherwise each class name gets its own list.
     */
    public String getName() {
        String instanceKey = getInstanceKey();
        if (!TextUtils.isEmpty(instanceKey)) {
            return getClass().getPackage() + "-" + instanceKey;
        }

        return getClass().getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the parent's setup, so the swipe-back state already exists when older
        // pages are finished.
        activityStackAdd();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the parent tears down, so the static map keeps no reference to a
        // destroyed activity.
        activityStackRemove();
        super.onDestroy();
    }
}
