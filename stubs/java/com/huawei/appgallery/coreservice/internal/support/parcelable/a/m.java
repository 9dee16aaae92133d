// Stand-in for the AppGallery core service SDK's obfuscated creator lookup (internal.support.parcelable.a.m): finds the
// Parcelable.Creator of a field's type (the EnableAutoParcel subClass when it names a Parcelable), its static CREATOR.
package com.huawei.appgallery.coreservice.internal.support.parcelable.a;

import android.os.Parcelable;

import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

import java.lang.reflect.Field;
import java.util.Map;

public final class m {
    private m() {
    }

    /** The creator of the field's parcelable type, null when it has none. */
    public static Parcelable.Creator b(Field field, Map<String, String> depMap) throws Exception {
        Class<?> type = field.getType();
        EnableAutoParcel annotation = field.getAnnotation(EnableAutoParcel.class);
        if (annotation != null && Parcelable.class.isAssignableFrom(annotation.subClass())) {
            type = annotation.subClass();
        }
        Field creator = type.getField("CREATOR");
        Object value = creator.get(null);
        return value instanceof Parcelable.Creator ? (Parcelable.Creator) value : null;
    }
}
