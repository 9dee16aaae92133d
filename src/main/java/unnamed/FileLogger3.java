/*
 * A chain link that writes each log record as one UTF-8 line to a .log file, then passes the
 * record to the next link. addAttribute must first be called with a base path and a name to choose
 * the file; until then, records are skipped here but still forwarded. Before each write, a file
 * that would pass 4 MiB is moved aside to a single .bak copy. createLogger wraps a new instance in
 * an AsyncLogWriter.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 保存文件前缀的log(ext：.log)
 */
public final class FileLogger3 extends ChainNode {
	public File logFile;

	/**
	 * 4 MiB = 4,194,304; compared with the current file length plus the pending line's length.
	 */
	private static final int MAX_SIZE = 1024 * 1024 * 4;

	public static AttributeWriter createLogger() {
		return new AsyncLogWriter(new FileLogger3());
	}

	private void appendLine(String line) {
		if(null == line)
			return;

		if(logFile == null)
			return;

		line += "\n";

		// If the old backup cannot be deleted or the rename fails, this line is dropped rather
		// than growing the file past the limit.
		if(!rotateIfNeeded(line))
			return;

		writeToFile(logFile,line,true);
	}

	private boolean rotateIfNeeded(String flg) {
		if(logFile.length() + flg.length() > MAX_SIZE) {
			// Only one backup is kept: the previous .bak is deleted before the current file takes
			// its name, and the next write starts a new log file.
			File temp = new File(logFile.getPath() + ".bak");

			// 删除
			if(temp.exists() && !temp.delete())
				return false;

			// 重命名
			return logFile.renameTo(temp);
		}

		return true;
	}

	public static void writeToFile(File file, String content, boolean append) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		OutputStreamWriter osw = null;

		try {
			// Errors while opening or writing are swallowed, so logging never throws to the
			// caller. The writer, buffer and file stream are then closed in that order.
			fos = new FileOutputStream(file, append);
			bos = new BufferedOutputStream(fos);
			osw = new OutputStreamWriter(bos, "UTF-8");
			osw.write(content);
			osw.flush();
		} catch (Throwable igone) {

		} finally {
			IoUtils.closeQuietly(osw);
			IoUtils.closeQuietly(bos);
			IoUtils.closeQuietly(fos);
		}
	}

	@Override
	public AttributeWriter addAttribute(String logFileBasePath,final String logFileName) {
		// The file is fixed by the first call with a non-empty name; later calls return without
		// changing it.
		if(TextUtils.isEmpty(logFileName) || logFile != null)
			return this;

		try {
			if(TextUtils.isEmpty(logFileBasePath))
				return this;

			// Logs go into a Log subfolder of the base path; base "base" and name "app" give
			// base/Log/app.log.
			File dir = new File(logFileBasePath, "Log").getCanonicalFile();
			if(dir.isDirectory() || FileUtils4.ensureDirectory(dir)) {
				logFile = new File(dir, logFileName + ".log");

				// 设置文件权限：可读写，不可执行
				logFile.setReadable(true);
				logFile.setWritable(true);
				logFile.setExecutable(false,false);
			}
		} catch (IOException e) {
		} catch (Throwable e2) {
			String message = "file path error. " + e2.getClass().getSimpleName();
		}

		return this;
	}

	@Override
	public void setAttribute(AttributeTarget attributeTarget, int priority, String info) {
		if(null == attributeTarget)
			return;

		// The local write happens before forwarding, and it happens even when there is no next
		// link.
		appendLine(attributeTarget.getPrefix() + attributeTarget.getContent());

		if (next != null)
			next.setAttribute(attributeTarget,priority,info);
	}
}
