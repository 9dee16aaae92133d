/*
 * Field codec that writes String[] fields to a Parcel and reads them back, each framed by an
 * object header. writeField wraps writeStringArray between beginObjectHeader and
 * finishObjectHeader. readField reads the framed size, decodes the array and assigns it to the
 * target field by reflection.
 */
package unnamed;
import com.huawei.hvi.ability.component.log.Logger;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * This is a Parcel 序列化字符串工具类
 */
public class StringArrayParcelProcess implements ParcelableFieldCodec<String[]> {
    public static String[] readStringArray(Parcel in, int dataSize) {
        int len = ParcelReader.readSize(in, dataSize);
        int prePos = in.dataPosition();
        // A size of zero means there is no payload, so an empty array is returned and the parcel
        // position is left unchanged.
        if (len == 0) {
            return new String[0];
        }
        String[] result = new String[0];
        try {
            // If decoding throws, the error is logged and the empty array is returned instead.
            result = in.createStringArray();
        } catch (Exception e) {
            Logger.e("StringArrayTypeProcess", "error readStringArray:" + e.getMessage());
        }
        // Moving to prePos + len skips exactly the framed payload, so the next field starts at the
        // right position even if decoding failed or read a different amount.
        in.setDataPosition(prePos + len);
        return result;
    }

    @Override
    public void writeField(Parcel dest, Field field, int offsetPos, String[] value, int dataSize, boolean needWriteNull) {
        if (null == value) {
            if (needWriteNull) {
                ParcelWriter.writeHeader(dest, offsetPos, 0);
            }
            return;
        }
        int beginPos = ParcelWriter.beginObjectHeader(dest, offsetPos);
        dest.writeStringArray(value);
        ParcelWriter.finishObjectHeader(dest, beginPos);
    }

    @Override
    public void readField(AutoParcelable outClzObj, Field field, Parcel in, int dataSize, Map<String, String> allData) throws IllegalAccessException {
        String[] readVal = readStringArray(in, dataSize);
        field.set(outClzObj, readVal);
    }
}
