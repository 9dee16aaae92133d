/*
 * Downloads a URL into a local file, optionally through a "<target>.tmp" file, while read() serves
 * whatever has reached disk so far. init sets the paths and setRange optionally limits the bytes.
 * start() then installs a fresh ContentViewProxy task. The task's events close the stream, rename
 * the tmp file or reject non-video content. read() polls the file and waits one second when there
 * is no data. The closed and videoCheckFailed flags, set from the event listener or close(), end
 * that waiting.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 支持Range及临时文件的断点续传下载流
 */
public class ResumableFileStream implements ByteReader, DownloadTask {
	public String url;
	public String targetPath;
	public String tmpPath;
	public boolean useTmpFile;
	/**
	 * Set by markClosed from HTTP events or close(). read() returns -1 when this is set and no
	 * data was read.
	 */
	public volatile boolean closed;
	// 记录Range设置的起始值
	public int rangeStart;
	// 标记当前是否有设置Range规则
	public boolean rangeSet;
	// 记录Range设置的结束值
	public int rangeEnd;

	public FileInputStream inputStream;
	public ContentViewProxy httpTask;

	public Map<String, String> httpHeaders;
	public Map<String, Object> params;
	public NetworkTypeProvider downloadCallback;
	/**
	 * Set when the response content-type lacks "video". read() then throws instead of waiting.
	 */
	public volatile boolean videoCheckFailed;

	public Object lock = new Object();

	/**
	 * Deletes an old tmp file unless a range resumes from it. Then cancels any running task and
	 * installs a new one with httpListener. Starting the transfer is left to start().
	 */
	private void startNewTask() {
		if (!rangeSet && useTmpFile) {
			// 需要重新发起新的下载, 清空tmp 文件
			FileUtils.delete(tmpPath);
		}

		if (httpTask != null) {
			httpTask.cancel();
			httpTask = null;
		}

		ContentViewProxy localHttpTask = new ContentViewProxy(this.downloadCallback);
		this.httpTask = localHttpTask;
		this.httpTask.setOnHttpEventListener(httpListener);
	}

