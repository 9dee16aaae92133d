/*
 * Reads a CHM archive through a RandomAccessFile and extracts its stored files, either as raw
 * bytes or through LZX decompression. read parses the ITSF and ITSP headers and walks the PMGL
 * directory chunks into ChmEntry objects. It sorts them into HTML entries, other entries and four
 * storage entries, then loads the reset table and control data and sizes the LzxDecompressor
 * window. writeObject, readEntry and writeHHC share one block-walking scheme, and the decoder
 * keeps its current block number and window state between calls. init must run before read,
 * because init creates the header, table and decoder objects that read fills in.
 */
package unnamed;

import com.torbedor.iReader.JNI.parser.ChapterItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public final class ChmReader {

    /**
     * Paths of the storage entries that read keeps apart from htmlEntries and otherEntries; the
     * content entry holds the compressed blocks, and the reset table and control data entries are
     * parsed at the end of read to set up decoding.
     */
    public static final String spanInfoPath = "::DataSpace/Storage/MSCompressed/SpanInfo";

    public static final String resetTablePath = "::DataSpace/Storage/MSCompressed/Transform/{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable";

    public static final String contentPath = "::DataSpace/Storage/MSCompressed/Content";

    public static final String controlDataPath = "::DataSpace/Storage/MSCompressed/ControlData";

    public String chmPath;

    /**
     * Directory under which extracted files are written: the normalized prefix held in charset,
     * followed by the hash of chmPath.
     */
    public String cacheDir;

    /**
     * Set only at the end of a successful read; cleared by init and close.
     */
    public boolean open;

    public RandomAccessFile file;

    public ChmHeader header;

    public ItspHeader directory;

    public LzxcHeader controlData;

    public LzxcResetTable resetTable;

    public ChmEntry spanInfoEntry;

    public ChmEntry resetTableEntry;

    public ChmEntry contentEntry;

    public ChmEntry controlDataEntry;

    public LzxDecompressor lzxDecoder;

    /**
     * Compressed-block buffer reused by loadBlock; it only grows, and every decompress call here
     * reads its input from it.
     */
    public byte buffer[];

    /**
     * Filled by read; getEntry and getFile(String) search otherEntries before this list, and
     * readDefaultTopic looks for /#SYSTEM in otherEntries.
     */
    public ArrayList<ChmEntry> htmlEntries;

    public ArrayList<ChmEntry> otherEntries;

    /**
     * After init this holds the cache root prefix ending in '/', not the archive's text encoding;
     * getCharset returns header.charset instead.
     */
    public String charset;

    /**
     * Checked by the directory loop in read and by both getHtmlList loops, so a call to stop ends
     * them early.
     */
    public boolean stopped;

    /**
     * State that writeHtmlChunk carries across chunks and calls: it flips on each '"' byte, and a
     * '>' forces a line break only while it is true; writeHHC sets it to true at the start of each
     * file.
     */
    public boolean inTag;

    public ChmEntry hhcEntry;

    /**
     * Default topic from /#SYSTEM, or null when none was found; getIndexHtml falls back to the
     * first HTML entry.
     */
    public String indexHtml;

    public void stop() {
        this.stopped = true;
    }

    public ChmReader() {

    }

    /**
     * Resets the reader for a new archive without reopening anything: existing lists are cleared,
     * and header, table and decoder objects are reused, created only when null. The second
     * argument is normalized to end in '/' and becomes the cache root, so "/data/cache" gives
     * "/data/cache/" plus the path hash, and an empty string gives "/" plus the hash.
     */
    public void init(String filePath, String charset) {

        this.chmPath = filePath;
        this.charset = charset;
        if (htmlEntries == null) {
            htmlEntries = new ArrayList<ChmEntry>();
        } else {
            htmlEntries.clear();
        }
        if (otherEntries == null) {
            otherEntries = new ArrayList<ChmEntry>();
        } else {
            otherEntries.clear();
        }

        if (header == null) {
            header = new ChmHeader();
        }
        if (directory == null) {
            directory = new ItspHeader();
        }
        if (controlData == null) {
            controlData = new LzxcHeader();
        }
        if (resetTable == null) {
            resetTable = new LzxcResetTable();
        }
        if (lzxDecoder == null) {
            lzxDecoder = new LzxDecompressor();
        }
        int len = this.charset.length();
        if (len <= 0) {
            this.charset = "/";
        } else if (this.charset.charAt(len - 1) != '/') {
            this.charset += "/";
        }
        hhcEntry = null;
        // chmPath must already be set here, because getCacheName hashes it.
        this.cacheDir = this.charset + this.getCacheName();
        stopped = false;
        open = false;
    }

    public boolean isStop() {
        return stopped;
    }

    /**
     * Hex SHA-256 of chmPath's bytes in the platform default encoding, or an empty string when
     * chmPath is null or the algorithm is unavailable.
     */
    public String hashChmPath() {
        if (chmPath != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(chmPath.getBytes());
                byte[] digest = md.digest();
                StringBuilder result = new StringBuilder(digest.length * 2);
                for (int i = 0; i < digest.length; i++) {
                    // %x on a byte prints one digit for values 0 to 15 and two digits otherwise,
                    // so 0x0A gives "a" and -1 gives "ff"; the string length therefore varies with
                    // the digest.
                    result.append(String.format("%x", digest[i]));
                }
                return result.toString();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return new String("");
    }

    /**
     * Finds /#SYSTEM among otherEntries and reads it as raw bytes at dataOffset plus its offset.
     * It scans the bytes as records, each a little-endian 16-bit type, a 16-bit length and that
     * many data bytes. It returns the trimmed text of the first qualifying record, or null when no
     * entry or record matches.
     */
    private String readDefaultTopic() throws IOException {
        String ret = "";
        for (int i = 0, c = otherEntries.size(); i < c; i++) {
            ChmEntry entry = otherEntries.get(i);

            if (entry.path.equals("/#SYSTEM")) {

                file.seek(header.dataOffset + entry.offset);
                int size = entry.size;
                byte[] buf = new byte[size];
                file.read(buf);

                int type, len;
                int offset = 0;
                // size counts down the unread bytes; each step consumes the 4-byte record head
                // plus len, so a record with type 3 and length 10 moves offset from 0 to 14.
                while (size > 0) {
                    type = ByteUtils.toInt16L(buf, offset);
                    offset += 2;
                    len = ByteUtils.toInt16L(buf, offset);
                    offset += 2;
                    // topic is type=2, length < 1024
                    if (type == 2 && len < 1024 && len > 0) {
                        ret = new String(buf, offset, len, getCharset());
                        return ret.trim();
                    }
                    size -= len + 4;
                    offset += len;
                }
            }
        }

        return null;
    }

    /**
     * Writes the HHC entry like writeObject, but sends every decompressed slice through
     * writeHtmlChunk, which adds a newline after each '>' not already followed by CR or LF. The
     * state at chunk boundaries travels in keepReturn and inTag. A section 0 entry is copied
     * unchanged.
     */
    public boolean writeHHC(OutputStream os, ChmEntry entry)
            throws IOException {
        // Each file starts outside any quoted value, so the first '>' can break a line.
        inTag = true;
        if (entry.section == 0) {
            byte buf[] = new byte[entry.size];
            file.seek(header.dataOffset + entry.offset);
            file.read(buf, 0, entry.size);

            os.write(buf);
            os.flush();
            return true;
        }

        // In a compressed section, entry offsets address the uncompressed stream, and
        // resetTable.dataOffset serves as the uncompressed block length. With a length of 32768,
        // offset 100000 and size 5000 give iniBlock 3, iniPos 1696, endBlock 3 and endPos 6696.
        int start = entry.offset;
        int end = (int) (start + entry.size);
        long dstLen = (long) resetTable.dataOffset;

        int iniBlock = (int) (start / dstLen);
        int endBlock = (int) (end / dstLen);
        int iniPos = (int) (start % dstLen);
        int endPos = (int) (end % dstLen);

        // First block of the reset interval holding iniBlock: with resetTableSize 2 and iniBlock
        // 3, id is 2. The decoder is reset only at multiples of resetTableSize, so decoding must
        // restart from such a block to rebuild the window.
        int id = iniBlock
                - (iniBlock % controlData.resetTableSize);

        boolean keepReturn = false;
        // 1 when the first block is already decompressed
        int skip;

        // Three cases: the decoder still holds iniBlock, so its content is reused and decoding
        // starts at the next block; it holds the block before iniBlock, so decoding simply
        // continues; otherwise it is reset at id, and blocks id to iniBlock - 1 are decompressed
        // and discarded.
        if (iniBlock == lzxDecoder.getBlockNo()) {
            int len = (iniBlock != endBlock) ? (int) (resetTable.dataOffset - iniPos) : endPos - iniPos;
            keepReturn = writeHtmlChunk(os,
                    lzxDecoder.getContent(), iniPos, len, false);
            skip = 1;
        } else {
            if (iniBlock != (lzxDecoder.getBlockNo() + 1)) {
                lzxDecoder.reset(id);

                while (id < iniBlock) {
                    loadBlock(id);

                    if (!lzxDecoder.decompress(id, buffer,
                            (int) (resetTable.dataOffset))) {
                        return false;
                    }

                    id++;
                }
            }
            skip = 0;
        }
        id = iniBlock + skip;

        while (id <= endBlock) {
            // Entering a new reset interval needs a fresh decoder state, matching the reset point
            // used when rebuilding the window above.
            if ((id % controlData.resetTableSize) == 0) {
                lzxDecoder.reset(id);
            }

            loadBlock(id);

            if (!lzxDecoder.decompress(id, buffer,
                    (int) resetTable.dataOffset)) {
                return false;
            }

            // The first block yields bytes from iniPos to the block end, or to endPos when the
            // entry ends in that same block; the last block yields its first endPos bytes, and
            // blocks in between are written whole.
            if (id == iniBlock) {
                int len = (iniBlock != endBlock) ? (int) (resetTable.dataOffset - iniPos) : endPos - iniPos;
                keepReturn = writeHtmlChunk(os,
                        lzxDecoder.getContent(), iniPos, len, keepReturn);
            } else if (id == endBlock) {
                keepReturn = writeHtmlChunk(os,
                        lzxDecoder.getContent(), 0, endPos, keepReturn);
            } else {
                keepReturn = writeHtmlChunk(os,
                        lzxDecoder.getContent(), 0,
                        lzxDecoder.getContent().length, keepReturn);
            }

            id++;
        }

        os.flush();
        return true;
    }

    /**
     * Reads compressed block number block into buffer. Its length is the gap between its reset
     * table offset and the next one, or, for the last block, the rest of the content entry;
     * offsets 0, 9000 and 17500 with a content size of 24000 give lengths 9000, 8500 and 6500.
     */
    public void loadBlock(int block) {
        long cmpLen = (block < (resetTable.entryOffsets.length - 1)) ? (resetTable.entryOffsets[block + 1] - resetTable.entryOffsets[block])
                : (contentEntry.size - resetTable.entryOffsets[block]);

        if (buffer == null || buffer.length < cmpLen) {
            buffer = new byte[(int) cmpLen];
        }

        try {
            file.seek(header.dataOffset + contentEntry.offset
                    + resetTable.entryOffsets[block]);
            int len = file.read(buffer, 0, (int) cmpLen);
            // When some bytes are read, everything after them is zeroed, including leftovers from
            // a longer earlier block, so the decoder does not see an older block's bytes.
            if (len > 0 && len < buffer.length) {
                Arrays.fill(buffer, len, buffer.length, (byte) 0);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Writes buf[ini .. ini+len-1] and adds an LF after every '>' that is seen while inTag is true
     * and is not followed by CR or LF. Returns true when the last byte is '>', and the next call
     * receives that as keepCr; with len zero or less nothing is written and keepCr is returned
     * unchanged.
     */
    public boolean writeHtmlChunk(OutputStream os, byte[] buf, int ini,
                                  int len, boolean keepCr) throws IOException {
        boolean match = true;
        int start = ini;
        int end = start + len - 1;
        if (len <= 0) {
            return keepCr;
        }
        // The previous chunk ended on '>', so its line break was still undecided; it is added now
        // unless this chunk begins with CR or LF.
        if (keepCr && inTag) {
            // last time ended with '>' + CR, now want to write the final LF
            if (buf[ini] != 0x0D && buf[ini] != 0x0A) {
                // this case, will destroy the CR/LF format, just patch LF
                os.write(0x0A);
            }
        }
        // The loop stops one byte short of end so that buf[ini + 1] stays in range; a '>' in the
        // final byte is not broken here but reported through the return value.
        for (; ini < end; ini++) {
            // current is '"'
            if (buf[ini] == 0x22) {
                inTag = !inTag;
            } else if (inTag && (buf[ini] == 0x3e) && buf[ini + 1] != 0x0D
                    && buf[ini + 1] != 0x0A) {
                // break the line
                // '>' in tag
                os.write(buf, start, (ini - start + 1));
                os.write(0x0A);
                start = ini + 1;
            }
        }
        if (start <= end) {
            os.write(buf, start, (end - start + 1));
        }
        // The last byte was not seen by the loop, so a quote there still has to flip inTag for the
        // next chunk.
        if (buf[end] == 0x22) {
            inTag = !inTag;
        }
        if (buf[end] != 0x3e) {
            match = false;
        }
        return match;
    }

    /**
     * Returns the first file entry accepted by isMe, searching otherEntries before htmlEntries, or
     * null.
     */
    public ChmEntry getEntry(String path) {
        for (int i = 0, c = otherEntries.size(); i < c; i++) {
            ChmEntry entry = otherEntries.get(i);

            if (entry.isFile() && entry.isMe(path)) {
                return entry;
            }
        }

        for (int i = 0, c = htmlEntries.size(); i < c; i++) {
            ChmEntry entry = htmlEntries.get(i);

            if (entry.isFile() && entry.isMe(path)) {
                return entry;
            }
        }

        return null;
    }

    public byte[][] getFile(ChmEntry entry) {
        return readEntry(entry);
    }

    public String getChmFile() {
        return chmPath;
    }

    /**
     * Encoding read from the ITSF header; read uses it to decode entry paths, and readDefaultTopic
     * uses it to decode the topic.
     */
    public String getCharset() {
        return header.charset;
    }

    public String getChmCacheDir() {
        return this.cacheDir;
    }

    public int getChmCacheDirLen() {
        return cacheDir.length();
    }

    public ChmEntry getHHCEntry() {
        return hhcEntry;
    }

    /**
     * Unlike getFileCachePath, this always inserts a '/' between cacheDir and the entry path;
     * hhcEntry must be non-null.
     */
    public String getHHCFilePath() {
        return this.cacheDir + "/" + hhcEntry.path;
    }

    /**
     * Joins cacheDir and path, first adding a leading '/' to path when it lacks one, so "a/b.htm"
     * and "/a/b.htm" give the same result.
     */
    public String getFileCachePath(String path) {
        if (path != null && path.length() > 0 && path.charAt(0) != '/') {
            path = "/" + path;
        }
        return this.cacheDir + path;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended to the base so that a sibling such as "/cache/ab2" is not accepted
     * as lying under "/cache/ab".
     */
    private boolean isInCacheDir(String path) throws IOException {
        String base = new File(this.cacheDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * True only after a successful read of the same path string; init must have set chmPath.
     */
    public boolean isOpen(String filePath) {
        return open && this.chmPath.equals(filePath);
    }

    /**
     * 必须调用该方法进行数据赋值
     *
     * @param createCacheDirs create cache directories for directory entries
     * @return true, false
     * @throws IOException
     */
    public boolean read(boolean createCacheDirs) throws IOException {
        // Any earlier handle is closed before chmPath is opened for reading. open stays false
        // until every step below succeeds, and on an early false return the file stays open until
        // close or the next read.
        close();
        file = new RandomAccessFile(this.chmPath, "r");

        // Read and check ITSF header
        if (!header.read(file))
            return false;

        // Read and check ITSP header
        file.seek(header.contentOffset);
        if (!directory.read(file))
            return false;

        // The directory follows the ITSP header as directory.field44 chunks of directory.field16
        // bytes each. A PMGL chunk is a 4-byte signature, a header read by pmglReader and field16
        // - 20 further bytes of entries; any other chunk is skipped whole.
        PmglHeaderReader pmglReader = new PmglHeaderReader();

        byte signature[] = new byte[4];
        int dataLen = directory.field16 - 20;
        byte data[] = new byte[dataLen];
        for (int i = 0; i < directory.field44 && !stopped; i++) {
            file.read(signature, 0, 4);

            // Read PMGL blocks
            if (signature[0] == 'P' && signature[1] == 'M'
                    && signature[2] == 'G' && signature[3] == 'L') {
                if (!pmglReader.read(file))
                    return false;

                file.read(data, 0, dataLen);

                int off = 0;
                // entry.read returns the offset just past the entry it parsed; the bound leaves
                // pmglReader.version bytes at the end of the chunk data unparsed.
                while (!stopped && off < (directory.field16 - pmglReader.version - 20)) {
                    ChmEntry entry = new ChmEntry();

                    off = entry.read(data, off, header.charset);
                    // The four storage entries go into neither list. Everything that is not HTML
                    // goes to otherEntries, and an HHC entry is both recorded and listed there,
                    // with a later HHC match replacing an earlier one.
                    if ((entry.path.equals(ChmReader.spanInfoPath))) {
                        spanInfoEntry = entry;
                    } else if (entry.path.equals(ChmReader.resetTablePath)) {
                        resetTableEntry = entry;
                    } else if (entry.path.equals(ChmReader.contentPath)) {
                        contentEntry = entry;
                    } else if (entry.path.equals(ChmReader.controlDataPath)) {
                        controlDataEntry = entry;
                    } else if (entry.isHtmlFile()) {
                        htmlEntries.add(entry);
                    } else {
                        if (entry.isHHCFile()) {
                            hhcEntry = entry;
                        }
                        otherEntries.add(entry);
                    }
                    // Directory entries become cache directories only when their path resolves
                    // inside cacheDir; enumerateHtmlFiles and enumerateOtherFiles do not create
                    // parent directories themselves.
                    if (createCacheDirs && entry.isDir()
                            && isInCacheDir(this.cacheDir + entry.path)) {
                        File tmpDir = new File(this.cacheDir + entry.path);
                        if (!tmpDir.exists()) {
                            tmpDir.mkdirs();
                        }
                    }
                }
            } else {
                file.skipBytes(directory.field16 - 4);
            }
        }
        // /#SYSTEM is read as raw bytes, so this step does not need the decoder set up below.
        indexHtml = readDefaultTopic();
        if (indexHtml != null) {
            indexHtml = indexHtml.trim();
        }
        // Initialize decompressor
        file.seek(header.dataOffset + resetTableEntry.offset);
        // resetTableEntry and controlDataEntry must have been found in the directory; each table
        // is read at dataOffset plus its entry's offset.
        if (!resetTable.read(file, resetTableEntry.size))
            return false;

        file.seek(header.dataOffset + controlDataEntry.offset);
        if (!controlData.read(file))
            return false;

        // The decoder window size comes from the control data; later decoding also depends on
        // controlData.resetTableSize and resetTable.dataOffset.
        lzxDecoder.init(controlData.getWindowSize());

        open = true;
        return true;
    }


    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
        open = false;
    }

    /**
     * Extracts the HHC entry to destPath, or to its cache path when destPath is null, and refuses
     * a cache path outside cacheDir. A file that already exists at the target is kept as is and
     * counts as success.
     */
    public boolean enumerateHHCFile(String destPath) throws IOException {
        if (hhcEntry == null) {
            return false;
        }
        if (destPath == null) {
            destPath = this.getFileCachePath(hhcEntry.path);
            if (!isInCacheDir(destPath)) {
                return false;
            }
        }
        File f = new File(destPath);
        if (f.exists()) {
            return true;
        }
        String dir = ByteUtils.getDirFromPath(destPath);
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        if (!d.exists()) {
            return false;
        }

        // writeHHC flushes the buffered wrapper on its success paths; only the underlying
        // FileOutputStream is closed here.
        FileOutputStream os = new FileOutputStream(destPath);
        try {
            return writeHHC(new BufferedOutputStream(os), hhcEntry);
        } finally {
            os.close();
        }
    }

    /**
     * Writes each HTML file entry to its cache path and skips paths that resolve outside cacheDir;
     * it returns true whenever no IOException is thrown.
     */
    public boolean enumerateHtmlFiles() throws IOException {
        for (int i = 0; i < htmlEntries.size(); i++) {
            ChmEntry entry = htmlEntries.get(i);

            if (entry.isFile()) {
                String cachePath = this.getFileCachePath(entry.path);
                if (!isInCacheDir(cachePath)) {
                    continue;
                }
                FileOutputStream outStream = new FileOutputStream(cachePath);
                try {
                    writeObject(new BufferedOutputStream(outStream), entry);
                } finally {
                    outStream.close();
                }
            }
        }

        return true;
    }

    public boolean enumerateOtherFiles() throws IOException {
        for (int i = 0; i < otherEntries.size(); i++) {
            ChmEntry entry = otherEntries.get(i);

            if (entry.isFile()) {
                String cachePath = this.getFileCachePath(entry.path);
                if (!isInCacheDir(cachePath)) {
                    continue;
                }
                FileOutputStream outStream = new FileOutputStream(cachePath);
                writeObject(new BufferedOutputStream(outStream), entry);
                outStream.close();
            }
        }

        return true;
    }

    public boolean writeFile(OutputStream os, ChmEntry entry)
            throws IOException {
        return writeObject(os, entry);
    }

    /**
     * Extracts the first other entry whose path starts with filePath, allowing a leading '/' on
     * the entry only: "img/a.png" matches "/img/a.png" at index 1. When size equals the entry size
     * the file is taken as already extracted, and true is returned without writing.
     */
    public boolean writeOtherFile(String filePath, long size, String destPath)
            throws IOException {
        boolean rc = false;

        for (int i = 0; i < otherEntries.size(); i++) {
            ChmEntry entry = otherEntries.get(i);
            int macth = entry.path.indexOf(filePath);
            if (macth == 0 || (macth == 1 && entry.path.charAt(0) == '/')) {
                if (size == entry.size) {
                    rc = true;
                    break;
                }
                // A null destPath becomes the entry's cache path, and a path outside cacheDir ends
                // the search with false.
                if (destPath == null) {
                    destPath = getFileCachePath(entry.path);
                    if (!isInCacheDir(destPath)) {
                        break;
                    }
                }
                File dir = new File(ByteUtils.getDirFromPath(destPath));

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream outStream = new FileOutputStream(destPath);
                rc = writeObject(new BufferedOutputStream(outStream), entry);
                outStream.close();
                break;
            }
        }

        return rc;
    }

    /**
     * Same matching, size shortcut and destination rules as writeOtherFile, applied to
     * htmlEntries.
     */
    public boolean writeHtmlFile(String filePath, long size, String destPath)
            throws IOException {
        boolean rc = false;

        for (int i = 0; i < htmlEntries.size(); i++) {
            ChmEntry entry = htmlEntries.get(i);

            int macth = entry.path.indexOf(filePath);
            if (macth == 0 || (macth == 1 && entry.path.charAt(0) == '/')) {
                if (size == entry.size) {
                    rc = true;
                    break;
                }
                if (destPath == null) {
                    destPath = this.getFileCachePath(entry.path);
                    if (!isInCacheDir(destPath)) {
                        break;
                    }
                }
                File dir = new File(ByteUtils.getDirFromPath(destPath));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream os;

                os = new FileOutputStream(destPath);
                try {
                    rc = writeObject(new BufferedOutputStream(os), entry);
                } finally {
                    os.close();
                }
                break;
            }
        }

        return rc;
    }

    /**
     * Writes one entry's bytes to os. Section 0 entries are stored uncompressed and copied
     * directly; other entries are cut from the decompressed stream by the same block walk as
     * writeHHC, and the slices are written unchanged. Returns false when a block fails to
     * decompress, with os possibly partly written.
     */
    public boolean writeObject(OutputStream os, ChmEntry entry)
            throws IOException {
        if (entry.section == 0) {
            byte buf[] = new byte[entry.size];
            file.seek(header.dataOffset + entry.offset);
            file.read(buf, 0, entry.size);

            os.write(buf);
            os.flush();
            return true;
        }

        int start = entry.offset;
        int end = (int) (start + entry.size);
        long dstLen = (long) resetTable.dataOffset;

        int iniBlock = (int) (start / dstLen);
        int endBlock = (int) (end / dstLen);
        int iniPos = (int) (start % dstLen);
        int endPos = (int) (end % dstLen);

        int id = iniBlock
                - (iniBlock % controlData.resetTableSize);

        // 1 when the first block is already decompressed
        int skip;

        if (iniBlock == lzxDecoder.getBlockNo()) {
            int len = (iniBlock != endBlock) ? (int) (resetTable.dataOffset - iniPos) : endPos - iniPos;

            os.write(lzxDecoder.getContent(), iniPos, len);
            skip = 1;
        } else {
            if (iniBlock != (lzxDecoder.getBlockNo() + 1)) {
                lzxDecoder.reset(id);

                while (id < iniBlock) {
                    loadBlock(id);

                    if (!lzxDecoder.decompress(id, buffer,
                            (int) (resetTable.dataOffset))) {
                        return false;
                    }

                    id++;
                }
            }
            skip = 0;
        }

        id = iniBlock + skip;

        while (id <= endBlock) {
            if ((id % controlData.resetTableSize) == 0) {
                lzxDecoder.reset(id);
            }

            loadBlock(id);

            if (!lzxDecoder.decompress(id, buffer,
                    (int) resetTable.dataOffset)) {
                return false;
            }

            if (id == iniBlock) {
                int len = endPos - iniPos;
                if (iniBlock != endBlock) {
                    len = (int) (resetTable.dataOffset - iniPos);
                }
                os.write(lzxDecoder.getContent(), iniPos, len);
            } else if (id == endBlock) {
                // When the entry ends exactly on a block boundary, endPos is 0: offset 0 and size
                // 32768 with a 32768-byte block give endBlock 1, which is still decompressed but
                // contributes no bytes.
                os.write(lzxDecoder.getContent(), 0, endPos);
            } else {
                os.write(lzxDecoder.getContent(), 0,
                        lzxDecoder.getContent().length);
            }

            id++;
        }

        os.flush();
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Picks the entry whose path occurs anywhere inside filePath, preferring the longest. Other
     * entries must be files, while HTML entries are not checked with isFile, and a later match
     * replaces an earlier one only when strictly longer. For "/x/a.htm", an HTML entry "/x/a.htm"
     * beats an other file "/a.htm".
     */
    public boolean writeFile(OutputStream os, String filePath)
            throws IOException {
        ChmEntry found = null;
        for (int i = 0; i < otherEntries.size(); i++) {
            ChmEntry entry = otherEntries.get(i);

            if (entry.isFile() && -1 != filePath.indexOf(entry.path)
                    && (found == null || entry.path.length() > found.path.length())) {
                found = entry;
            }
        }

        for (int i = 0; i < htmlEntries.size(); i++) {
            ChmEntry entry = htmlEntries.get(i);

            if (-1 != filePath.indexOf(entry.path)
                    && (found == null || entry.path.length() > found.path.length())) {
                found = entry;
            }
        }
        if (found != null) {
            return writeObject(os, found);
        }

        HiLogger.getInstance().set(1, "Chm", "getFile",
                "Not found file path:" + filePath);
        return false;
    }

    /**
     * Exact path match only, with otherEntries searched first; returns readEntry's chunk array, or
     * logs and returns null when nothing matches.
     */
    public byte[][] getFile(String filePath) {
        for (int i = 0; i < otherEntries.size(); i++) {
            ChmEntry entry = otherEntries.get(i);

            if (filePath.equals(entry.path) && entry.isFile()) {
                return readEntry(entry);
            }
        }

        for (int i = 0; i < htmlEntries.size(); i++) {
            ChmEntry entry = htmlEntries.get(i);

            if (filePath.equals(entry.path) && entry.isFile()) {
                return readEntry(entry);
            }
        }

        HiLogger.getInstance().set(1, "Chm", "getFile",
                "Not found file path:" + filePath);
        return null;
    }

    /**
     * Lists every HTML entry that has a non-empty file name, regardless of folder, as
     * non-directory items, and returns the list size.
     */
    public int getHtmlList(ArrayList<ChapterItem> list) {
        list.clear();

        for (int i = 0; i < this.htmlEntries.size() && !stopped; i++) {
            ChmEntry e = this.htmlEntries.get(i);

            if (e != null && e.path != null) {

                int end = e.path.lastIndexOf(0x2F);

                String fileName = e.getFileName();

                if (fileName != null && fileName.length() > 0) {
                    list.add(new FileBrowserItem(fileName, e.path, false));
                }
            }
        }

        return list.size();
    }

    /**
     * Lists the immediate children of folderPath from otherEntries, then the HTML files under it.
     * folderPath is normalized to start and end with '/', and BACK_ITEM heads the list unless the
     * folder is the root; a null folderPath leaves the list empty.
     */
    public int getHtmlList(ArrayList<ChapterItem> list, String folderPath) {
        list.clear();

        if (folderPath != null) {
            int len = folderPath.length();
            if (len > 0 && folderPath.charAt(len - 1) != 0x2F) {
                folderPath += "/";
                len++;
            }

            if (!folderPath.equals("/")) {
                list.add(FileBrowserItem.BACK_ITEM);
            }
            if (folderPath.length() > 0 && folderPath.charAt(0) != '/') {
                folderPath = "/" + folderPath;
                len++;
            }
            for (int i = 0; i < otherEntries.size() && !stopped; i++) {
                ChmEntry e = otherEntries.get(i);

                if (e != null && e.path != null) {
                    // The folder must open the entry path, at index 0 or at index 1 after a
                    // leading '/'; pos + len then skips past the folder.
                    int pos = e.path.indexOf(folderPath);
                    if (pos >= 0) {
                        if (pos > 1) {
                            continue;
                        } else if (pos == 1 && e.path.charAt(0) != '/') {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // name is what follows the folder: for folder "/a/" and entry "/a/sub/" it is
                    // "sub/".
                    String name = e.path.substring(pos + len);
                    name.trim();
                    if (name.length() < 1) {
                        continue;
                    }

                    // Special entries are hidden unless they are directories.
                    if (!e.isDir() && e.isSpecial()) {
                        continue;
                    }

                    // A name with two or more '/' lies deeper than one level and is skipped; a
                    // single trailing '/' is then stripped, so "sub/" is listed as directory
                    // "sub".
                    int end = name.indexOf('/');
                    int r = name.lastIndexOf('/');
                    if (end != r) {
                        continue;
                    }

                    if (-1 != name.lastIndexOf('/')) {
                        if (name.lastIndexOf('/') < (name.length() - 1)) {
                            name = name.substring(r);
                        } else {
                            name = name.substring(0, r);
                        }
                    }

                    if (name.length() > 0) {
                        list.add(new FileBrowserItem(name, e.path, e.isDir()));
                    }
                }
            }
            for (int i = 0; i < this.htmlEntries.size() && !stopped; i++) {
                ChmEntry e = this.htmlEntries.get(i);

                if (e != null && e.path != null) {
                    int pos = e.path.indexOf(folderPath);
                    if (pos >= 0) {
                        if (pos > 1) {
                            continue;
                        } else if (pos == 1 && e.path.charAt(0) != '/') {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // HTML entries are not filtered by depth, so files in nested folders below
                    // folderPath are listed too, by file name only.
                    if (e.isHtmlFile()) {
                        list.add(
                                new FileBrowserItem(e.getFileName(), e.path, false));
                    }
                }
            }
        }

        return list.size();
    }

    /**
     * Equal chmPath strings give the same cache directory name.
     */
    public String getCacheName() {
        return this.hashChmPath();
    }

    /**
     * Returns an entry's bytes as one array per block touched. A section 0 entry gives a single
     * array read directly; a compressed entry gives endBlock - iniBlock + 1 slices in order.
     * Returns null on a read error in section 0 or a failed decompression.
     */
    public byte[][] readEntry(ChmEntry entry) {
        if (entry.section == 0) {
            byte[][] buf = new byte[1][];
            buf[0] = new byte[entry.size];
            try {
                file.seek(header.dataOffset + entry.offset);
                file.read(buf[0], 0, entry.size);
                System.out.println(Arrays.deepToString(buf));
                return buf;
            } catch (IOException e) {
                HiLogger.getInstance().set(1, "Chm", "getObject",
                        e.getLocalizedMessage());
            }
            return null;
        }

        int start = entry.offset;
        int end = (int) (start + entry.size);
        long dstLen = (long) resetTable.dataOffset;

        int iniBlock = (int) (start / dstLen);
        int endBlock = (int) (end / dstLen);
        int iniPos = (int) (start % dstLen);
        int endPos = (int) (end % dstLen);

        int id = iniBlock
                - (iniBlock % controlData.resetTableSize);
        // Slot count matches the blocks the entry spans; blockSize is the next slot to fill and
        // starts at 1 when slot 0 came from the decoder's current block.
        byte[][] buf = new byte[endBlock - iniBlock + 1][];

        int blockSize;

        if (iniBlock == lzxDecoder.getBlockNo()) {
            int len = (iniBlock != endBlock) ? (int) (resetTable.dataOffset - iniPos) : endPos - iniPos;
            buf[0] = new byte[len];
            System.arraycopy(lzxDecoder.content, iniPos, buf[0], 0, len);

            blockSize = 1;
        } else {
            if (iniBlock != (lzxDecoder.getBlockNo() + 1)) {
                lzxDecoder.reset(id);

                while (id < iniBlock) {
                    loadBlock(id);

                    if (!lzxDecoder.decompress(id, buffer,
                            (int) (resetTable.dataOffset))) {
                        return null;
                    }

                    id++;
                }
            }
            blockSize = 0;
        }

        id = iniBlock + blockSize;

        while (id <= endBlock) {
            if ((id % controlData.resetTableSize) == 0) {
                lzxDecoder.reset(id);
            }

            loadBlock(id);

            if (!lzxDecoder.decompress(id, buffer,
                    (int) resetTable.dataOffset)) {
                return null;
            }

            if (id == iniBlock) {
                int len = endPos - iniPos;
                if (iniBlock != endBlock) {
                    len = (int) (resetTable.dataOffset - iniPos);
                }

                buf[blockSize] = new byte[len];
                System.arraycopy(lzxDecoder.content, iniPos, buf[blockSize], 0,
                        len);
            } else if (id == endBlock) {
                buf[blockSize] = new byte[endPos];
                System.arraycopy(lzxDecoder.content, 0, buf[blockSize], 0,
                        endPos);
            } else {
                // Middle blocks store the lzxDecoder.content reference itself, while the first and
                // last slices are copied into new arrays.
                buf[blockSize] = lzxDecoder.content;
            }

            id++;
            blockSize++;
        }

        return buf;
    }

    public boolean hasHHCFile() {
        return hhcEntry != null;
    }

    /**
     * Prefers the /#SYSTEM default topic; otherwise returns the first HTML entry whose trimmed
     * path is neither empty nor "/", trimmed, or null.
     */
    public String getIndexHtml() {
        if (this.indexHtml != null)
            return this.indexHtml;
        for (int i = 0, c = htmlEntries.size(); i < c; i++) {
            ChmEntry entry = htmlEntries.get(i);
            String path = entry.path;
            if (path != null && path.length() > 0) {
                path = path.trim();
                if (path.length() > 0 && !path.equals("/")) {
                    return path;
                }
            }
        }
        return null;
    }

}
