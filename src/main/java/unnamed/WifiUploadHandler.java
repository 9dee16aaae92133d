/*
 * Handles HTTP requests whose URI contains "?action=addBook" by receiving a multipart file upload
 * into the book directory. It reads the part headers character by character through the session
 * reader and takes the file name from the second Content-Disposition line. It then copies the
 * computed file length from the body stream into a ".tmp" file. When exactly that many bytes
 * arrive, it renames the file, posts an event and broadcast to the main thread, and writes a 200
 * JSON reply. A short read gets a 500 JSON reply, and a rejected type or size gets only a toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WifiUploadHandler implements HttpHandler {
	/**
	 * broadcastReceived posts through this handler so the analytics event and the broadcast run on
	 * the UI thread.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public boolean isAccept(String uri) {

		// Plain substring match, so any path is accepted as long as "?action=addBook" appears in
		// the URI exactly as written.
		if (uri.contains("?action=addBook")) {
			return true;
		}

		return false;
	}

	@Override
	public void handle(String uri, HttpSession session) throws Exception {
		int len = 0;
		// The last Content-Length header wins, and a non-numeric value throws from parseInt. If
		// the header is missing, len stays 0, leftLen comes out negative and the method returns
		// without a reply.
		for (Map.Entry<String, String> entry : session.getRequestHeaders().getHeaderPairs()) {
			if (entry.getKey().equalsIgnoreCase("Content-Length")) {
				String value = entry.getValue();
				len = Integer.parseInt(value);
			}
		}
		// 2 is the length of the CRLF removed from the end of each header line.
		int checkEndIndex = 2;
		int noDoneIndex = 0;
		int japCount = 0;
		List<String> head = new ArrayList<String>();
		Reader reader = session.getChannelReader();
		java.io.ByteArrayOutputStream damin = new java.io.ByteArrayOutputStream();
		String prev = "";
		int cc;
		boolean nextCR = false;
		// multipart 头部在 Content-Type 行之后的空行处结束
		boolean headerEnd = false;
		// Every character read is counted in noDoneIndex so the header length can be subtracted
		// from Content-Length later.
		while ((cc = reader.read()) != -1) {
			noDoneIndex++;
			damin.write((byte)cc);
			if (cc == 13) {
				nextCR = true;
			} else if (cc == 10) {
				// Only a CR followed immediately by LF ends a line. A lone LF stays in the buffer
				// as part of the current line.
				if (nextCR) {
					byte[] ba = damin.toByteArray();
					damin = new java.io.ByteArrayOutputStream();
					String tmp1 = new String(ba);
					String tmp2 = tmp1.substring(0, tmp1.length() - checkEndIndex);
					// Non-empty lines go into head. A blank line ends the scan only when the line
					// before it started with Content-Type, so earlier blank lines do not stop it.
					if (!TextUtils.isEmpty(tmp2)) {
						LOG.E("dalongTest", "tmp2:" + tmp2);
						head.add(tmp2);
					}else {
						if (!TextUtils.isEmpty(prev) && prev.startsWith("Content-Type")) {
							headerEnd = true;
						}
					}
					String lastTmp = tmp2;
					LOG.E("dalongTest", "lastTmp:" + lastTmp);
					// prev holds the most recent line, even an empty one, so the blank-line check
					// above compares against the line just before it.
					prev = lastTmp;
					nextCR = false;
				}
			} else {
				nextCR = false;
			}
			// Reading from the reader stops here, and the file bytes are read from the session
			// body stream below.
			if (headerEnd) {
				break;
			}
		}

		String contentDisposition = "";
		for (int j = 0; j < head.size(); j++) {
			String s = head.get(j);
			if (s.startsWith("Content-Disposition")) {
				// japCount skips the first Content-Disposition line, so the second one supplies
				// the name. With fewer than two, contentDisposition stays empty and the indexOf
				// check returns.
				if (japCount != 0) {
					contentDisposition = head.get(j);
					break;
				} else {
					japCount++;
				}
			}
		}
		int filenameIndex = contentDisposition.indexOf("filename=\"");
		if (filenameIndex < 0 || head.isEmpty()) {
			return;
		}
		// 10 is the length of filename=" and the substring drops the closing quote:
		// filename="a.txt" at the end of the line gives a.txt.
		int start = filenameIndex + 10;
		if (contentDisposition.length() - 1 < start) {
			return;
		}
		String fileName = contentDisposition.substring(start, contentDisposition.length() - 1);

		// Unsupported extensions show a toast and get no HTTP reply.
		boolean isAcceptedFileType = UploadValidator.getInstance().containsFileType(FILE.getExt(fileName));
		if (!isAcceptedFileType) {
			APP.showToast("不支持文件格式");
			return;
		}

		LOG.E("dalongTest", "upload fileName:" + fileName);

		// getName removes any directory part of the client's name, so the file is saved straight
		// into the book directory.
		File mfile = new File(fileName);
		String pathTemp = PATH.getBookDir() + mfile.getName();
		FILE.createDir(PATH.getBookDir());
		byte[] buf = new byte[10240];
		// head.get(0) is taken as the boundary line. The trailer after the file is the line break
		// before the next boundary line, the Upload part (the form's button) and the closing
		// boundary line. With a 5-char boundary it is 81 bytes, so Content-Length 1000 with 200
		// header chars leaves 719.
		int leftLen = len - noDoneIndex - ("\r\n" + head.get(0) + "\r\nContent-Disposition: form-data; name=\"Upload\"\r\n\r\nSubmit Query\r\n" + head.get(0) + "--")
				.getBytes().length - "\r\n".getBytes().length;
		// A negative value means Content-Length is smaller than the headers plus the trailer, and
		// the method returns with no reply.
		if (leftLen < 0) {
			return;
		}

		// UploadValidator checks the file length against the size limit, and the toast text gives
		// it as 500M.
		boolean endWidthPingundao = UploadValidator.getInstance().beyondLimitSize(leftLen);
		if (endWidthPingundao) {
			APP.showToast("传书文件大小不能超过500M");
			return;
		}
		// The first read is capped at leftLen so a small file does not take in trailer bytes.
		int bufferLengthToRead = buf.length > leftLen ? leftLen : buf.length;
		File file = new File(pathTemp + ".tmp");
		// A leftover temp file from an earlier attempt is deleted before writing starts.
		if (file.exists()) {
			file.delete();
		}
		BufferedInputStream input = new BufferedInputStream(session.getBodyStream());
		java.io.FileOutputStream out = new FileOutputStream(pathTemp + ".tmp");
		int readLen = 0;

		try {
		// Each pass reads at most the remaining count. With leftLen 25000 it reads 10240, 10240
		// and then 4520, and stops at readLen 25000. An early end of stream leaves readLen short.
		while (-1 != (bufferLengthToRead = input.read(buf, 0, bufferLengthToRead))) {
			readLen += bufferLengthToRead;
			out.write(buf, 0, bufferLengthToRead);
			if (readLen >= leftLen) {
				break;
			}
			int max = leftLen - readLen;
			bufferLengthToRead = max > buf.length ? buf.length : max;
		}
		} finally {
		try {
			// The output file is flushed and closed even when reading throws.
			out.flush();
			out.close();
		} catch (Exception e) {
			LOG.e(e);
		}
		}

		String text = "";
		String body = "";
		// Success requires the exact byte count. A short body keeps the .tmp file and sends a 500.
		if (readLen == leftLen) {
			// The rename happens before the broadcast so listeners get the final path.
			FILE.rename(pathTemp + ".tmp", pathTemp);
			broadcastReceived(pathTemp, fileName);
			LOG.E("dalongTest", "upload success");
			text += "HTTP/1.1 200 OK\r\n";
			text += "Accept-Ranges:none\r\n";
			text += "Connection:close\r\n";
			text += "Content-Type:application/json\r\n";
			text += "Server: liteserver 1.0\r\n";
			text += "Accept-Ranges:none\r\n";

			try {
				JSONObject json = new JSONObject();
				json.put("code", 0);
				json.put("msg", "upload success");
				body = json.toString();
			} catch (Exception e) {
			}
			// Content-Length is the JSON body's byte length in the platform charset, the same
			// charset used for the write below.
			text += "Content-Length:" + body.getBytes().length
					+ "\r\n";
			text += "\r\n";
			text += body;

		} else {
			LOG.E("dalongTest", "upload failed");
			text += "HTTP/1.1 500 error\r\n";
			text += "Accept-Ranges:none\r\n";
			text += "Connection:close\r\n";
			text += "Server: liteserver 1.0\r\n";
			text += "Content-Type:application/json\r\n";
			text += "Accept-Ranges:none\r\n";

			try {
				JSONObject json = new JSONObject();
				json.put("code", 1);
				json.put("msg", "length error");
				body = json.toString();
			} catch (Exception e) {
			}
			text += "Content-Length:" + body.getBytes().length
					+ "\r\n";
			text += "\r\n";
			text += body;
		}

		try {
			LOG.E("dalongTest", "response:" + text);
			OutputStream os = session.getOutputStream();
			// The whole response is written raw to the session output stream, which is not flushed
			// or closed here.
			os.write(text.getBytes());
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Posts to the main thread an analytics event marking a successful wifi transfer, then
	 * broadcasts ACTION_WIFI_RECEIVE_FILE with the saved path and the client's file name.
	 */
	private void broadcastReceived(final String file, final String fileName) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {

				EventMapData eventMapData = new EventMapData();
				eventMapData.page_type = "transfer_wifi";
				eventMapData.page_name = "wifi传书";
				eventMapData.cli_res_type = "send_success";
				HashMap<String,String> ext = new HashMap<>();
				ext.put("source", "0");
				eventMapData.ext = ext;
				Util.clickEvent(eventMapData);

				Intent intent = new Intent("ACTION_WIFI_RECEIVE_FILE");
				intent.putExtra("file", file);
				intent.putExtra("fileName", fileName);
				ActionManager.sendBroadcast(intent);
			}
		});
	}
}
