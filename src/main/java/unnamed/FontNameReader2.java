/*
 * Reads the family name from a TrueType or TrueType Collection file. getFontName opens the file,
 * walks the collection header to each font's offset and calls readFontName. When the collection
 * tag check fails, it falls back to reading a single font from byte 0. readFontName scans the
 * table directory for the maxp and name tables, stores the glyph count from maxp in fontCount, and
 * prefers a Simplified Chinese family name, otherwise the first non-empty one. The open file and
 * the table and record helpers are shared fields, so one instance handles one lookup at a time.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.read.Font.FontException;
import com.torbedor.iReader.tools.FILE;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 读取字体的字体名
 * to read the name of the font
 */
public final class FontNameReader2 {
	public static final int UNSET = -1;

	/**
	 * Holds UNSET until a maxp table is read during the latest getFontName call, so
	 * isFontGlyphsValide reports whether that table was found.
	 */
	public int fontCount = UNSET;

	public RandomAccessFile file;

	public TtcHeader ttcHeader = new TtcHeader();

	public TableHeader nameRecord = new TableHeader();

	public FontHeader tableDirectory = new FontHeader();

	public SfntTableRecord nameTable = new SfntTableRecord();

	public ShortTriple nameTableHeader = new ShortTriple();

	/**
	 * Each loop checks this between records, so setting it ends the scan early and returns
	 * whatever name has been found so far.
	 */
	public boolean stopped;

	private String readFontName() throws IOException, FontException {
		long start = UNSET, end = UNSET;
		tableDirectory.read(file);
		// The loop stops at the name table, so end is recorded only when maxp appears earlier in
		// the directory.
		for (int i = 0; i < tableDirectory.tableCount && !isStop(); ++i) {
			nameTable.read(file);

			// 获取字数
            if ((nameTable.tag[0] == 'm' || nameTable.tag[0] == 'M')
                    && (nameTable.tag[1] == 'a' || nameTable.tag[1] == 'A')
                    && (nameTable.tag[2] == 'x' || nameTable.tag[2] == 'X')
                    && (nameTable.tag[3] == 'p' || nameTable.tag[3] == 'P')) {
				end = nameTable.offset;
			}

			// 获取字体名的接口
			if ((nameTable.tag[0] == 'n' || nameTable.tag[0] == 'N')
                    && (nameTable.tag[1] == 'a' || nameTable.tag[1] == 'A')
                    && (nameTable.tag[2] == 'm' || nameTable.tag[2] == 'M')
                    && (nameTable.tag[3] == 'e' || nameTable.tag[3] == 'E')) {
				start = nameTable.offset;
				// Breaking here leaves nameTable holding the name table record, which the string
				// position calculation below relies on.
				break;
			}
		}

		if (start == UNSET) {
			return null;
		}

		if (end != UNSET) {
            file.seek(end);
            file.readInt(); // version
            // In the OpenType maxp layout a 4-byte version comes first, followed by the unsigned
            // 16-bit glyph count read here.
            fontCount = file.readUnsignedShort();
		}

		String s = null;
		file.seek(start);
		// second is the record count and third is the string storage offset, read from the name
		// table header.
		nameTableHeader.read(file);

		// Starts at 128 bytes and is replaced only by a larger buffer, so a 200-byte string gets a
		// new 200-byte array that later records reuse.
		int bytes = 128;
		byte[] b = new byte[bytes];
		// 查询中文的字体名
		for (int i = 0; i < nameTableHeader.second && !isStop(); ++i) {
			nameRecord.read(file);
			// nameId 1 is the OpenType font family name; all other records are skipped without
			// seeking.
			if (1 == nameRecord.nameId) {
				long savedPos = file.getFilePointer();
				// A string's absolute position is the name table offset plus the storage offset
				// plus this record's own offset.
				file.seek(nameTable.offset + nameTableHeader.third + nameRecord.stringOffset);
				if (nameRecord.stringLength > bytes) {
					bytes = nameRecord.stringLength;
					b = new byte[bytes];
				}
				// 0x0804: 简体中文的名称记录
				if (nameRecord.stringLength > 0 && 0x0804 == nameRecord.languageId) {
                    file.readFully(b, 0, nameRecord.stringLength);
                    String cur = new String(b, 0, nameRecord.stringLength, nameRecord.getCharset());
					// 中文名不为空，返回中文名
					if (!TextUtils.isEmpty(cur)) {
						return cur;
					} 
				}
				
				// 如果找不到中文，返回第一个字体名
				if (null != s) {
					// Once a fallback name is held, later non-Chinese records are only skipped,
					// and the pointer returns to the record list.
					file.seek(savedPos);
					continue;
				}

				if (nameRecord.stringLength > 0) {
                    file.readFully(b, 0, nameRecord.stringLength);
                    String cur = new String(b, 0, nameRecord.stringLength, nameRecord.getCharset());
					if (!TextUtils.isEmpty(cur)) {
						s = cur;
					}
				}

				// Restores the pointer so the next nameRecord.read continues in the record array
				// rather than inside string data.
				file.seek(savedPos);
			}
		}

		return s;
	}
    public long getFontCount() {
        return fontCount;
    }
    public boolean isFontGlyphsValide(){
        return fontCount != UNSET;
    }

	/**
	 * 获取字体的字体名
	 * @param fAbsPath 字体文件的绝对路径
	 * @return 字体名，获取失败时为null
	 * @throws FontException 读取文件发生IO错误时
	 */
	public String getFontName(String fAbsPath) throws FontException {
		// Reset before any checks, so a failed or early-return call never reports the previous
		// file's glyph count.
		fontCount = UNSET;

		try {
			if (!FILE.isExist(fAbsPath)) {
				return null;
			}

			String lowerPath = fAbsPath.toLowerCase();
			// Files ending in .tmp are rejected with a FontException before the file is opened.
			if (lowerPath.endsWith(".tmp")) {
				throw new FontException();
			}
			if (lowerPath.endsWith(".otf")) {
				// OTF files are not parsed; the name is the file name without its extension.
				return FILE.getNameNoPostfix(fAbsPath);
			}
			file = new RandomAccessFile(fAbsPath, "r");
			try {
				ttcHeader.read(file);
				// Returns the first font in the collection that yields a name.
				for (int i = 0; i < ttcHeader.numFonts && !isStop(); ++i) {
					file.seek(ttcHeader.tableOffsets[i]);
					String s = readFontName();
					if (null != s) {
						return s;
					}
				}
			} catch (FontException e) {
				if (e.getErrCode() == FontException.ERR_TTC_TAG_EXCEPTION) {
					file.seek(0);
					// The TTC tag error is taken to mean a plain single font, so parsing restarts
					// from the file start.
					return readFontName();
				} else {
					throw e;
				}
			}
		} catch (IOException e) {
			throw new FontException(e.toString(), FontException.ERR_IO_EXCEPTION, 0);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		} finally {
			// Runs on every path, including the early returns, so the file opened above is always
			// handed to FILE.close.
			FILE.close(file);
		}

		return null;
	}

	public final boolean isStop() {
		return stopped;
	}

	public final void stop(boolean stopped) {
		this.stopped = stopped;
	}
}
