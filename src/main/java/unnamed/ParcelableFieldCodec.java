/*
 * Contract for reading one reflected field of an AutoParcelable from a Parcel and writing a field
 * value into a Parcel, each keyed by a numeric field id.
 */
package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

public interface ParcelableFieldCodec<T> {

    void readField(AutoParcelable autoParcelable, Field field, Parcel parcel, int fieldId, Map<String, String> map)
            throws IllegalAccessException;

    void writeField(Parcel parcel, Field field, int fieldId, T value, int flags, boolean flag);
}
