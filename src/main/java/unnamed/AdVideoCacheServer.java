/*
 * Serves a remote video to a local stream reader from a disk cache split into 2 MiB chunk files,
 * each named by the SHA-256 of the video URL plus its chunk index. writeStream takes the URL from
 * the "path" query parameter, resolves the total length, and streams either the whole video or
 * everything from a start offset to the end. Each chunk is read from its cached file when one
 * exists, otherwise from a download task shared through DownloadTaskManager, and opening a chunk
 * may queue downloads of the chunks after it. Task lookup and creation are synchronized on the
 * class, so concurrent requests share one download per chunk file.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdVideoCacheServer implements ResumableStream {

    /**
     * Longest wait, in milliseconds, for the HEAD response in fetchContentLength.
     */
    public static final int TIMEOUT_MS = 20000;
    /**
     * Size of one cache file. Byte 5,000,000 lies in chunk 5,000,000 / 2,097,152 = 2, at offset
     * 5,000,000 - 4,194,304 = 805,696 inside that file.
     */
    public static final int CHUNK_SIZE = 2 * 1024 * 1024;
    public NetworkTypeProvider cacheConfig;
    /**
     * Content length per video URL, filled from HEAD responses and read by concurrent requests,
     * hence the concurrent map.
     */
    public Map<String, Integer> lengthCache;
    /**
     * Static, so setAutoCacheNext on any instance changes how many following chunks every instance
     * prefetches; 0 turns prefetching off.
     */
    public static int autoCacheNext = 0;

    public AdVideoCacheServer(NetworkTypeProvider cacheConfig) {
        this.cacheConfig = cacheConfig;
        lengthCache = new ConcurrentHashMap<>();
    }

    @Override
    public boolean acceptRange() {
        return true;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public boolean writeStream(final OutputStream out, String uri, int position, int size) throws IOException {
        Uri u = Uri.parse(uri);
        String videoUrl = u.getQueryParameter("path");
        // A missing or empty path parameter is answered with a 404 and false. chunkPath runs
        // before streaming and throws IOException when the ad video directory is unavailable.
        if (videoUrl != null && !videoUrl.equals("")) {
            String path = chunkPath(videoUrl, position);
            return writeVideoStream(videoUrl, path, out, position, size);
        } else {
            HttpResponses.send404Response(out, uri);
            return false;
        }
    }


    /**
     * A position of -1 means the whole video is requested.
     */
    private boolean writeVideoStream(String url
            , String pPartPath
            , OutputStream out
            , int position
            , int rangEnd
    ) throws IOException {
        boolean isWhole = false;
        if(position == -1){
            isWhole = true;
            position = 0;
        }
        // Throws IOException when no length can be found, before any response header is written.
        int videoSize = fetchContentLength(url);
        if (isWhole) {
            writeWholeVideo(url, out, videoSize);
        } else {
            writeRangeVideo(url, out, videoSize, position);
        }
        return true;
    }

    /**
     * Sends an OK header with the full length, then copies the video in reads of at most 32 KiB
     * until videoSize bytes were written.
     */
    private void writeWholeVideo(String url, OutputStream out, int videoSize) throws IOException {
        HttpResponses.sendOkResponse(out, videoSize, "video/mpeg4");
        byte[] buf = new byte[32 * 1024];
        ByteReader reader = null;
        int chunkIndex = -1;
        int length = 0;
        int progress = 0;
        try {
            // progress counts bytes written. A new reader is opened when progress enters another
            // chunk or the last read returned -1.
            while (progress < videoSize) {
                int idx =  chunkIndexOf(progress);
                if (chunkIndex != idx || length == -1) {
                    if (reader != null) {
                        reader.close();
                    }
                    reader = openReader(url, progress, videoSize);
                    chunkIndex = idx;
                }
                // pos is the offset inside the current chunk, and len is capped at 32 KiB and at
                // the chunk end so one read stays within one file. At progress 2,090,000, pos is
                // 2,090,000 and len is 2,097,152 - 2,090,000 = 7,152.
                int pos = progress % CHUNK_SIZE;
                int len = CHUNK_SIZE - pos;
                if (len > 32 * 1024)
                    len = 32 * 1024;
                if (reader != null) {
                    length = reader.read(buf, pos, len);
                    if (length > 0) {
                        out.write(buf, 0, length);
                        progress += length;
                    }
                }
            }
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            if (reader != null) {
                reader.close();
            }
        }
        out.close();
    }

    /**
     * rangEnd is the first byte to send. The header announces videoSize - rangEnd bytes covering
     * rangEnd through videoSize - 1; for a 10,000,000-byte video from 4,194,304 that is 5,805,696
     * bytes, range 4,194,304 to 9,999,999. The copy loop then works as in writeWholeVideo,
     * starting at rangEnd.
     */
    private void writeRangeVideo(String url, OutputStream out, int videoSize, int rangEnd) throws IOException {
        HttpResponses.sendOkResponse(out, videoSize - rangEnd, "video/mpeg4", rangEnd, videoSize - 1, videoSize);
        byte[] buf = new byte[32 * 1024];
        ByteReader reader = null;
        int chunkIndex = -1;
        int length = 0;
        int progress = rangEnd;
        try {
            while (progress < videoSize) {
                int idx = chunkIndexOf(progress);
                if (chunkIndex != idx || length == -1) {
                    if (reader != null) {
                        reader.close();
                    }
                    reader = openReader(url, progress, videoSize);
                    chunkIndex = idx;
                }
                int pos = progress % CHUNK_SIZE;
                int len = CHUNK_SIZE - pos;
                if (len > 32 * 1024){
                    len = 32 * 1024;
                }
                if (reader != null) {
                    length = reader.read(buf, pos, len);
                    if (length > 0) {
                        out.write(buf, 0, length);
                        progress += length;
                    }
                }
            }
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            if (reader != null) {
                reader.close();
            }
        }
        out.close();
    }

    /**
     * Path of the cache file holding the chunk that contains the given position.
     */
    private String chunkPath(String url, int position) throws IOException {
        File root = AdStorage.getAdVideoDir();
        if (root == null)
            throw new IOException();
        int chunkIndex = chunkIndexOf(position);
        // Chunk 2 of a URL is stored as "<sha256 of url>_2" under the ad video directory.
        String path = DigestUtils.getSha256(url) + "_" + chunkIndex;
        return new File(root, path).getAbsolutePath();
    }

    private int chunkIndexOf(int position) {
        // Integer division: positions 0 through 2,097,151 map to chunk 0, and 2,097,152 starts
        // chunk 1.
        return position / CHUNK_SIZE;
    }


    /**
     * Returns a reader on the cached chunk file, or on a running download of that chunk.
     */
    private ByteReader openReader(String url, int position,int videoSize) throws IOException {
        String path = chunkPath(url, position);
        // An existing cache file is read directly; prefetching of the following chunks still runs.
        if (FileUtils.isExist(path)) {
            cacheNextChunks(url, position,videoSize);
            return new CacheFileReader(path);
        }
        TaskDownloadEntry work;
        // Check and add happen under the class lock, so two requests for the same chunk reuse one
        // task; a task whose download is closed is replaced by a fresh one.
        synchronized (AdVideoCacheServer.class) {
            work = DownloadTaskManager.getInstance().getDownloadTask(path);
            if (work == null || work.getDownload().isClose()) {
                work = createChunkTask(url, path, position);
                DownloadTaskManager.getInstance().addTask(work);
            }
        }
        cacheNextChunks(url, position,videoSize);
        // The download object itself is returned as the reader, so reads follow the download in
        // progress.
        return (ResumableFileStream) work.getDownload();
    }



    /**
     * Starts downloads for up to autoCacheNext chunks following the given position.
     */
    private void cacheNextChunks(String url, int position,int videoSize) throws IOException {
        // Queues position + i * CHUNK_SIZE for i = 1 to autoCacheNext and stops at the first one
        // past the video end. With autoCacheNext 2 and position 1,000,000, chunk 1 is queued when
        // the video is longer than 3,097,152 bytes and chunk 2 when it is longer than 5,194,304.
        for (int i = 1; i < autoCacheNext + 1; i++) {
            ReaderLog.E("LOG","cache next chip");
            int nextPos = position + i * CHUNK_SIZE;
            if (nextPos < videoSize) {
                String path = chunkPath(url, nextPos);
                if (!FileUtils.isExist(path)) {
                    synchronized (AdVideoCacheServer.class) {
                        // Unlike openReader, any registered task blocks a new one here, including
                        // one whose download is closed.
                        if (DownloadTaskManager.getInstance().getDownloadTask(path) == null) {
                            TaskDownloadEntry task = createChunkTask(url, path, nextPos);
                            DownloadTaskManager.getInstance().addTask(task);
                        }
                    }
                }
            } else {
                break;
            }
        }
    }


    private TaskDownloadEntry createChunkTask(String url, String path, int position) {
        // The range is aligned to the chunk and inclusive: position 3,000,000 gives bytes
        // 2,097,152 to 4,194,303. The download starts at once and the entry is keyed by the chunk
        // path.
        int start = chunkIndexOf(position) * CHUNK_SIZE;
        int end = start + CHUNK_SIZE - 1;
        ResumableFileStream work = new ResumableFileStream(cacheConfig);
        work.init(url, path, true);
        work.setRange(start, end);
        work.start();
        return new TaskDownloadEntry(path, work);
    }


    /**
     * Video length from the memory cache, the info file or a HEAD request.
     */
    private int fetchContentLength(String url) throws IOException {
        // Lookup order is memory, then the info file, then a HEAD request. A length read from the
        // file is returned without being put into lengthCache.
        if (lengthCache.containsKey(url)) {
            return lengthCache.get(url);
        }
        int length = getContentLenByFile(url);
        if (length > 0) {
            return length;
        }
        final Object lock = new Object();
        // answered lets the caller skip waiting when the headers arrived before it took the lock,
        // so the notify cannot be missed.
        final boolean[] answered = {false};
        BaseHttpRequest http = new ContentViewProxy(cacheConfig);
        http.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int eventType, Object param) {
                // Only event type 10 is handled; its param is the response header map.
                if (eventType == 10) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> headers = (HashMap<String, String>) param;
                    synchronized (lock) {
                        // Events for which request.isLocaltionStatus() is true are ignored and
                        // leave the caller waiting.
                        if (!request.isLocaltionStatus()) {
                            String type = headers.get("content-type");
                            String size = headers.get("content-length");
                            // A length is stored, in memory and in the info file, only when
                            // content-length is present and content-type contains "video"; a value
                            // that fails to parse is dropped.
                            if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(type) && type.contains("video")) {
                                try {
                                    int length = Integer.parseInt(size);
                                    lengthCache.put(url, length);
                                    setContentLenByFile(url, length);
                                } catch (Exception ignored) {
                                }
                            }
                            // The waiter is woken even when no length was stored, and then throws
                            // below.
                            answered[0] = true;
                            lock.notifyAll();
                        }
                    }
                }
            }
        });
        http.getUrlHead(url);
        synchronized (lock) {
            try {
                if (!answered[0]) {
                    // Waits at most TIMEOUT_MS; an interrupt ends the wait early.
                    lock.wait(TIMEOUT_MS);
                }
            } catch (InterruptedException ignored) {
            }
        }
        // A stored length of 0 counts as missing.
        if (lengthCache.containsKey(url) && lengthCache.get(url) != 0)
            return lengthCache.get(url);
        throw new IOException();
    }

    /**
     * Returns the number on the first line of the info file, or 0 when the file is absent or its
     * content does not parse.
     */
    public int getContentLenByFile(String url) {
        int contentLen = 0;
        File infoFile = AdStorage.getAdVideoInfoFile(url);
        if (infoFile == null || !infoFile.exists()) {
            return contentLen;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(infoFile));
            String tmp = br.readLine();
            contentLen = Integer.parseInt(tmp);
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentLen;
    }

    /**
     * Overwrites the info file with the length in decimal; write failures are ignored.
     */
    public void setContentLenByFile(String url,int len) {
        BufferedWriter br = null;
        try {
            File infoFile = AdStorage.getAdVideoInfoFile(url);
            br = new BufferedWriter(new FileWriter(infoFile));
            br.write(String.valueOf(len));
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAutoCacheNext(int autoCacheNext) {
        this.autoCacheNext = autoCacheNext;
    }


    /**
     * Reads a chunk that is already cached on disk.
     */
    public class CacheFileReader implements ByteReader {

        public FileChannel channel;

        /**
         * channel stays null when the file cannot be opened, and read then throws IOException.
         */
        public CacheFileReader(String path) {
            try {
                channel = new RandomAccessFile(path, "rw").getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void close() {
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int max) throws IOException {
            if (channel == null)
                throw new IOException();
            // offset is the position inside the chunk file, given by the caller as progress %
            // CHUNK_SIZE. Bytes land from index 0 of buffer, up to its capacity, and -1 at end of
            // file makes the caller reopen the chunk.
            channel.position(offset);
            ByteBuffer buf = ByteBuffer.wrap(buffer);
            return channel.read(buf);
        }
    }
}
