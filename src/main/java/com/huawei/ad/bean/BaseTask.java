/*
 * Base for tasks whose identity is their tag: equals and hashCode both use getTag, so any two
 * tasks returning the same tag compare equal regardless of class or held data.
 */
package com.huawei.ad.bean;

import com.huawei.ad.api.Task;

public abstract class BaseTask implements Task {
    public final String mTag = BaseTask.class.getSimpleName();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof BaseTask) {
            return getTag().equals(((BaseTask) obj).getTag());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getTag().hashCode();
    }

    /**
     * Returns "BaseTask" unless overridden; the subclasses here return their own class name.
     */
    public String getTag() {
        return mTag;
    }
}
