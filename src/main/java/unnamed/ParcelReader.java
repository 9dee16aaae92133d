package unnamed;

import android.os.Parcel;

/**
 * Reads the field sizes that ParcelWriter wrote. The callers hand in the field's header int (already read); a
 * header with the marker 0xFFFF in its high half has its size in the next int of the parcel.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static int readSize(Parcel parcel, int header) {
        if ((header & ParcelWriter.LONG_SIZE_MARKER) == ParcelWriter.LONG_SIZE_MARKER) {
            return parcel.readInt();
        }
        return (header >> 16) & 0xFFFF;
    }

    public static int readHeader(Parcel parcel, int header) {
        return readSize(parcel, header);
    }

    public static int readFieldSize(Parcel parcel, int header) {
        return readSize(parcel, header);
    }

    /**
     * Reads the field's size and fails when it is not the expected one (a fixed-size value such as an int or long).
     */
    public static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new IllegalStateException("Expected size " + expected + " got " + size + " (0x"
                + Integer.toHexString(size) + ")");
        }
    }

    public static void checkFieldSize(Parcel parcel, int header, int expected) {
        checkSize(parcel, header, expected);
    }

    public static void ensureSize(Parcel parcel, int header, int expected) {
        checkSize(parcel, header, expected);
    }
}
