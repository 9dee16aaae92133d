package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

public class ByteArrayParcelProcessor implements ParcelableFieldCodec<byte[]> {

    /**
     * 从 Parcel 中反序列化 byte[] 字段
     *
     * @param parcelable parcelable
     * @param declaredField declaredField
     * @param in in
     * @param maskOffset maskOffset
     * @param map map
     * @throws IllegalAccessException IllegalAccessException
     */
    @Override
    public void readField(AutoParcelable parcelable, Field declaredField, Parcel in, int maskOffset,
                          Map<String, String> map) throws IllegalAccessException {
        // The field always gets an array, never null. A null written with force has size 0 and
        // reads back as an empty array.
        byte[] bytes = readByteArray(in, maskOffset);
        declaredField.set(parcelable, bytes);
    }

    /**
     * 序列化 byte[] 字段到 Parcel 中
     *
     * @param dest dest
     * @param declaredField declaredField
     * @param fieldId fieldId
     * @param fieldInfo fieldInfo
     * @param flags flags，ignore
     * @param force force
     */
    @Override
    public void writeField(Parcel dest, Field declaredField, int fieldId,
                               byte[] fieldInfo, int flags, boolean force) {
        // Null value: write an empty header only when forced
        if (fieldInfo == null) {
            if (force) {
                ParcelWriter.writeFieldHeader(dest, fieldId, 0);
            }
            return;
        }

        // The value beginField returns must be handed to endField to close this field.
        int valueSize = ParcelWriter.beginField(dest, fieldId);
        dest.writeByteArray(fieldInfo);

        ParcelWriter.endField(dest, valueSize);
    }

    private byte[] readByteArray(Parcel in, int maskOffset) {
        int fieldSize = ParcelReader.readSize(in, maskOffset);

        // The position is taken after the size is read, so the skip below is measured from the
        // start of the value.
        int initDataPos = in.dataPosition();

        byte[] byteArray = new byte[0];
        // A zero size reads nothing, and the position is left unchanged.
        if (fieldSize == 0) {
            return byteArray;
        }

        // On failure the empty array is kept and the error logged. The position is still moved
        // past the field, so later fields stay aligned.
        try {
            byteArray = in.createByteArray();
        } catch (Exception e) {
            Logger.e("ByteArrayTypeProcess", "error readByteArray:" + e.getMessage());
        }

        // Skip to the end of this field's value
        in.setDataPosition(initDataPos + fieldSize);

        return byteArray;
    }

}
