/*
 * Reads a font's family name from an sfnt file (the TrueType/OpenType layout). getFontName reads
 * the table directory, scans the table entries for a 'name' tag in any letter case, and then walks
 * that table's records. It returns the first non-empty string with name ID 1. The reader fields
 * keep the last parsed record, and the opened file stays in file until close() is called.
 */
package unnamed;

import com.torbedor.iReader.read.Font.FontException;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FontNameReader {
    /**
     * Not closed by getFontName on return or on error; the caller has to call close().
     */
    public RandomAccessFile file;

    public TableHeader nameRecordReader = new TableHeader();

    public FontHeader tableDirectoryReader = new FontHeader();

    public SfntTableRecord nameTableEntryReader = new SfntTableRecord();

    public ShortTriple nameTableHeaderReader = new ShortTriple();

    /**
     * Close errors are ignored, and file is set to null so that a second call does nothing.
     */
    public final void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {

            }

            file = null;
        }
    }

    public String getFontName(String path) throws FontException {
        try {
            file = new RandomAccessFile(path, "r");

            boolean nameIsOK = false;

            tableDirectoryReader.read(file);
            // Entries are read one after another; after the break, nameTableEntryReader still
            // holds the name table's entry, which later seeks rely on.
            for (int k = 0; k < tableDirectoryReader.tableCount; ++k) {
                nameTableEntryReader.read(file);
                if ((nameTableEntryReader.tag[0] == 'n'
                    || nameTableEntryReader.tag[0] == 'N') && (
                    nameTableEntryReader.tag[1] == 'a'
                        || nameTableEntryReader.tag[1] == 'A') && (
                    nameTableEntryReader.tag[2] == 'm'
                        || nameTableEntryReader.tag[2] == 'M') && (
                    nameTableEntryReader.tag[3] == 'e'
                        || nameTableEntryReader.tag[3] == 'E')
                ) {
                    nameIsOK = true;
                    break;
                }
            }

            if (!nameIsOK) {
                return null;
            }

            // Within the name table, second is used as the record count, and third plus each
            // record's stringOffset locates that record's string.
            file.seek(nameTableEntryReader.offset);
            nameTableHeaderReader.read(file);
            byte[] byteName = new byte[128];
            for (int k = 0; k < nameTableHeaderReader.second; ++k) {
                nameRecordReader.read(file);
                if (1 == nameRecordReader.nameId) {
                    // The position is saved so that the record scan can resume after an empty name
                    // string.
                    long save_pos = file.getFilePointer();
                    file.seek(nameTableEntryReader.offset + nameTableHeaderReader.third + nameRecordReader.stringOffset);

                    // The buffer starts at 128 bytes and is replaced by a larger one only when a
                    // string needs more room.
                    if (nameRecordReader.stringLength > byteName.length) {
                        byteName = new byte[nameRecordReader.stringLength];
                    }

                    file.readFully(byteName, 0, nameRecordReader.stringLength);
                    // The charset is chosen per record by getCharset.
                    String name = new String(byteName, 0, nameRecordReader.stringLength, nameRecordReader.getCharset());

                    if (name.length() > 0) {
                        return name;
                    }

                    file.seek(save_pos);
                }
            }

            return null;
        } catch (IOException ex) {
            // Any IOException is wrapped in FontException with ERR_IO_EXCEPTION; a missing name
            // table or no non-empty ID 1 string returns null instead.
            throw new FontException(ex.toString(), FontException.ERR_IO_EXCEPTION, 0);
        }
    }
}
