// Stand-in for the AppGallery core service class AutoParcelable: a Parcelable that writes its @EnableAutoParcel fields in order (Parcel.writeValue) and reads them back through AutoCreator.
package com.huawei.appgallery.coreservice.internal.support.parcelable;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AutoParcelable implements Parcelable {
    private static final String TAG = "AutoParcelable";

    static List<Field> parcelFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(EnableAutoParcel.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(a.getAnnotation(EnableAutoParcel.class).value(),
                    b.getAnnotation(EnableAutoParcel.class).value());
            }
        });
        return fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (Field f : parcelFields(getClass())) {
            try {
                Object value = f.get(this);
                dest.writeValue(value instanceof IInterface ? ((IInterface) value).asBinder() : value);
            } catch (IllegalAccessException | RuntimeException e) {
                Log.e(TAG, "cannot write " + f.getName(), e);
                dest.writeValue(null);
            }
        }
    }

    public static class AutoCreator<T extends AutoParcelable> implements Parcelable.Creator<T> {
        private final Class<T> type;

        public AutoCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            T result;
            try {
                result = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no default constructor in " + type.getName(), e);
            }
            for (Field f : parcelFields(type)) {
                Object value = source.readValue(type.getClassLoader());
                try {
                    if (value == null || f.getType().isInstance(value) || f.getType().isPrimitive()) {
                        if (value != null) {
                            f.set(result, value);
                        }
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    Log.e(TAG, "cannot read " + f.getName(), e);
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) java.lang.reflect.Array.newInstance(type, size);
        }
    }
}
