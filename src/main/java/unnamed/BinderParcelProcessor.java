/*
 * Serializes IBinder fields as size-prefixed Parcel records. Writing opens a header for the field
 * id, writes a strong binder and closes the header. Reading takes the size from the header, reads
 * the binder, then jumps past the record.
 */
package unnamed;
import com.huawei.hvi.ability.component.log.Logger;

import android.os.IBinder;
import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

public class BinderParcelProcessor implements ParcelableFieldCodec<IBinder> {

    public static IBinder readBinder(Parcel parcel, int maskId) {
        int size = ParcelReader.readHeader(parcel, maskId);
        int startPos = parcel.dataPosition();
        // A zero-size record marks a null binder, so nothing is read.
        if (size == 0) {
            return null;
        }
        IBinder binder = null;
        try {
            binder = parcel.readStrongBinder();
        } catch (Exception exp) {
            Logger.e("BinderTypeProcess", "error readBinder:" + exp.getMessage());
        }
        // Jump to the record's end even if the read failed, so later fields start in the right
        // place.
        parcel.setDataPosition(startPos + size);
        return binder;
    }

    @Override
    public void readField(AutoParcelable autoParcelable, Field field, Parcel parcel, int maskId, Map<String, String> dataReplaceMap) throws IllegalAccessException {
        field.set(autoParcelable, readBinder(parcel, maskId));
    }

    @Override
    public void writeField(Parcel parcel, Field pojoField, int fieldId, IBinder binder, int maskId, boolean dataReplaceMode) {
        if (binder == null) {
            // Null becomes an empty record only in replace mode; otherwise the field is left out.
            if (dataReplaceMode) {
                ParcelWriter.writeHeader(parcel, fieldId, 0);
            }
        } else {
            final int sizePos = ParcelWriter.beginHeader(parcel, fieldId);
            parcel.writeStrongBinder(binder);
            ParcelWriter.endHeader(parcel, sizePos);
        }
    }
}
