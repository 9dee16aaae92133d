/*
 * Reflection helpers that read a field's generic type arguments and collect declared fields across
 * a class hierarchy; getListOrMapValueClass builds on getGenericTypeArgument to find a List's
 * element class or a Map's value class.
 */
package unnamed;

import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public abstract class ReflectTypeUtil {
    public static Class getListOrMapValueClass(Field field) {
        int i;
        // Map is checked first, so its value type, argument 1, is chosen; for a List the element
        // type, argument 0; any other field type gives null.
        if (Map.class.isAssignableFrom(field.getType())) {
            i = 1;
        } else if (!List.class.isAssignableFrom(field.getType())) {
            return null;
        } else {
            i = 0;
        }
        return getGenericTypeArgument(field, i);
    }

    public static Field[] getAllDeclaredFields(Class cls) {
        Field[] superFields = null;
        if (cls.getSuperclass() != null) {
            // Recurses to the root class, so superclass fields come first; for class B extends A,
            // A's fields precede B's.
            superFields = getAllDeclaredFields(cls.getSuperclass());
        }
        Field[] declaredFields = cls.getDeclaredFields();
        if (superFields == null || superFields.length <= 0) {
            return declaredFields;
        }
        Field[] allFields = new Field[declaredFields.length + superFields.length];
        System.arraycopy(superFields, 0, allFields, 0, superFields.length);
        System.arraycopy(declaredFields, 0, allFields, superFields.length, declaredFields.length);
        return allFields;
    }

    public static Class getGenericTypeArgument(Field field, int i) {
        Type[] actualTypeArguments;
        Type genericType = field.getGenericType();
        // A raw type, or an index past the last type argument, gives null.
        if (!(genericType instanceof ParameterizedType) || (actualTypeArguments = ((ParameterizedType) genericType).getActualTypeArguments()) == null || actualTypeArguments.length <= i) {
            return null;
        }
        if (actualTypeArguments[i] == null) {
            return null;
        }
        if (actualTypeArguments[i] instanceof Class) {
            return (Class) actualTypeArguments[i];
        }
        // Not a plain class: resolve by name, cutting off any type arguments
        String typeName = actualTypeArguments[i].toString();
        int start = typeName.indexOf("class ");
        if (start < 0) {
            start = 0;
        }
        // A nested generic such as List<Integer> is cut at "<" so only its raw class name is
        // loaded.
        int argsStart = typeName.indexOf("<");
        int end;
        if (argsStart < 0) {
            end = typeName.length();
        } else {
            end = argsStart;
        }
        try {
            return Class.forName(SafeString.substring(typeName, start, end));
        } catch (ClassNotFoundException e) {
            // A name that cannot be loaded is logged and yields null rather than an exception.
            MarketInstallLogger.error("ReflectAPI", "CLASS for name error!");
            return null;
        }
    }
}
