/*
 * Static helpers for files, strings, streams and resolved addresses; each method stands alone and
 * keeps no state, and only the address reordering reads HttpDns.v4UrlList. Several file helpers
 * return false or 0 for an empty path instead of throwing. getAddressByName resolves a host and
 * then hands the result to getRealAddress to put the preferred address family first.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

/**
 * 文件、字符串、地址解析等通用工具类
 */
public class CommonUtils {

    /**
     * Closes c if it is not null; an IOException is printed and not rethrown.
     */
    public static final void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 建立路径, 自动判定作为文件还是目录
     * 
     * @param path 路径
     * @return 返回创建的目录
     */
    public static File createDirWithFile(String path) {
        File file = new File(path);
        // A trailing slash marks the path itself as the directory; otherwise its parent is used,
        // e.g. "/a/b/c.txt" yields "/a/b".
        File parentFile = path.endsWith("/") ? file : file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return parentFile;
    }

    /**
     * 删除文件
     * 
     * @param fileName 文件名
     * @return boolean
     */
    public static boolean deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;
        File file = new File(fileName);
        // True only for an existing regular file that was deleted; directories and missing paths
        // give false.
        if (file != null && file.isFile() && file.exists() && file.delete()) {
            return true;
        }
        return false;
    }

    public static InetAddress[] getAddressByName(String ip, int httpDnsModule) {
        if (TextUtils.isEmpty(ip))
            return null;
        InetAddress[] ias = null;
        // Any failure, including an unknown host, yields whatever was assigned so far, which is
        // null if resolution itself threw.
        try {
            ias = InetAddress.getAllByName(ip);
            ias = getRealAddress(ias, httpDnsModule, ip);
        } catch (Throwable th) {
            // 解析失败时返回已得到的结果
        }
        return ias;

    }

    /**
     * 获取某文件的大小
     * 
     * @param path 文件路径
     * @return 文件大小, 单位byte
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        File file = new File(path);
        // Directories and missing files both report 0, as does an empty path.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 按模式把第一个IPv4或IPv6地址换到列表首位
     * 
     * @param datas 解析的ip列表
     * @param httpDnsModule 4 优先IPv4，6 优先IPv6
     * @param url 域名，在IPv4名单中时按IPv4处理
     * @return 处理后的ip列表
     */
    public static InetAddress[] getRealAddress(InetAddress[] datas, int httpDnsModule, String url) {
        // Reorders the given array in place and returns that same array; null or empty input
        // returns null.
        if (datas != null && datas.length > 0) {
            InetAddress[] result = datas;
            // A host listed in HttpDns.v4UrlList forces IPv4 preference whatever mode was passed.
            if ((HttpDns.v4UrlList != null && HttpDns.v4UrlList.size() > 0) && (HttpDns.v4UrlList.contains(url))) {
                httpDnsModule = 4;
            }
            // Only the first address of the wanted family is swapped into slot 0, e.g. [v6a, v4b,
            // v6c] in mode 4 becomes [v4b, v6a, v6c]; modes other than 4 and 6 leave the order
            // unchanged.
            if (httpDnsModule == 4) {
                for (int i = 0; i < datas.length; i++) {
                    InetAddress ia = datas[i];
                    if (ia != null && ia instanceof Inet4Address) {
                        if (i > 0) {
                            InetAddress temp = datas[0];
                            datas[0] = ia;
                            datas[i] = temp;
                        }
                        break;
                    }
                }

            } else if (httpDnsModule == 6) {
                for (int i = 0; i < datas.length; i++) {
                    InetAddress ia = datas[i];
                    if (ia != null && ia instanceof Inet6Address) {
                        if (i > 0) {
                            InetAddress temp = datas[0];
                            datas[0] = ia;
                            datas[i] = temp;
                        }
                        break;
                    }
                }
            }

            return result;
        }
        return null;
    }

    public static InetAddress[] getRealAddress(List<InetAddress> datas, int httpDnsModule, String host) {
        if (datas != null && datas.size() > 0) {
            // Copies the list into an array so the array version can reorder it; the list itself
            // is left untouched.
            InetAddress[] ias = new InetAddress[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                ias[i] = datas.get(i);
            }
            return getRealAddress(ias, httpDnsModule, host);
        }
        return null;
    }

    public static String guessMimeType(String filename) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();

        String contentTypeFor = null;
        try {
            // The URL-encoded name is what gets looked up in the platform file-name map; with no
            // match or an encoding failure the result is application/octet-stream.
            String encodeFilename = URLEncoder.encode(filename, "UTF-8");
            contentTypeFor = fileNameMap.getContentTypeFor(encodeFilename);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (contentTypeFor == null) {
            return "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * 判断字符串是否为空
     * 
     * @param str 字符串
     * @return 为空返回true
     */
    public static boolean isEmpty(final String str) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 判断指定字符串是否是"null"或空
     * 
     * @param str 字符串
     * @return 如果为null或空，返回true，否则返回false
     */
    public static boolean isEmptyNull(String str) {
        boolean flag = isEmpty(str);
        if (!flag) {
            // The literal text null in any case, such as "NULL", also counts as empty.
            flag = str.equalsIgnoreCase("null");
        }
        return flag;
    }

    /**
     * 判断文件是否存在
     * 
     * @param fileName 文件名
     * @return boolean
     */
    public static boolean isFileExist(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;
        File file = null;
        file = new File(fileName);
        // Anything that exists and is not a directory counts, not only regular files.
        if (file != null && !file.isDirectory() && file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Both log helpers do nothing when no sink is given.
     */
    public static void logE(LogSink sink, String tag, String message) {
        if (sink != null) {
            sink.E(tag, message);
        }
    }

    public static void logI(LogSink sink, String tag, String message) {
        if (sink != null) {
            sink.I(tag, message);
        }
    }

    public static String readString(InputStream in) throws IOException {
        final int BUFFER_SIZE = 2048;
        final char[] buffer = new char[BUFFER_SIZE];
        // Decodes as UTF-8 in 2048-char chunks until read returns -1; the stream is not closed
        // here, so the caller still owns it.
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuilder sb = new StringBuilder();
        while (true) {
            int rsz = reader.read(buffer);
            if (rsz < 0)
                break;
            sb.append(buffer, 0, rsz);
        }
        return sb.toString();
    }

    /**
     * 重命名文件
     * 
     * @param oldname 文件名
     * @param newname 文件名
     * @return boolean
     */
    public static boolean renameFile(String oldname, String newname) {
        if (TextUtils.isEmpty(oldname))
            return false;
        if (TextUtils.isEmpty(newname))
            return false;
        // Any existing target is deleted and its parent directories are created first, so renameTo
        // only reports whether the move itself worked.
        deleteFile(newname);
        File oldfile = null;
        File newfile = null;
        oldfile = new File(oldname);
        newfile = new File(newname);
        File parentFile = newfile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return oldfile.renameTo(newfile);
    }

    public static boolean writeFile(byte[] buffer, String filePath) {
        BufferedOutputStream bos = null;
        try {
            final File file = new File(filePath);
            // An existing file is deleted before writing; FileOutputStream then creates the file,
            // so the content fully replaces what was there.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bos.write(buffer);
            bos.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
