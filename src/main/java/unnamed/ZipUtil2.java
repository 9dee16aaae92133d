/*
 * Builds zip archives from a list of files or a folder tree, compresses and restores byte arrays
 * with zip or gzip, and extracts zip archives either to disk or into a string. Most extractors
 * create a fresh UnzipChecker and call checkUnzipStart before reading entries. They skip any entry
 * that fails checkEntrySize or checkEntryName, and call checkUnzipEnd after the loop.
 * unZipDirFile, unZipFile, unzip and unzipForPlugin also pass each chunk length to
 * checkUnzipMaxFileSize and count each written file with checkUnzipEntryNum. Most methods log
 * through LOG and report failure as false or null; ZipFiles, addFileToZip, zipFolder and
 * getEntryName throw instead.
 */
package unnamed;

import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class ZipUtil2 {
	
	public static final String TAG = "Zip";
	
	/**
	 * Each source file becomes a flat entry named by FILE.getName, so directory parts are dropped.
	 * Two sources with the same name would give duplicate entry names, which ZipOutputStream
	 * rejects with a ZipException.
	 */
	public static void ZipFiles(final List<String> chmSrcDirs, final String zipFile) throws Exception{
		FileOutputStream fos = new FileOutputStream(zipFile);
		ZipOutputStream zos = new ZipOutputStream(fos);
		int len = 0;
		boolean isSucc = false;
		FileInputStream fis = null;
		try {
		for (int i = 0; i < chmSrcDirs.size(); i++) {
			String srcDir = chmSrcDirs.get(i);
			// Paths that do not exist, or that yield no name, are skipped without error and do not
			// count toward success.
			if (FILE.isExist(srcDir) && srcDir != null) {
				String srcName = FILE.getName(srcDir);
				if (srcName != null) {
					ZipEntry entry = new ZipEntry(srcName);
					fis = new FileInputStream(srcDir);
					byte[] buf = new byte[4096];
					zos.putNextEntry(entry);
					while ((len = fis.read(buf)) != -1) {
						zos.write(buf, 0, len);
					}
					zos.closeEntry();
					fis.close();
					// One written entry is enough for success: with five paths of which only one
					// exists, the archive holds that one entry and no exception is thrown.
					isSucc = true;
				}
			}
		}
		// finish writes the archive's central directory before the streams are closed in the
		// finally block.
		zos.finish();
		} finally {
			// fis still refers to the last opened input, which matters only when a read or write
			// threw partway through an entry.
			Util.close(fis);
			Util.close(zos);
			Util.close(fos);
		}
		// Reached only without an earlier exception; for an empty list or no usable paths, the
		// empty archive is deleted and a bare Exception tells the caller.
		if (!isSucc) {
			FILE.delete(zipFile);
			throw new Exception();
		}
	}

	/**
	 * Recurses through a tree. path is the prefix that locates files on disk and srcFile is the
	 * relative name used as the entry name, so path "/a/" with srcFile "b" yields entries such as
	 * "b/x.txt". Names are joined with File.separator, so they follow the platform's separator.
	 */
	public static void addFileToZip(String path, String srcFile, ZipOutputStream zipOutputSteam) throws Exception {
		if (zipOutputSteam == null)
			return;
		File file = new File(path + srcFile);
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(srcFile);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);
			byte[] buff = new byte[4096];
			int len;
			while ((len = inputStream.read(buff)) != -1) {
				zipOutputSteam.write(buff, 0, len);
			}
			inputStream.close();
		} else {
			// A directory with no children still gets an entry ending in a separator, so it
			// survives in the archive. A non-empty directory gets no entry of its own, only its
			// descendants.
			String fileList[] = file.list();
			if (fileList.length <= 0) {
				ZipEntry zipEntry = new ZipEntry(srcFile + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				addFileToZip(path, srcFile + File.separator + fileList[i], zipOutputSteam);
			}
		}
		// For a file this ends the entry just written; for a directory the recursive calls have
		// already ended their own entries.
		zipOutputSteam.closeEntry();
	}

	/**
	 * Compresses the whole array in memory. On any exception, including null input, it logs and
	 * returns null.
	 */
	public static byte[] gZip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			// finish writes the gzip trailer, and the bytes are read only after it, so the result
			// is a complete gzip stream.
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			LOG.e(ex);
		}
		return b;
	}
	
    /**
     * Gets the name's bytes in GB2312 and reinterprets them as ISO-8859-1, so each char of the
     * result holds one byte of the GB2312 encoding. Throws if either charset is unsupported.
     */
    public final static String getEntryName(ZipEntry entry ) throws UnsupportedEncodingException {
        String outputFileName =entry.getName();
        return new String( outputFileName.getBytes("GB2312"), "8859_1" );
    }
	
    /**
     * 8192 bytes; this is the copy buffer for the ZipInputStream-based extractors and for
     * unzipFileByRegForPlugOpt.
     */
    public final static int BUFFER_SIZE = 8*1024;
    
	/**
	 * Inflates 1024 bytes at a time into a growing buffer. Input that is not gzip makes the
	 * GZIPInputStream constructor throw, which is logged and yields null.
	 */
	public static byte[] unGZip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPInputStream gzip = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int num = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((num = gzip.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, num);
			}
			b = baos.toByteArray();
			baos.flush();
			baos.close();
			gzip.close();
			bis.close();
		} catch (Exception ex) {
			LOG.e(ex);
		}
		return b;
	}
	
	/**
	 * Extracts files lying under directory dir inside the archive, dropping the first path segment
	 * of each name. Example: dir "assets", entries "pkg/assets/" then "pkg/assets/a.txt". dir
	 * becomes "assets/", the directory entry sets the filter to "pkg/assets/", and the file lands
	 * at outPath/assets/a.txt. It returns false if the archive cannot be opened or an IOException
	 * occurs.
	 */
	public static final boolean unZipDirFile(String zipFileString, String outPath, String dir) {
		java.util.zip.ZipFile zipFile = null;
		boolean hasFile = true;
		File zipFileIO = new File(zipFileString);
		File outPathIO = new File(outPath);
		if(!outPathIO.exists()){
			outPathIO.mkdirs();
		}
		try {
			zipFile = new ZipFile(zipFileIO);
		} catch (ZipException e) {
			LOG.e(e);
			return false;
		} catch (Exception e) {
			LOG.e(e);
			return false;
		}
		ArrayList<File> unzippedFiles = new ArrayList<File>();
		if(!dir.endsWith("/")){
			dir += "/";
		}
		// The filter starts as the bare dir and is replaced by the full name of the latest
		// directory entry ending in dir. Files are kept when their name contains the filter
		// anywhere, so the result depends on directory entries coming before their files.
		String tmpNoCheck = dir;
		UnzipChecker unzipChecker = new UnzipChecker();
		unzipChecker.checkUnzipStart();
		for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {

			ZipEntry entry = entries.nextElement();

			InputStream in = null;
			OutputStream out = null;
			// The stream is opened before the checks, so entries skipped by continue still pass
			// through the finally block that closes it.
			try {
				in = zipFile.getInputStream(entry);

				if (!unzipChecker.checkEntrySize(entry)) {
					continue;
				}
				if (!unzipChecker.checkEntryName(entry)) {
					continue;
				}

				String entryName = entry.getName();
				// With no '/' the index is -1 and the substring starts at 0, so the whole name is
				// kept; "pkg/assets/a.txt" becomes "assets/a.txt".
				String outFileString = entryName.substring(entryName.indexOf('/') + 1);
				outFileString =  outPath + java.io.File.separator + outFileString;
				// Parent directories are created here, before the directory and filter tests, so
				// they can appear even for entries that are then skipped.
				FILE.createDirWithFile(outFileString);
				File outFileIO = new File(outFileString);
				if (entry.isDirectory()) {
					if(entryName.endsWith(dir)){
						tmpNoCheck = entryName;
					}
					continue;
				}
				if(entryName.indexOf(tmpNoCheck) < 0){
					continue;
				}
				System.out.println(entryName+"  "+tmpNoCheck);
				
				out = new BufferedOutputStream(new FileOutputStream(outFileIO));
				byte[] buffer = new byte[4096];
				int len;
				while((len=in.read(buffer)) > 0){
					out.write(buffer, 0, len);
					// When the checker rejects the running size, copying stops but the partial
					// file stays on disk and is added to unzippedFiles.
					if (!unzipChecker.checkUnzipMaxFileSize(len)) {
						break;
					}
				}
				unzippedFiles.add(outFileIO);
				in.close();
				out.close();
				// Each written file counts as one toward the checker's entry limit; reaching it
				// ends the loop while still returning true.
				if (!unzipChecker.checkUnzipEntryNum(1)) {
					break;
				}

			} catch (IOException e) {
				LOG.e(e);
				hasFile = false;
				break;
			} finally {
				Util.close(in);
				Util.close(out);
			}
		}
		unzipChecker.checkUnzipEnd();
		// Rollback runs only after an IOException and deletes the written files, not the
		// directories created for them.
		if (!hasFile) {
			for (int i = 0, size = unzippedFiles.size(); i < size; i++) {
				File file = unzippedFiles.get(i);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		try {
			zipFile.close();
		} catch (IOException e) {
			LOG.e(e);
		}
		return hasFile;
	}
	
	/**
	 * Extracts every accepted entry under outPath, keeping its full path. After an IOException the
	 * whole outPath directory is deleted through FILE.deleteDirectory, including anything already
	 * in it.
	 */
	public static final boolean unZipFile(File zipFileIO,String outPath) {
		java.util.zip.ZipFile zipFile = null;
		boolean hasFile = true;
		File outPathIO = new File(outPath);
		if(!outPathIO.exists()){
			outPathIO.mkdirs();
		}
		try {
			zipFile = new ZipFile(zipFileIO);
		} catch (ZipException e) {
			LOG.e(e);
			return false;
		} catch (Exception e) {
			LOG.e(e);
			return false;
		}
		UnzipChecker unzipChecker = new UnzipChecker();
		unzipChecker.checkUnzipStart();
		for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			if (!unzipChecker.checkEntrySize(entry)) {
				continue;
			}
			if (!unzipChecker.checkEntryName(entry)) {
				continue;
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = zipFile.getInputStream(entry);

				String outFileString = outPath + File.separator + entry.getName();
				// Round-trips the path through the platform default charset; characters that
				// charset cannot encode are replaced.
				outFileString = new String(outFileString.getBytes());
				File outFileIO = new File(outFileString);
				// Parent folders are created only when the output file does not exist yet.
				if(!outFileIO.exists()){
					File tempFolder = outFileIO.getParentFile();
					if(!tempFolder.exists()){
						tempFolder.mkdirs();
					}
				}
				if (entry.isDirectory()) {
					continue;
				}
				// createNewFile just returns false for an existing file, and the FileOutputStream
				// then truncates it, so existing files are overwritten.
				outFileIO.createNewFile();
				out = new BufferedOutputStream(new FileOutputStream(outFileIO));
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
					if (!unzipChecker.checkUnzipMaxFileSize(len)) {
						break;
					}
				}
				if (!unzipChecker.checkUnzipEntryNum(1)) {
					break;
				}
			} catch (IOException e) {
				LOG.e(e);
				hasFile = false;
				break;
			} finally {
				FILE.close(in);
				FILE.close(out);
			}
		}
		unzipChecker.checkUnzipEnd();
		if (!hasFile) {
			File outFile = new File(outPath);
			FILE.deleteDirectory(outFile);
		}

		try {
			zipFile.close();
		} catch (IOException e) {
			LOG.e(e);
		}
		return hasFile;
	}
	/**
	 * 解压zip中以指定前缀开头的文件
	 * 
	 * @return 是否解压成功，如果没有符合项目也返回true
	 */
	public static boolean unzipFileByRegForPlug(String sourcePath, String targetPath, String startStr, String needSubStr) {
		byte[] buffer = new byte[BUFFER_SIZE];
		FileOutputStream fos = null;
		InputStream fi = null;
		ZipInputStream zi = null;
		boolean hasFile = false;
		try {
			File sourceIO = new File(sourcePath);
			fi = new FileInputStream(sourceIO);
			zi = new ZipInputStream(fi);
			UnzipChecker unzipChecker = new UnzipChecker();
			unzipChecker.checkUnzipStart();
			while (true) {
				ZipEntry entry = zi.getNextEntry();
				if (entry == null) {
					break;
				}
				if (!unzipChecker.checkEntrySize(entry)) {
					continue;
				}
				if (!unzipChecker.checkEntryName(entry)) {
					continue;
				}
				String zipEntryName = entry.getName();
				String finalSoName = PluginUtil.getFinalSoName(targetPath + zipEntryName , needSubStr);
				if(zipEntryName.startsWith(startStr)){
					File target = new File(targetPath);
					// If targetPath is an existing directory, each match goes to the path from
					// getFinalSoName. Otherwise every match is written to targetPath itself, so
					// with three matching entries only the last one's bytes remain.
					if(target.isDirectory()){
						FILE.createDirWithFile(finalSoName);
						target = new File(finalSoName);
					}
					// Each output is closed inside the loop; if a copy throws, the finally block
					// closes the last one opened.
					fos = new FileOutputStream(target);
					int length;
					while ((length = zi.read(buffer, 0, BUFFER_SIZE)) != -1) {
						fos.write(buffer, 0, length);
					}
					fos.close();
				}
			}
			unzipChecker.checkUnzipEnd();
			// Any exception, including failure to open the source, leaves hasFile false; walking
			// every entry without error makes it true.
			hasFile = true;
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			// fi is closed before zi and any close error is ignored.
			try {
				if (fi != null) {
					fi.close();
				}
				if (zi != null) {
					zi.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return hasFile;
	}

	/**
	 * 解压zip中以指定前缀开头的文件
	 * 
	 * @return 是否解压成功，如果没有符合项目也返回true
	 */
	public static boolean unzipFileByRegForPlugOpt(String zipName, String targetDir, String startPath, String needSubStr) {
		InputStream is = null;
		FileOutputStream fos = null;
		ZipFile zFile = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		boolean isSucess = false;

		try {
			File fileIO = new File(zipName);
			// A missing archive returns false without logging.
			if (fileIO.exists()) {
				zFile = new ZipFile(fileIO);
				Enumeration zList = zFile.entries();
				while (zList.hasMoreElements()) {
					ZipEntry ze = (ZipEntry) zList.nextElement();
					String zipEntryName = ze.getName();
					// No UnzipChecker is used here; startPath is the only filter on entries.
					if (zipEntryName.startsWith(startPath)) {
						zipEntryName = PluginUtil.getFinalSoName(targetDir + zipEntryName, needSubStr);
						File target = new File(targetDir);
						if (target.isDirectory()) {
							File entryFile = new File(zipEntryName);
							// Entries whose resolved path would leave targetDir are skipped. When
							// targetDir is not a directory this test is not made, and every match
							// overwrites targetDir itself.
							if (!isInsideDir(target, entryFile)) {
								continue;
							}
							FILE.createDirWithFile(zipEntryName);
							target = entryFile;
						}
						is = zFile.getInputStream(ze);
						fos = new FileOutputStream(target);
						int length;
						while ((length = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
							fos.write(buffer, 0, length);
						}
						fos.close();
					}
				}
				// Success means the archive was opened and all entries walked, matched or not.
				isSucess = true;
			}
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			try {
				Util.close(is);
				Util.close(fos);
				Util.close(zFile);
			} catch (Exception e) {

			}
		}
		return isSucess;
	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first. Example: base
	 * "/data/p" gives prefix "/data/p/", so "/data/p/lib/a.so" is inside and "/data/pp/a" is not,
	 * because the prefix ends with a separator. Canonicalization failure throws IOException, which
	 * the caller's catch turns into a false result.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Returns the content of the first non-empty entry whose name equals startStr exactly, decoded
	 * with the platform default charset. It returns null for a missing file, no match, or an
	 * exception.
	 */
	public static String unzipFileStringByRegForPlug(String sourcePath, String startStr) {
		String jsonStr = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		InputStream fi = null;
		ZipInputStream zi = null;
		ByteArrayOutputStream outputStream = null;
		try {
			File fileIO = new File(sourcePath);
			if (fileIO.exists()) {
				fi = new FileInputStream(fileIO);
				zi = new ZipInputStream(fi);
				int length;
				UnzipChecker unzipChecker = new UnzipChecker();
				unzipChecker.checkUnzipStart();
				while (true) {
					ZipEntry entry = zi.getNextEntry();
					if (entry == null) {
						break;
					}
					if (!unzipChecker.checkEntrySize(entry)) {
						continue;
					}
					if (!unzipChecker.checkEntryName(entry)) {
						continue;
					}
					String zipEntryName = entry.getName();
					if (zipEntryName.equals(startStr)) {
						outputStream = new ByteArrayOutputStream();
						int sumLength = 0;
						while ((length = zi.read(buffer, 0, BUFFER_SIZE)) != -1) {
							outputStream.write(buffer, 0, length);
							sumLength += length;
						}
						// A zero-length match leaves jsonStr null and the scan continues, so a
						// later non-empty entry with the same name would be used; the next match
						// replaces outputStream.
						if (sumLength > 0) {
							jsonStr = outputStream.toString();
							break;
						}

					}
				}
				unzipChecker.checkUnzipEnd();
			}
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			try {
				Util.close(fi);
				Util.close(zi);
				Util.close(outputStream);
			} catch (Exception e) {
				LOG.e(e);
			}

		}
		return jsonStr;
	}

	/**
	 * Wraps the data in a single entry named "zip" in memory. It declares IOException but catches
	 * every exception, logs it and returns null.
	 */
	public static byte[] zip(byte[] data) throws IOException {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bos);
			ZipEntry entry = new ZipEntry("zip");
			// The declared size equals data.length, so the size ZipOutputStream checks at
			// closeEntry always matches.
			entry.setSize(data.length);
			zip.putNextEntry(entry);
			zip.write(data);
			zip.closeEntry();
			zip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			LOG.e(ex);
		}
		return b;
	}
	
	/**
	 * Example: srcFolder "/sdcard/books" gives path "/sdcard/", so every entry name starts with
	 * "books". If srcFolder is a plain file, the archive holds just that file.
	 */
	public static void zipFolder(String srcFolder, String destZipFile) throws Exception {
		ZipOutputStream zip = null;
		FileOutputStream fileWriter = null;

		fileWriter = new FileOutputStream(destZipFile);
		zip = new ZipOutputStream(fileWriter);
		try {

		File folder = new File(srcFolder);
		String path = folder.getParent() + File.separator;
		addFileToZip(path, folder.getName(), zip);

		zip.finish();
		} finally {
			Util.close(zip);
			Util.close(fileWriter);
		}
	}
	

	/**
	 * 解压文件
	 * @param srcPath 待解压的zip文件路径
	 * @param dstPath 解压文件解压路径
	 * @param overwrite 是否覆盖
	 * @return 是否解压成功
	 */
	public boolean unzip(String srcPath, String dstPath, boolean overwrite) {
		// bRet records errors and isFileSucess records that some entry passed the checks. Both are
		// combined at the end, so an archive with no accepted entries returns false even without
		// errors.
		boolean bRet = true;
		byte[] buffer = new byte[BUFFER_SIZE];
		boolean isFileSucess=false;

		FileOutputStream fos = null;
		InputStream fi = null;
		ZipInputStream zi = null;

		try {
			File fileIO = new File(srcPath);
			fi = new FileInputStream(fileIO);
			zi = new ZipInputStream(fi);
			UnzipChecker unzipChecker = new UnzipChecker();
			unzipChecker.checkUnzipStart();
			while (true) {
				ZipEntry entry = zi.getNextEntry();
				if(entry == null) break;
				if(!unzipChecker.checkEntrySize(entry)) {
					continue;
				}
				if(!unzipChecker.checkEntryName(entry)){
					continue;
				}
				String entryName = entry.getName();
				try {
					File target = new File(dstPath + File.separator + entryName);
					if (entry.isDirectory()) {
						if (!target.exists()) {
							if (!target.mkdirs()) {
								LOG.E("LOG", "unzipFile mkDirs Fail");
							}
						}
						isFileSucess = true;
					} else {
						// Without overwrite an existing file is still opened with
						// FileOutputStream, which truncates it; overwrite only adds a
						// delete-and-recreate step before that.
						boolean isFileExist = target.exists();
						if (overwrite && isFileExist) {
							target.delete();
							target.createNewFile();
						}
						if (!isFileExist) {
							// getParentFile is not null here because the path always starts with
							// dstPath and a separator.
							target.getParentFile().mkdirs();
							target.createNewFile();
						}
						fos = new FileOutputStream(target);
						int length;
						while ((length = zi.read(buffer, 0, BUFFER_SIZE)) != -1) {
							fos.write(buffer, 0, length);
							if(!unzipChecker.checkUnzipMaxFileSize(length)) {
								break;
							}
						}
						fos.close();
						// When the entry limit is reached the loop ends before isFileSucess is set
						// for this file.
						if(!unzipChecker.checkUnzipEntryNum(1)){
							break;
						}
						isFileSucess = true;
					}
				} catch (IOException e) {
					LOG.e(e);
					bRet = false;
					break;
				}
			}
			unzipChecker.checkUnzipEnd();
			// Closed here on the normal path; the finally block closes them again, and errors
			// there are handled by Util.close.
			zi.close();
			fi.close();
		} catch (Exception e) {
			LOG.e(e);
			bRet = false;
		} finally {
			Util.close(fos);
			Util.close(zi);
			Util.close(fi);
		}
		if(!bRet || !isFileSucess){
			bRet=false;
		}
		
		return bRet;
	}
	
	
	/**
	 * Returns the first entry whose name equals startStr, decoded as UTF-8. If nothing matches, an
	 * exception occurs or the entry is empty, it returns "" rather than null.
	 */
	public String unzipFileToStr(String sourcePath, String startStr) {
		String jsonStr = "";
		byte[] buffer = new byte[BUFFER_SIZE];

		ByteArrayBuffer byteBuffer=new ByteArrayBuffer(1024);
		InputStream fi = null;
		ZipInputStream zi = null;
		try {
			File fileIO = new File(sourcePath);
			fi = new FileInputStream(fileIO);
			zi = new ZipInputStream(fi);
			int length;
			UnzipChecker unzipChecker = new UnzipChecker();
			unzipChecker.checkUnzipStart();
			while (true) {
				ZipEntry entry = zi.getNextEntry();
				if (entry == null) {
					break;
				}
				if (!unzipChecker.checkEntrySize(entry)) {
					continue;
				}
				if (!unzipChecker.checkEntryName(entry)) {
					continue;
				}
				String zipEntryName = entry.getName();
				if (startStr.equals(zipEntryName)) {
					while ((length = zi.read(buffer, 0, BUFFER_SIZE)) != -1) {
						// ByteArrayBuffer grows past its initial 1024 bytes as needed, so any
						// entry size that fits in memory is kept whole.
						byteBuffer.append(buffer,0,length);
					}
					byte[]b=byteBuffer.toByteArray();
					jsonStr=new String(b,0,b.length,"utf-8");
					break;
				}
			}
			unzipChecker.checkUnzipEnd();
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (zi != null) {
					zi.close();
				}
			} catch (Exception e) {
			}

		}
		return jsonStr;

	}
	
	
	/**
	 * 解压文件
	 * @param srcForCheckPath 待解压的zip文件路径
	 * @param dstPath 解压文件解压路径
	 * @param overwrite 是否覆盖
	 * @return 是否解压成功
	 */
	public boolean unzipForPlugin(String srcPath, String name, String srcForCheckPath, String dstPath, boolean overwrite) {
		// Same flow as unzip, but the archive read is srcForCheckPath. Any entry ending in ".apk"
		// is renamed to name + ".jar" at the top of dstPath; for example "lib/x.apk" with name
		// "reader" becomes dstPath/reader.jar. Several such entries map to one file, and the last
		// one wins.
		boolean bRet = true;
		byte[] buffer = new byte[BUFFER_SIZE];
		boolean isFileSucess=false;

		FileOutputStream fos = null;
		InputStream fi = null;
		ZipInputStream zi = null;

		try {
			File fileIO = new File(srcForCheckPath);
			fi = new FileInputStream(fileIO);
			zi = new ZipInputStream(fi);
			UnzipChecker unzipChecker = new UnzipChecker();
			unzipChecker.checkUnzipStart();
			while (true) {
				ZipEntry entry = zi.getNextEntry();
				if(entry == null) break;
				if(!unzipChecker.checkEntrySize(entry)) {
					continue;
				}
				if(!unzipChecker.checkEntryName(entry)){
					continue;
				}
				String entryName = entry.getName();
				if (entryName.endsWith(".apk")) {
					entryName = name + ".jar";
				}
				try {
					File target = new File(dstPath + File.separator + entryName);
					if (entry.isDirectory()) {
						if (!target.exists()) {
							if (!target.mkdirs()) {
								LOG.E("LOG", "unzipFile mkDirs Fail");
							}
						}
						isFileSucess = true;
					} else {
						boolean isFileExist = target.exists();
						if (overwrite && isFileExist) {
							target.delete();
							target.createNewFile();
						}
						if (!isFileExist) {
							target.getParentFile().mkdirs();
							target.createNewFile();
						}
						fos = new FileOutputStream(target);
						int length;
						while ((length = zi.read(buffer, 0, BUFFER_SIZE)) != -1) {
							fos.write(buffer, 0, length);
							if(!unzipChecker.checkUnzipMaxFileSize(length)) {
								break;
							}
						}
						fos.close();
						if(!unzipChecker.checkUnzipEntryNum(1)){
							break;
						}
						isFileSucess = true;
					}
				} catch (IOException e) {
					LOG.e(e);
					bRet = false;
					break;
				}
			}
			unzipChecker.checkUnzipEnd();
			zi.close();
			fi.close();
		} catch (Exception e) {
			LOG.e(e);
			bRet = false;
		} finally {
			Util.close(fos);
			Util.close(zi);
			Util.close(fi);
		}
		if (!bRet || !isFileSucess) {
			bRet = false;
		}

		return bRet;
	}
	
	/**
	 * Returns null without compressing when StringUtil.isEmpty reports the string empty; otherwise
	 * it gzips the string's UTF-8 bytes.
	 */
	public static final byte[] gZip(String data) {
		if(StringUtil.isEmpty(data)){
			return null;
		}
		byte[] b = null;
		try {
			b = gZip(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOG.e(e);
		}
		return b;
	}
	/**
	 * Same guard as the gzip overload. Exception is caught because zip(byte[]) declares
	 * IOException, though it already catches its own errors and returns null.
	 */
	public static final byte[] zip(String data) {
		if(StringUtil.isEmpty(data)){
			return null;
		}
		byte[] b = null;
		try {
			b = zip(data.getBytes("UTF-8"));
		} catch (Exception ex) {
			LOG.e(ex);
		}
		return b;
	}
}
