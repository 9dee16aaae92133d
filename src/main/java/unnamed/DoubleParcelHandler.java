package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * @Description: Class for writing, handling and reading Double type fields when processing parcelable
 *              that uses custom AutoParcelable
 */
public class DoubleParcelHandler implements ParcelableFieldCodec<Double> {

    /**
     * Read a Double type field from the parcel
     * @return The read field
     */
    private double readDouble(Parcel parcel, int i) {
        // The header must declare exactly 8 bytes, the width of a double.
        ParcelReader.checkSize(parcel, i, 8);
        return parcel.readDouble();
    }

    @Override
    public void writeField(Parcel parcel, Field field, int i, Double d, int i2,
            boolean z) {
        // A null Double writes nothing, not even a header, so the field is absent from the parcel.
        if (d == null) {
            return;
        }
        ParcelWriter.writeHeader(parcel, i, 8);
        parcel.writeDouble(d);
    }

    @Override
    public void readField(AutoParcelable autoParcelable, Field field, Parcel parcel, int i,
            Map<String, String> map) throws IllegalAccessException {
        double readDouble = readDouble(parcel, i);
        // The primitive is boxed on set; an inaccessible field throws IllegalAccessException.
        field.set(autoParcelable, readDouble);
    }
}
