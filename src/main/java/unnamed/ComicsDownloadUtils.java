/*
 * Splits a downloaded comics chapter file into a local index file and one file per image. The
 * chapter file begins with a 150-byte text header whose first 19 characters give the index size,
 * counted from the start of the file. The index JSON, gzip-compressed or plain, fills the rest of
 * that span, and each image's bytes sit at its listed offset plus the index size. spitComicsFile
 * drives the work: parseComicsHeaderFile reads header and index and writes indexFile.hrc and
 * indexHeader.hrc, then parseComicsImages copies each image range out.
 * isDownloadCompleteComicsChapter later checks those local files without touching the source file.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ComicsDownloadUtils {
    /**
     * Only the first 19 characters are parsed, enough digits for any long value. 0L is passed to
     * the parser as the fallback, and the cut text is logged before parsing.
     */
    public static long parseIndexSize(String indexSizeStr) {
        String sizeText = StringUtils4.substring(indexSizeStr, 0, 19);
        AppLog2.i("ReaderCommon_ComicsDownloadUtils", "getIndexSize indexSizeStr:" + sizeText);
        return FloatUtils.parseLong(sizeText, 0L);
    }

    /**
     * Returns the parsed index with its indexSize filled in. It returns null when the file is
     * missing, nothing could be read, the JSON does not parse, or an IOException occurs. The input
     * stream is closed on every path.
     */
    public static IndexFile parseComicsHeaderFile(final String bookId, final String chapterId, String comicsHeaderFilePath) {
        if (!FileUtils8.isFileExists(comicsHeaderFilePath)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsHeaderFile file is not exists");
            return null;
        }
        // the header block holds the index size and the compression flag
        final int headerLength = 150;
        byte[] headerBytes = new byte[headerLength];
        IndexFile indexFile = null;
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(comicsHeaderFilePath);
            // Only one read is made, and the index read below assumes the stream now sits 150
            // bytes into the file.
            int readLength = fileInputStream.read(headerBytes, 0, headerLength);
            AppLog2.i("ReaderCommon_ComicsDownloadUtils", "parseComicsHeaderFile readLength:" + readLength);
            if (readLength <= 0) {
                AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsHeaderFile readLength <= 0");
                return null;
            }
            // Decoded as UTF-8 text so getIndexHeader can cut the fields at fixed character
            // positions.
            String headerText = new String(headerBytes, StandardCharsets.UTF_8);
            final FileIndexInfo indexHeader = getIndexHeader(headerText);
            long indexSize = indexHeader.getIndexSize();
            boolean isCompress = indexHeader.isCompress();
            AppLog2.i("ReaderCommon_ComicsDownloadUtils", "parseComicsHeaderFile " + ("indexSizeStr.length:" + headerText.length() + ",indexSize:" + indexSize + ",isGZIPCompress:" + isCompress));
            // The index fills the rest of the first indexSize bytes, so indexSize 4096 means the
            // next 3946 bytes are read. indexFile.hrc is written as a side effect of this call.
            String indexJson = readIndexFile(fileInputStream, indexSize - ((long) headerLength), bookId, chapterId, isCompress);
            indexFile = JsonUtil2.fromJson(indexJson, IndexFile.class);
            if (indexFile != null) {
                // Stored on the result because index offsets are counted from the end of the
                // index, and parseComicsImages adds this value to each one.
                indexFile.setIndexSize(indexSize);
            }
            // Records the length of the decoded JSON text, taken after decompression when the
            // index was compressed. The header info is then persisted.
            indexHeader.setReallyIndexFileSize(StringUtils3.getLength(indexJson));
            saveIndexHeader(indexHeader, bookId, chapterId);
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsHeaderFile ioException", e);
        } finally {
            CloseUtils.close(fileInputStream);
        }
        return indexFile;
    }

    /**
     * Copies fileSize bytes starting at offset in the source file into localComicsImagePath,
     * creating that file first. It returns null only when the file cannot be created. On an
     * IOException the partly written file is still returned, so callers compare its length with
     * the expected size.
     */
    public static File parseComicsImageFile(String comicsHeaderFilePath, String localComicsImagePath, long offset, long fileSize) {
        RandomAccessFile randomAccessFile=null;
        FileOutputStream fileOutputStream;
        File createFile = HrFileUtils.createFile(localComicsImagePath);
        if (createFile == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile file is null");
            return null;
        }
        FileOutputStream fileOutputStream2 = null;
        try {
            // Opened read-only so seek can jump straight to the image's offset.
            randomAccessFile = new RandomAccessFile(comicsHeaderFilePath, "r");
            try {
                // Every failure path closes both streams before returning or rethrowing; the outer
                // handlers cover opening the source file.
                fileOutputStream = new FileOutputStream(createFile);
            }catch (IOException e) {
                fileOutputStream2 = null;
                AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile IOException", e);
                CloseUtils.close(fileOutputStream2);
                CloseUtils.close(randomAccessFile);
                return createFile;
            }catch (Throwable e3) {
                fileOutputStream2 = null;
                CloseUtils.close(fileOutputStream2);
                CloseUtils.close(randomAccessFile);
                throw e3;
            }
            try {
                byte[] buffer = new byte[1024];
                randomAccessFile.seek(offset);
                int copiedLength = 0;
                while (true) {
                    int read = randomAccessFile.read(buffer, 0, buffer.length);
                    // Stops at end of file or once fileSize bytes have been counted, so a source
                    // shorter than offset plus fileSize yields a shorter image.
                    if (read <= 0 || ((long) copiedLength) >= fileSize) {
                        fileOutputStream2=fileOutputStream;
                        break;
                    } else {
                        copiedLength += read;
                        // The last chunk is trimmed to what remains. For fileSize 2500 and
                        // 1024-byte reads, the third read brings the count to 3072, so only 2500 -
                        // 2048 = 452 bytes are written, and the next pass exits.
                        if (((long) copiedLength) > fileSize) {
                            fileOutputStream.write(buffer, 0, (int) (fileSize - ((long) (copiedLength - read))));
                        } else {
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                }
            }catch (IOException e) {
                fileOutputStream2 = fileOutputStream;
                AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile IOException", e);
                CloseUtils.close(fileOutputStream2);
                CloseUtils.close(randomAccessFile);
                return createFile;
            }catch (Throwable e3) {
                fileOutputStream2 = fileOutputStream;
                CloseUtils.close(fileOutputStream2);
                CloseUtils.close(randomAccessFile);
                throw e3;
            }
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile IOException", e);
            CloseUtils.close(fileOutputStream2);
            CloseUtils.close(randomAccessFile);
            return createFile;
        }catch (Throwable e3) {
            CloseUtils.close(fileOutputStream2);
            CloseUtils.close(randomAccessFile);
            throw e3;
        }
        // Normal completion: both streams are closed and the created file is returned.
        CloseUtils.close(fileOutputStream2);
        CloseUtils.close(randomAccessFile);
        return createFile;
    }

    /**
     * Reads at most length compressed bytes. Returns "" for a null stream or on a read error.
     */
    public static String readGZIPIndexFile(InputStream inputStream, long length) {
        if (inputStream == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "readGZIPIndexFile inputStream is null");
            return "";
        }
        // 51200 is only the starting capacity; the buffer grows if the compressed index is larger.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(51200);
        byte[] buffer = new byte[1024];
        int readTotal = 0;

        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                // Same counting and last-chunk trimming as the image copy, so bytes read past the
                // index are not kept.
                if (read <= 0 || ((long) readTotal) >= length) {
                    break;
                }
                readTotal += read;
                if (((long) readTotal) > length) {
                    byteArrayOutputStream.write(buffer, 0, (int) (length - ((long) (readTotal - read))));
                } else {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
            // ISO-8859-1 maps each byte to exactly one char, so the compressed bytes pass through
            // the String unchanged for the decompressor.
            return byteArrayOutputStream.toString(StandardCharsets.ISO_8859_1.name());
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "readGZIPIndexFile IOException", e);
            return "";
        } finally {
            CloseUtils.close(byteArrayOutputStream);
        }
    }

    /**
     * Reads at most length bytes of uncompressed index, decodes them as UTF-8 and mirrors the raw bytes
     * into the chapter's header file. Returns "" for a null stream or on a read error.
     */
    public static String readPlainIndexFile(InputStream inputStream, long length, String bookId, String chapterId) {
        if (inputStream == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "readIndexFile inputStream is null");
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(51200);
        byte[] buffer = new byte[1024];
        // The raw index bytes are mirrored into this chapter's indexFile.hrc, the file
        // isDownloadCompleteComicsChapter reads.
        String comicsHeaderFilePath = getComicsHeaderFilePath(bookId, chapterId);
        boolean isDownloadComplete = false;
        FileOutputStream fileOutputStream = null;
        File createFile;
        if (FileUtils8.isFileExists(comicsHeaderFilePath)) {
            createFile = new File(comicsHeaderFilePath);
            // A header file that is already exactly length bytes long counts as complete and is not
            // rewritten. At any other length it is overwritten from the stream.
            if (createFile.length() == length) {
                isDownloadComplete = true;
            }
            AppLog2.i("ReaderCommon_ComicsDownloadUtils", "readIndexFile isDownloadComplete:" + isDownloadComplete);
        } else {
            createFile = HrFileUtils.createFile(comicsHeaderFilePath);
        }
        int readTotal = 0;
        try {
            // When the file is already complete, no writer is opened and the loop only fills the
            // in-memory buffer; the null checks on fileOutputStream rely on this.
            if (!isDownloadComplete) {
                fileOutputStream = new FileOutputStream(createFile);
            }
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read <= 0 || ((long) readTotal) >= length) {
                    break;
                }
                readTotal += read;
                if (((long) readTotal) > length) {
                    // The bytes of the last read that still belong to the index; the same count
                    // goes to memory and to disk, so both copies match.
                    int lastChunkLength = (int) (length - ((long) (readTotal - read)));
                    byteArrayOutputStream.write(buffer, 0, lastChunkLength);
                    if (fileOutputStream != null) {
                        fileOutputStream.write(buffer, 0, lastChunkLength);
                    }
                } else {
                    byteArrayOutputStream.write(buffer, 0, read);
                    if (fileOutputStream != null) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            }
            // Plain indexes are decoded as UTF-8 JSON, unlike the byte-for-byte decoding used for
            // compressed ones.
            return byteArrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "readIndexFile IOException", e);
            return "";
        } finally {
            CloseUtils.close(fileOutputStream);
            CloseUtils.close(byteArrayOutputStream);
        }
    }

    /**
     * With isComicsHeadFile true, builds EBOOKS_DIR/bookId/chapterId/indexFile.hrc. Otherwise builds the image
     * path, named fileId.format, in the same directory. Returns "" for an empty id, for a null
     * resourceFile on the image path, or for an image name that resolves outside the chapter
     * directory.
     */
    public static String getComicsPath(String bookId, String chapterId, boolean isComicsHeadFile, ResourceFile resourceFile) {
        if (StringUtils4.isEmpty(bookId) || StringUtils4.isEmpty(chapterId)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "getComicsPath bookId or chapterId is empty");
            return "";
        }
        AppLog2.i("ReaderCommon_ComicsDownloadUtils", "getComicsPath bookId:" + bookId + ",chapterId:" + chapterId + ",isComicsHeadFile:" + isComicsHeadFile);
        String ebooksDir = HrFileUtils.EBOOKS_DIR;
        if (isComicsHeadFile) {
            StringBuilder sb = new StringBuilder();
            sb.append(ebooksDir);
            // EBOOKS_DIR is appended directly before bookId with no separator added. For bookId b1
            // and chapterId c2 the path therefore ends in b1, separator, c2, separator,
            // indexFile.hrc.
            sb.append(bookId);
            String separator = File.separator;
            sb.append(separator);
            sb.append(chapterId);
            sb.append(separator);
            sb.append("indexFile.hrc");
            return sb.toString();
        } else if (resourceFile == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "getComicsPath resourceFile is null");
            return "";
        } else {
            String comicsImageFileName = getComicsImageFileName(resourceFile);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(ebooksDir);
            sb2.append(bookId);
            String separator = File.separator;
            sb2.append(separator);
            sb2.append(chapterId);
            sb2.append(separator);
            // The directory prefix is captured before the file name is added so the check below
            // can compare against it.
            String chapterDir = sb2.toString();
            sb2.append(comicsImageFileName);
            String comicsImagePath = sb2.toString();
            // Canonical paths resolve .. segments, so a file id such as ../../x yields an empty
            // result instead of a path outside the chapter directory.
            if (!isInsideDirectory(chapterDir, comicsImagePath)) {
                AppLog2.e("ReaderCommon_ComicsDownloadUtils", "getComicsPath comicsImageFileName is invalid");
                return "";
            }
            return comicsImagePath;
        }
    }

    private static boolean isInsideDirectory(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // A trailing separator is ensured before the prefix test so a sibling such as .../c20
            // does not count as inside .../c2. On an IOException the path is treated as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "isInsideDirectory IOException", e);
            return false;
        }
    }

    /**
     * Cuts every listed image out of the chapter file at sourceFilePath. Returns false for a null index, an
     * empty list, an invalid image path, or an extracted file of the wrong size. Null entries are
     * skipped.
     */
    public static boolean parseComicsImages(IndexFile indexFile, String sourceFilePath, String bookId, String chapterId) {
        if (indexFile == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile indexFile is null");
            return false;
        }
        // Each image starts at its own offset plus this size, because offsets are counted from the
        // end of the index.
        long indexSize = indexFile.getIndexSize();
        List<ResourceFile> resourceFiles = indexFile.getResourceFiles();
        if (CollectionUtils.isEmpty(resourceFiles)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile resourceFiles is empty");
            return false;
        }
        boolean allImagesParsed = true;
        for (ResourceFile resourceFile : resourceFiles) {
            if (resourceFile == null) {
                AppLog2.w("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile resourceFile is null");
            } else {
                String comicsImagePath = getComicsImagePath(bookId, chapterId, resourceFile);
                if (StringUtils4.isEmpty(comicsImagePath)) {
                    AppLog2.w("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile comicsImagePath is empty");
                    allImagesParsed = false;
                    continue;
                }
                long size = resourceFile.getSize();
                File file = new File(comicsImagePath);
                // Images already on disk at the expected size are kept, so a rerun only redoes
                // missing or truncated ones.
                if (!HrFileUtils.isFileExists(file) || file.length() != size) {
                    File parseComicsImageFile = parseComicsImageFile(sourceFilePath, comicsImagePath, resourceFile.getOffset() + indexSize, size);
                    // A null result or a size mismatch marks failure, but the loop still tries the
                    // remaining images.
                    if (parseComicsImageFile == null || parseComicsImageFile.length() != size) {
                        allImagesParsed = false;
                    }
                } else {
                    AppLog2.i("ReaderCommon_ComicsDownloadUtils", "parseComicsImageFile comicsImageFile has exists");
                }
            }
        }
        return allImagesParsed;
    }

    public static String getComicsHeaderFilePath(String bookId, String chapterId) {
        AppLog2.i("ReaderCommon_ComicsDownloadUtils", "getComicsHeaderFilePath bookId:" + bookId + ",chapterId:" + chapterId);
        return getComicsPath(bookId, chapterId, true, null);
    }

    public static String getComicsImageFileName(ResourceFile resourceFile) {
        if (resourceFile == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "getComicsImageFileName resourceFile is null");
            return "";
        }
        return resourceFile.getFileId() + "." + resourceFile.getFormat();
    }

    public static String getComicsImagePath(String bookId, String chapterId, ResourceFile resourceFile) {
        return getComicsPath(bookId, chapterId, false, resourceFile);
    }

    /**
     * Characters 0 to 18 give the size. The single character at 20 and the text from 22 onward are
     * passed on, and the characters at 19 and 21 are not used.
     */
    public static FileIndexInfo getIndexHeader(String indexSizeStr) {
        return new FileIndexInfo(parseIndexSize(indexSizeStr), StringUtils4.substring(indexSizeStr, 20, 21), StringUtils4.substring(indexSizeStr, 22));
    }

    /**
     * indexHeader.hrc sits in the chapter directory beside indexFile.hrc and the images; an empty
     * id gives an empty path.
     */
    public static String getIndexHeaderPath(String bookId, String chapterId) {
        if (!StringUtils4.isEmpty(bookId) && !StringUtils4.isEmpty(chapterId)) {
            String ebooksDir = HrFileUtils.EBOOKS_DIR;
            StringBuilder sb = new StringBuilder();
            sb.append(ebooksDir);
            sb.append(bookId);
            String separator = File.separator;
            sb.append(separator);
            sb.append(chapterId);
            sb.append(separator);
            sb.append("indexHeader.hrc");
            return sb.toString();
        }
        AppLog2.e("ReaderCommon_ComicsDownloadUtils", "getIndexHeaderPath bookId or chapterId is empty");
        return "";
    }

    /**
     * Decides completeness from local files alone: indexFile.hrc must parse to an index with a
     * non-empty list. Every non-null entry's image must exist with exactly its listed size, and
     * null entries are skipped. File contents are not checked beyond their size.
     */
    public static boolean isDownloadCompleteComicsChapter(String bookId, String chapterId) {
        String comicsHeaderFilePath = getComicsHeaderFilePath(bookId, chapterId);
        boolean isFileExists = HrFileUtils.isFileExists(comicsHeaderFilePath);
        AppLog2.i("ReaderCommon_ComicsDownloadUtils", "isDownloadCompleteComicsChapter comicsHeaderFileIsExists:" + isFileExists);
        if (!isFileExists) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "isDownloadCompleteComicsChapter comicsHeaderFile is not exists");
            return false;
        }
        String readFileToString = HrFileUtils.readFileToString(comicsHeaderFilePath);
        if (StringUtils4.isEmpty(readFileToString)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "isDownloadCompleteComicsChapter comicsHeaderStr is empty");
            return false;
        }
        IndexFile indexFile = JsonUtil2.fromJson(readFileToString, IndexFile.class);
        if (indexFile == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "isDownloadCompleteComicsChapter indexFile is null");
            return false;
        }
        List<ResourceFile> resourceFiles = indexFile.getResourceFiles();
        if (CollectionUtils.isEmpty(resourceFiles)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "isDownloadCompleteComicsChapter resourceFiles is empty");
            return false;
        }
        for (ResourceFile resourceFile : resourceFiles) {
            if (resourceFile == null) {
                AppLog2.w("ReaderCommon_ComicsDownloadUtils", "isDownloadCompleteComicsChapter resourceFile is null");
            } else {
                String comicsImagePath = getComicsImagePath(bookId, chapterId, resourceFile);
                if (!HrFileUtils.isFileExists(comicsImagePath) || new File(comicsImagePath).length() != resourceFile.getSize()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Both branches leave indexFile.hrc holding the JSON text. The compressed branch decompresses
     * and then writes the result, and the plain branch copies the bytes while reading.
     */
    public static String readIndexFile(InputStream inputStream, long length, String bookId, String chapterId, boolean isCompress) {
        AppLog2.i("ReaderCommon_ComicsDownloadUtils", "readIndexFile " + ("indexFileLength:" + length + ",isGZIPCompress:" + isCompress));
        String indexJson;
        if (isCompress) {
            indexJson = CompressUtils.uncompressToString(readGZIPIndexFile(inputStream, length));
            HrFileUtils.writeToLocalContent(indexJson, getComicsHeaderFilePath(bookId, chapterId));
            return indexJson;
        }
        return readPlainIndexFile(inputStream, length, bookId, chapterId);
    }

    /**
     * Writes the header info as JSON to indexHeader.hrc unless the JSON is empty or equals the
     * file's current text, so an unchanged header is not rewritten.
     */
    public static void saveIndexHeader(FileIndexInfo fileIndexInfo, String bookId, String chapterId) {
        if (fileIndexInfo == null) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "saveIndexHeader indexHeader is null");
            return;
        }
        String indexHeaderPath = getIndexHeaderPath(bookId, chapterId);
        String toJson = JsonUtil2.toJson(fileIndexInfo);
        boolean isNotEmpty = StringUtils4.isNotEmpty(toJson);
        if (!isNotEmpty || StringUtils4.isEqual(toJson, HrFileUtils.readFileToString(indexHeaderPath))) {
            AppLog2.i("ReaderCommon_ComicsDownloadUtils", "saveIndexHeader indexHeader == localIndexHeader,not writeToLocalContent");
        } else {
            AppLog2.i("ReaderCommon_ComicsDownloadUtils", "saveIndexHeader to writeToLocalContent");
            HrFileUtils.writeToLocalContent(JsonUtil2.toJson(fileIndexInfo), indexHeaderPath);
        }
    }

    /**
     * sourceFilePath is both the header source and the image source, since header, index and
     * images share one file. Returns false on any empty argument, on a header that yields no
     * index, or when any image fails to extract.
     */
    public static boolean spitComicsFile(String bookId, String chapterId, String sourceFilePath) {
        AppLog2.i("ReaderCommon_ComicsDownloadUtils", "spitComicsFile bookId:" + bookId + ",chapterId:" + chapterId);
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "spitComicsFile bookId is empty");
            return false;
        } else if (StringUtils4.isEmpty(chapterId)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "spitComicsFile chapterId is empty");
            return false;
        } else if (StringUtils4.isEmpty(sourceFilePath)) {
            AppLog2.e("ReaderCommon_ComicsDownloadUtils", "spitComicsFile sourceFilePath is empty");
            return false;
        } else {
            return parseComicsImages(parseComicsHeaderFile(bookId, chapterId, sourceFilePath), sourceFilePath, bookId, chapterId);
        }
    }
}
