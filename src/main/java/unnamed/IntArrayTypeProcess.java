/*
 * Encodes int[] fields for AutoParcelable as a header followed by the parcel's own int-array form,
 * and decodes them back into the field by reflection.
 */
package unnamed;
import com.huawei.hvi.ability.component.log.Logger;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * int[]解析
 *
 */
public class IntArrayTypeProcess implements ParcelableFieldCodec<int[]> {
    @Override
    public void writeField(Parcel dest, Field field, int type, int[] parcelElement, int flags, boolean isNullValue) {
        // A null array writes only an empty header when isNullValue is set, and nothing at all
        // otherwise.
        if (parcelElement == null) {
            if (isNullValue) {
                ParcelWriter.writeHeader(dest, type, 0);
            }
            return;
        }

        // The position returned by beginHeader is handed to finishHeader once the array is
        // written.
        int pos = ParcelWriter.beginHeader(dest, type);
        dest.writeIntArray(parcelElement);
        ParcelWriter.finishHeader(dest, pos);
    }

    @Override
    public void readField(AutoParcelable tclass, Field field, Parcel parcel, int stringType, Map<String, String> parcelableMap) throws IllegalAccessException {
        field.set(tclass, readIntArray(parcel,stringType));
    }

    private int[] readIntArray(Parcel in, int stringTyepe) {
        int length = ParcelReader.readHeader(in, stringTyepe);
        int start = in.dataPosition();
        if (length == 0) {
            return new int[0];
        }

        int[] val = new int[0];
        try {
            val = in.createIntArray();
        } catch (Exception e) {
            Logger.e("IntegerArrayTypeProcess", "error readIntArray:" + e.getMessage());
        }

        // Jumps to the header's end whatever createIntArray consumed, so a failed read returns an
        // empty array and the next field still starts in place.
        in.setDataPosition(start + length);
        return val;
    }
}
