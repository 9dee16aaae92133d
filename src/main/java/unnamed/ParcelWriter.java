package unnamed;

import android.os.Parcel;

/**
 * Writes the field headers of an auto-parcelled object. A header is one int: the field id in the low 16 bits and
 * the value size in the high 16 bits; a size of 0xFFFF or more is written as the marker 0xFFFF in the high bits
 * followed by an int with the size. A field whose size is not known in advance is begun with the marker and a zero
 * size, and its size is filled in when it ends (ParcelReader reads both forms).
 */
public final class ParcelWriter {
    /**
     * High half of a header whose size follows in the next int.
     */
    public static final int LONG_SIZE_MARKER = 0xFFFF0000;

    private ParcelWriter() {
    }

    public static void writeHeader(Parcel parcel, int fieldId, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(LONG_SIZE_MARKER | fieldId);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | fieldId);
        }
    }

    /**
     * Begins a field of unknown size; the returned position goes to endHeader.
     */
    public static int beginHeader(Parcel parcel, int fieldId) {
        parcel.writeInt(LONG_SIZE_MARKER | fieldId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Ends a field begun with beginHeader: writes the size of what was written since then.
     */
    public static void endHeader(Parcel parcel, int valueStart) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(valueStart - 4);
        parcel.writeInt(end - valueStart);
        parcel.setDataPosition(end);
    }

    public static void writeFieldHeader(Parcel parcel, int fieldId, int size) {
        writeHeader(parcel, fieldId, size);
    }

    public static int beginField(Parcel parcel, int fieldId) {
        return beginHeader(parcel, fieldId);
    }

    public static void endField(Parcel parcel, int valueStart) {
        endHeader(parcel, valueStart);
    }

    public static int beginObjectHeader(Parcel parcel, int fieldId) {
        return beginHeader(parcel, fieldId);
    }

    public static void finishObjectHeader(Parcel parcel, int valueStart) {
        endHeader(parcel, valueStart);
    }

    public static void finishHeader(Parcel parcel, int valueStart) {
        endHeader(parcel, valueStart);
    }

    public static int writeStart(Parcel parcel, int fieldId) {
        return beginHeader(parcel, fieldId);
    }

    public static void writeEnd(Parcel parcel, int valueStart) {
        endHeader(parcel, valueStart);
    }
}