	public HttpEventListener httpListener = new HttpEventListener() {
		@Override
		public void onHttpEvent(BaseHttpRequest httpRequest, int eventId, Object param) {
			// Id 7 runs finishDownload and id 0 runs finishWithClose. Id 10 carries the response
			// headers as a HashMap. Id 8 goes to onRetryEvent, and other ids are ignored.
			switch (eventId) {
				case 7:
					finishDownload();
					break;
				case 8:
					onRetryEvent();
					break;
				case 0:
					finishWithClose();
					break;
				case 10:
					// Skipped when isLocaltionStatus() is true. Otherwise a missing, empty or
					// non-video content-type sets the failure flag and cancels the request.
					if (!httpRequest.isLocaltionStatus()) {
						HashMap<String, String> headerMap = (HashMap<String, String>) param;
						String contentType = headerMap.get("content-type");
						if (TextUtils.isEmpty(contentType) || !contentType.contains("video")) {
							videoCheckFailed = true;
							httpRequest.cancel();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	private void onRetryEvent() {
	}

	private void finishWithClose() {
		markClosed();
	}

	/**
	 * Marks closed first so read() stops waiting. If a tmp file exists, it is renamed to the
	 * target so later reads pick up targetPath.
	 */
	private void finishDownload() {
		markClosed();

		if (useTmpFile && !FileUtils.isExist(tmpPath)) {
			finishWithClose();
			return;
		}

		if (useTmpFile) {
			FileUtils.rename(tmpPath, targetPath);
		}
	}

	public ResumableFileStream(NetworkTypeProvider downloadCallback2) {
		this.downloadCallback = downloadCallback2;
		this.httpHeaders = new HashMap<>();
		this.params = new HashMap<>();
	}

	/**
	 * Must run before start(). The tmp path is set only when setUseTmp is true, e.g. "/a/b.mp4"
	 * gives "/a/b.mp4.tmp".
	 */
	public void init(String remoteUrl, String localPath, boolean setUseTmp) {
		this.url = remoteUrl;
		this.targetPath = localPath;
		this.useTmpFile = setUseTmp;
		if (setUseTmp) {
			this.tmpPath = localPath + ".tmp";
		}
	}

	@Override
	public void setHttpHeaders(HashMap<String, String> headers) {
		this.httpHeaders = headers;
	}

	@Override
	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

	@Override
	public Object getParams(String key) {
		return this.params.get(key);
	}

	@Override
	public void start() {
		startNewTask();
		// 设定了Range时, 根据已下载的tmp文件调整起始位置
		if (rangeSet) {
			int rangStart = this.rangeStart;
			int rangEnd = this.rangeEnd;

			if (useTmpFile && FileUtils.isExist(tmpPath)) {
				// 改造Range的起始值, 增加已下载部分的Size
				rangStart = (int) (rangStart + FileUtils.getSize(tmpPath));
				if (rangStart >= rangEnd) {
					// tmp文件已达到Range结束位置, 删除后重新下载
					FileUtils.delete(tmpPath);
					rangStart = this.rangeStart;
				}
			}

			String range = "bytes=" + rangStart + "-";
			// 结束位置非0时才写入Range
			if (rangEnd != 0) {
				range = range + rangEnd;
			}

			httpTask.setRequestProperty("Range", range);
		}

		try {
			// The output file is created up front. If creation fails, the catch closes the stream.
			File file = new File(useTmpFile ? tmpPath : targetPath);
			if (!file.exists()) {
				if (!file.createNewFile()) {
					throw new IOException();
				}
			}

			// The task receives the range as set, not the start adjusted for the tmp file.
			httpTask.setFileContinueBaseRange(rangeStart, rangeEnd);
			httpTask.getUrlFileContinue(url, useTmpFile ? tmpPath : targetPath);
		} catch (Exception e) {
			// 出现异常时直接走 close 流程
			finishWithClose();
		}
	}

	@Override
	public void setRange(int start, int end) {
		this.rangeSet = true;
		this.rangeStart = start;
		this.rangeEnd = end;
	}

	/**
	 * Each call reopens targetPath, or tmpPath if only that exists. It skips readBytesCount bytes
	 * and reads up to length bytes into buffer from index 0. The result stays 0 when neither file
	 * exists or the file is no longer than the offset.
	 */
	@Override
	public int read(byte[] buffer, int readBytesCount, int length) throws IOException {
		String rangeFile = null;
		int readResult = 0;

		if (FileUtils.isExist(targetPath)) {
			rangeFile = targetPath;
		} else if (FileUtils.isExist(tmpPath)) {
			rangeFile = tmpPath;
		}
		if (rangeFile != null) {
			if (inputStream != null) {
				inputStream.close();
			}
			inputStream = new FileInputStream(rangeFile);
			int canReadSize = inputStream.available();
			if (canReadSize > readBytesCount && readBytesCount == inputStream.skip(readBytesCount)) {
				readResult = inputStream.read(buffer, 0, length);
			}

			// 已经下载到了最后位置, 返回完成标记.
			if (readResult == -1 && rangeFile == targetPath) {
				readResult = -1;
			}
		}

		// On 0 or -1: a failed content-type check throws, and a closed stream returns -1.
		// Otherwise the thread sleeps one second and returns the 0 or -1, so the caller polls
		// again.
		if (readResult == 0 || readResult == -1) {
			if (videoCheckFailed) {
				throw new IOException("video content-type err");
			}

			if (closed) {
				return -1;
			}

			try {
				// 暂无数据时等待后再返回
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return readResult;
	}

	private void markClosed() {
		// 打上已经关闭标记, 发送关闭事件给read里面
		closed = true;
	}

	@Override
	public boolean isClose() {
		return closed;
	}

	@Override
	public void close() {
		// Cancels the task and releases the read stream before marking closed. From then on,
		// read() returns -1 rather than waiting whenever it finds no data.
		if (httpTask != null) {
			httpTask.cancel();
		}

		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 这之后谁再也读不到这个stream了, read 一定要检查stream是否关闭
		markClosed();
	}

	@Override
	public void cancel() {
		// Unlike pause and waiting, this also asks the task to delete its file. None of the three
		// sets closed.
		if (httpTask != null) {
			httpTask.cancel();
			httpTask.deleteFile();
		}
	}

	@Override
	public void pause() {
		if (httpTask != null) {
			httpTask.cancel();
		}
	}

	@Override
	public void waiting() {
		if (httpTask != null) {
			httpTask.cancel();
		}
	}

	public String getTmpFile() {
		return this.tmpPath;
	}
}
