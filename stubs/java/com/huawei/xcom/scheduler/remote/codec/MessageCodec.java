// Stand-in for the XCOM remote class MessageCodec: writes call arguments and results into a Bundle and reads them back by type.
package com.huawei.xcom.scheduler.remote.codec;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import java.io.Serializable;

public class MessageCodec {
    @SuppressWarnings("unchecked")
    public void writeValue(String key, Object value, Bundle bundle) {
        if (bundle == null || key == null) {
            return;
        }
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof IBinder) {
            bundle.putBinder(key, (IBinder) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("cannot write " + value.getClass().getName());
        }
    }

    /** The value of the key, or the type's default (0, false, null) when absent. */
    public Object readValue(Class<?> type, String key, Bundle bundle) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return com.huawei.hvi.ability.util.ReflectionUtils.getDefaultValue(type);
        }
        if (IBinder.class.equals(type)) {
            return bundle.getBinder(key);
        }
        return bundle.get(key);
    }

    /** The value of the key read as the return type of the method. */
    public Object readMethodValue(java.lang.reflect.Method method, String key, Bundle bundle) {
        return readValue(method.getReturnType(), key, bundle);
    }
}
