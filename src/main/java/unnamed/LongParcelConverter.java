package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

public class LongParcelConverter implements ParcelableFieldCodec<Long> {

    private long readLong(Parcel parcel, int i) {
        // Checks that field i holds 8 bytes before reading the long.
        ParcelReader.checkSize(parcel, i, 8);
        return parcel.readLong();
    }

    @Override
    public void writeField(Parcel parcel, Field field, int i, Long l, int i2, boolean z) {
        // A null value writes nothing, not even a header, so the field is absent when read back.
        if (l != null) {
            ParcelWriter.writeHeader(parcel, i, 8);
            parcel.writeLong(l);
        }
    }

    @Override
    public void readField(AutoParcelable autoParcelable, Field field, Parcel parcel, int i, Map<String, String> map) throws IllegalAccessException {
        field.set(autoParcelable, readLong(parcel, i));
    }
}
