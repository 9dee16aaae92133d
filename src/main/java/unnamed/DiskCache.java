/*
 * Stores each response in a file whose path is the key, laid out as an optional header followed by
 * the raw body. The header holds magic, etag, server date, ttl, soft ttl and the response header
 * map. put writes the header and then the body, and adds each body's length to a running total
 * that caps further writes. get reads the header when the magic matches, else treats the whole
 * file as body. A read or write failure deletes the file. open and close do no work, since each
 * call opens its own stream.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class DiskCache {

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, the limit set by the no-argument constructor.
     */
    public static final int DEFAULT_MAX_SIZE = 5 * 1024 * 1024;

    /**
     * Written first in every header; a file that does not start with it is read as body only.
     */
    public static final int MAGIC = 538247457;

    public final int maxSize;

    /**
     * Body bytes written by successful puts since creation; remove does not lower it.
     */
    public long size = 0L;

    /**
     * The comparison is strict: with size at 5,242,000, a body of 880 bytes is refused because the
     * sum equals maxSize, while 879 bytes fit.
     */
    private boolean hasRoomFor(int buffer) {
        return this.size + buffer < this.maxSize;
    }

    /**
     * 从一个输入流读取磁盘缓存的头
     */
    public static CacheEntry readHeader(InputStream is) throws IOException {
        // Reads the same layout as CacheEntry.readFrom, with an empty etag meaning none; it
        // returns null when the magic differs.
        CacheEntry entry = new CacheEntry();
        if (StreamUtils2.readInt(is) != MAGIC) {
            return null;
        }
        entry.etag = StreamUtils2.readString(is);
        if (entry.etag.equals("")) {
            entry.etag = null;
        }
        entry.serverDate = StreamUtils2.readLong(is);
        entry.ttl = StreamUtils2.readLong(is);
        entry.softTtl = StreamUtils2.readLong(is);
        entry.responseHeaders = StreamUtils2.readStringStringMap(is);
        return entry;
    }

    public void open() {
    }

    public DiskCache() {
        this.maxSize = DEFAULT_MAX_SIZE;
    }

    public void close() {
    }

    public CacheResponse get(String key) {
        CacheEntry entry = null;
        if (StreamUtils2.isEmpty(key)) {
            return null;
        }
        // The key is used directly as the file path.
        File file = new File(key);
        CountingInputStream cacheInputStream = null;
        try {
            cacheInputStream = new CountingInputStream(new FileInputStream(file));
            entry = CacheEntry.readFrom(cacheInputStream);
            // Without a valid header, the stream is reopened so the body is read from the file's
            // first byte, and the entry carries no metadata.
            if (entry == null) {
                cacheInputStream.close();
                cacheInputStream = new CountingInputStream(new FileInputStream(file));
                entry = new CacheEntry();
            }
            // Body length is the file length minus the bytes the header consumed; for example, a
            // 1,000-byte file with a 120-byte header yields 880 body bytes.
            byte[] bodyBytes = StreamUtils2.streamToBytes(cacheInputStream,
                    (int) (file.length() - CountingInputStream.getBytesRead(cacheInputStream)));
           return entry.toResponse(bodyBytes);
        } catch (IOException e) {
            // 异常情况下删除该文件
            remove(key);
        } finally {
            // 注意最后是要关闭流对象
            StreamUtils2.close(cacheInputStream);
        }

        // Reached only after a read failure, by which point the file has been removed.
        return null;
    }

    public synchronized void put(String key, CacheResponse cacheEntity) {
        // 校验入参
        if (StreamUtils2.isEmpty(key) || cacheEntity == null || cacheEntity.data == null) {
            return;
        }

        byte[] body = cacheEntity.data;
        // Only the body length counts toward the limit; header bytes are not added to size.
        if (!hasRoomFor(body.length)) {
            return;
        }
        File file = new File(key);
        FileOutputStream outputStream = null;
        try {
            // Opening the stream truncates any earlier file for the same key, so a put replaces
            // the previous entry.
            outputStream = new FileOutputStream(file);
            CacheEntry entry = new CacheEntry(key, cacheEntity);
            // 将缓存文件中的头和响应总体信息写入文件中
            boolean success = entry.writeTo(outputStream);
            // A failed header write is turned into an IOException so that the partial file is
            // deleted below.
            if (!success) {
                outputStream.close();
                throw new IOException();
            }
            // 将缓存响应的数据写入缓存文件中
            outputStream.write(body);
            // size grows only after both header and body were written.
            size += body.length;
        } catch (IOException e) {
            StreamUtils2.close(outputStream);
            // 异常情况下，校验是否要删除该文件
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // 注意最后是要关闭流对象
            StreamUtils2.close(outputStream);
        }
    }

    public synchronized void remove(String key) {
        if (StreamUtils2.isEmpty(key)) {
            return;
        }
        new File(key).delete();
    }

    public static final class CacheEntry {
        public String etag;

        public long serverDate;

        public long ttl;

        public long softTtl;

        public Map<String, String> responseHeaders;

        /**
         * 从缓存响应复制头信息
         */
        public CacheEntry(String key, CacheResponse entity) {
            // Copies the metadata fields only; the key is not stored.
            this.etag = entity.etag;
            this.serverDate = entity.serverDate;
            this.ttl = entity.ttl;
            this.softTtl = entity.softTtl;
            this.responseHeaders = entity.responseHeaders;
        }

        public CacheEntry() {
        }

        /**
         * 从一个输入流读取磁盘缓存的头至该文件对象
         */
        public static CacheEntry readFrom(InputStream is) throws IOException {
            CacheEntry entry = new CacheEntry();
            int magic = StreamUtils2.readInt(is);
            if (magic != MAGIC) {
                return null;
            }
            entry.etag = StreamUtils2.readString(is);
            if (entry.etag.equals("")) {
                entry.etag = null;
            }
            entry.serverDate = StreamUtils2.readLong(is);
            entry.ttl = StreamUtils2.readLong(is);
            entry.softTtl = StreamUtils2.readLong(is);
            entry.responseHeaders = StreamUtils2.readStringStringMap(is);
            return entry;
        }

        /**
         * 构建一个新的缓存响应对象
         */
        public CacheResponse toResponse(byte[] data) {
            CacheResponse response = new CacheResponse();
            response.data = data;
            response.etag = this.etag;
            response.serverDate = this.serverDate;
            response.ttl = this.ttl;
            response.softTtl = this.softTtl;
            response.responseHeaders = this.responseHeaders;
            return response;
        }

        /**
         * 将缓存文件的头信息写入一个流中
         *
         * @param stream
         * @return 写入成功或失败
         */
        public boolean writeTo(OutputStream stream) {
            // An entry without response headers writes no header at all, so the file holds just
            // the body and get later reads it without metadata.
            if (responseHeaders == null || responseHeaders.isEmpty()) {
                return true;
            }
            try {
                StreamUtils2.writeInt(stream, MAGIC);
                StreamUtils2.writeString(stream, etag == null ? "" : etag);
                StreamUtils2.writeLong(stream, serverDate);
                StreamUtils2.writeLong(stream, ttl);
                StreamUtils2.writeLong(stream, softTtl);
                StreamUtils2.writeStringStringMap(responseHeaders, stream);
                stream.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Counts the bytes handed out, so get can tell how much of the file the header used; mark and
     * reset save and restore the count along with the stream position.
     */
    public static class CountingInputStream extends FilterInputStream {

        public int bytesRead = 0;

        public int markPosition = 0;

        @Override
        public int read() throws IOException {
            int result = super.read();
            if (result != -1) {
                bytesRead++;
            }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = super.read(buffer, offset, count);
            if (result != -1) {
                bytesRead += result;
            }
            return result;
        }

        @Override
        public synchronized void mark(int readLimit) {
            markPosition = bytesRead;
            super.mark(readLimit);
        }

        @Override
        public synchronized void reset() throws IOException {
            bytesRead = markPosition;
            super.reset();
        }

        public CountingInputStream(InputStream stream) {
            super(stream);
        }

        public static int getBytesRead(CountingInputStream stream) {
            return stream.bytesRead;
        }
    }

}
