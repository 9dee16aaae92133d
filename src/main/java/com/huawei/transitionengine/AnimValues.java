/*
 * Maps each View to its AnimValue. get creates and stores one on the first lookup for a view, so
 * later lookups with the same view return the same object. clear drops every entry.
 */
package com.huawei.transitionengine;

import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class AnimValues {
    public ArrayMap<View, AnimValue> values;

    public AnimValues() {
        this.values = new ArrayMap<>();
    }

    public synchronized AnimValue get(View view) {
        AnimValue animValue = this.values.get(view);
        if (animValue == null) {
            animValue = new AnimValue(view);
            this.values.put(view, animValue);
        }
        return animValue;
    }

    public void clear() {
        this.values.clear();
    }
}
