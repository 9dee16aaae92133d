/*
 * Uploads a zipped log file together with device and scene metadata, and reports the outcome to an
 * optional listener. send and upload collect the metadata map, read the whole zip named by the
 * collector into memory, build a length-prefixed binary body and post it. The zip is deleted only
 * after an HTTP 200 reply whose JSON code is 0. No network, an empty body, a non-200 reply, a
 * non-zero code and caught I/O or JSON exceptions each end in uploadFail, and the two server-side
 * failures also show a toast.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader implements MessageSender {
    /**
     * Assigned in upload before the file is read, so deleteZipFile removes that same file after a
     * successful reply.
     */
    public File zipFile;
    public UploadListener uploadListener;

    private void uploadBytes(byte[] allBytes) throws IOException, JSONException {
        // Nothing is sent when the body is null or empty or when Device.getNetType() returns -1;
        // only uploadFail fires, with no toast.
        if (allBytes != null && allBytes.length > 0 && Device.getNetType() != -1) {
            HttpRequest request = new HttpRequest(1);
            request.setPostEntry(allBytes);
            // The path log_agent/pflog is appended to the host from ReportManager.getRadomHost. A
            // null payload and any status other than 200 share the failure branch below.
            BytesPayload payload = request.performRequest(ReportManager.getRadomHost() + "log_agent/pflog");
            if (payload != null && payload.code == 200) {
                String result = payload.text;
                JSONObject json = new JSONObject(result);
                // A missing or non-integer code reads as -1 and so counts as failure. A reply that
                // is not JSON throws JSONException, which upload turns into uploadFail.
                int code = json.optInt("code", -1);
                if (code == 0) {
                    LOG.d("uploadZipFile success");
                    // The file is deleted before the listener is told, so on success the zip is
                    // already gone; on every failure it is kept.
                    deleteZipFile();
                    if (this.uploadListener != null) {
                        this.uploadListener.uploadSuccess();
                    }
                } else {
                    APP.showToast(APP.getString(R.string.report_upload_fail));
                    LOG.e("uploadZipFile fail because of return code is not zero");
                    if (this.uploadListener != null) {
                        this.uploadListener.uploadFail();
                    }
                }
            } else {
                APP.showToast(APP.getString(R.string.report_upload_fail));
                LOG.e("uploadZipFile fail because of HTTP code is not 200");
                if (this.uploadListener != null) {
                    this.uploadListener.uploadFail();
                }
            }
        } else {
            if (this.uploadListener != null) {
                this.uploadListener.uploadFail();
            }
        }
    }

    private byte[] buildRequestBody(Map<String, String> message, byte[] fileBytes) throws IOException {
        StringBuilder part1Builder = new StringBuilder();
        // The key part is a form-style string of name=value pairs joined by &. Values are appended
        // without encoding, and a missing map entry appears as the text null.
        part1Builder.append("topic").append("=").append(AnalyticsEventNames.failed);
        part1Builder.append("&").append("user_id").append("=").append(message.get("user_id"));
        part1Builder.append("&").append("model_number").append("=").append(message.get("model_number"));
        part1Builder.append("&").append("android_release").append("=").append(message.get("android_release"));
        part1Builder.append("&").append("device_id").append("=").append(message.get("device_id"));
        part1Builder.append("&").append("app_version").append("=").append(message.get("app_version"));
        part1Builder.append("&").append("network").append("=").append(message.get("network"));
        part1Builder.append("&").append("channel_id").append("=").append(message.get("channel_id"));
        part1Builder.append("&").append("app_platform").append("=").append(message.get("app_platform"));
        part1Builder.append("&").append("scene").append("=").append(message.get("scene"));
        part1Builder.append("&").append("scene_reason").append("=").append(message.get("scene_reason"));
        part1Builder.append("&").append("book_id").append("=").append(message.get("book_id"));
        part1Builder.append("&").append("").append("=").append(message.get(""));
        // scene_reason_code is the only optional pair and is appended only when present.
        if (message.get("scene_reason_code") != null) {
            part1Builder.append("&").append("scene_reason_code").append("=").append(message.get("scene_reason_code"));
        }
        // The SHA-256 of the zip bytes comes last, letting the receiver check the file part
        // against it.
        part1Builder.append("&").append("messageSHA256").append("=").append(Sha256Util.getSha256(fileBytes));
        byte[] part1 = this.buildPart(part1Builder.toString(), fileBytes);
        return part1;
    }

    /**
     * Layout: a 4-byte big-endian length of the key bytes in the platform default charset, then
     * those bytes, then the 4-byte value length, then the value. For example, a 10-byte key and a
     * 300-byte zip give 4+10+4+300 = 318 bytes.
     */
    private byte[] buildPart(String key, byte[] value) throws IOException {
        byte[] key_bytes = key.getBytes();
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        outStream.write(this.intToBytes(key_bytes.length));
        outStream.write(key_bytes);
        outStream.write(this.intToBytes(value.length));
        outStream.write(value);
        return outStream.toByteArray();
    }

    public void deleteZipFile() {
        if (this.zipFile != null) {
            this.zipFile.delete();
        }
    }

    public void upload(ReportCollector collector) {
        Map<String, String> message = collector.collect();
        try {
            String fileName = collector.getZipFileName();
            zipFile = new File(fileName);
            // The whole file is held in memory. A missing file throws FileNotFoundException, which
            // is an IOException, so it lands in the first catch.
            byte[] fileBytes = this.readFileBytes(zipFile);
            this.uploadBytes(this.buildRequestBody(message, fileBytes));
        } catch (IOException e) {
            if (this.uploadListener != null) {
                this.uploadListener.uploadFail();
            }
            LOG.e(e);
        } catch (JSONException e2) {
            if (this.uploadListener != null) {
                this.uploadListener.uploadFail();
            }
            LOG.e(e2);
        }

    }

    private byte[] readFileBytes(File file) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream bs = new BufferedInputStream(new FileInputStream(file));
        byte[] buffer = new byte[4096];
        int count = 0;
        while ((count = bs.read(buffer, 0, buffer.length)) > 0) {
            outputStream.write(buffer, 0, count);
        }
        return outputStream.toByteArray();
    }

    /**
     * Big-endian: 300 (0x0000012C) becomes the bytes 0x00 0x00 0x01 0x2C. The unsigned shift
     * avoids sign fill, so negative values are handled too.
     */
    private byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) (value >>> 24);
        result[1] = (byte) (value >>> 16);
        result[2] = (byte) (value >>> 8);
        result[3] = (byte) value;
        return result;
    }

    @Override
    public void send(ReportCollector collector) {
        this.upload(collector);

    }

    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    public interface UploadListener {
        public void uploadSuccess();

        public void uploadFail();
    }

}
