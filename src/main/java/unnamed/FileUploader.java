/*
 * Uploads one file as a multipart/form-data POST through CachedHttpRequest. init records the file,
 * URL and form field name and creates the request with its listener. start then builds the body in
 * buildNextChunk and sends it, and each HTTP event is passed on to the UploadListener. The body is
 * a single byte array: a part header, the file bytes read into place, and a closing footer.
 */
package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;

public class FileUploader {
    public static final int CHUNK_SIZE = 1024;
    public static final String BOUNDARY = "---------------------------7dc3342271896";
    public static final String FOOTER = "\r\n-----------------------------7dc3342271896--\r\n";

    /**
     * Body built for the next send; null when encoding or reading failed.
     */
    public byte[] requestBody;

    public int fileSize;
    public int sentChunks;
    public int currentChunk;
    public int lastChunkSize;

    public String url;
    public String filePath;
    public String formFieldName;
    public boolean deleteAfterUpload;

    public CachedHttpRequest httpRequest;

    public UploadListener uploadListener;

    public FileUploader() {
    }

    /**
     * binarySize sets how many file bytes go in. A currentChunk of 0 sends the whole file, and a
     * currentChunk equal to sentChunks + 1 sends lastChunkSize. Any other value sends CHUNK_SIZE.
     * Bytes are read starting at offset sentChunks * CHUNK_SIZE.
     */
    private void buildNextChunk() {
        requestBody = null;
        StringBuilder buffer = new StringBuilder();
        buffer.append("--").append(BOUNDARY).append("\r\n");
        buffer.append("Content-Disposition: form-data; name=\"" + formFieldName + "\"; filename=\"");
        buffer.append(FILE.getName(filePath)).append("\"\r\n");
        buffer.append("Content-Type: application/octet-stream\r\n");
        buffer.append("\r\n");
        byte[] arrStr_start;
        try {
            arrStr_start = buffer.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LOG.E("Upload", "Encoding error 1");
            return;
        }
        byte[] binary = null;
        int binarySize;
        if (currentChunk == 0)
            binarySize = fileSize;
        else if (currentChunk == (sentChunks + 1))
            binarySize = lastChunkSize;
        else
            binarySize = CHUNK_SIZE;

        // FOOTER holds only ASCII characters, so its length equals its UTF-8 byte count. For a
        // 3000-byte file and a 150-byte header, the array holds 3150 bytes plus the footer.
        int arrSize = arrStr_start.length + binarySize + FOOTER.length();
        binary = new byte[arrSize];
        System.arraycopy(arrStr_start, 0, binary, 0, arrStr_start.length);
        if (FILE
                .readData(filePath, sentChunks * CHUNK_SIZE, binarySize, binary, arrStr_start.length)) {
            // sentChunks advances only after a successful read, so a failed read leaves the read
            // offset where it was.
            sentChunks++;
            byte[] arrStr_end;
            try {
                arrStr_end = FOOTER.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                requestBody = null;
                LOG.E("Upload", "Encoding error 2");
                return;
            }
            System
                    .arraycopy(arrStr_end, 0, binary, arrStr_start.length + binarySize, arrStr_end.length);
            requestBody = binary;
        } else {
            requestBody = null;
        }
    }

    public void cancel() {
        httpRequest.cancel();
    }

    /**
     * Must run before start or cancel, because it creates httpRequest. fileSize is the file length
     * narrowed to int.
     */
    public void init(String filePath, String url, String fileFieldName, boolean deleteAfterUpload) {
        this.url = url;
        this.filePath = filePath;
        this.formFieldName = fileFieldName;
        this.deleteAfterUpload = deleteAfterUpload;
        sentChunks = 0;

        fileSize = (int) FILE.getSize(filePath);

        httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param) {
                // The file is deleted only on event 5, and only when currentChunk is 0 or equals
                // sentChunks. Every event, including 5, still reaches uploadListener.
                if (event == 5
                        && (currentChunk == 0 || currentChunk == sentChunks)) {
                    if (deleteAfterUpload)
                        FILE.delete(FileUploader.this.filePath);
                }

                if (uploadListener != null)
                    uploadListener.onUploadEvent(event, param);
            }
        });
    }

    public void setOnUploadEventListener(UploadListener listener) {
        uploadListener = listener;
    }

    public void start() {
        String requestUrl = "";
        requestUrl += URL.appendURLParam(url);
        buildNextChunk();
        // Nothing is sent when the body could not be built, and the listener receives no event in
        // that case.
        if (requestBody == null) {
            return;
        }
        httpRequest.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        httpRequest.getUrlString(requestUrl, requestBody);
    }
}
