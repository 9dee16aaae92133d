/*
 * Computes the app's directory paths once, at class load, from AppContext2's context, so that
 * context must exist before first use. It also offers helpers to create a directory, delete a
 * path, and read or write a whole file as bytes. Empty paths and caught IOExceptions come back as
 * false or null, so callers check results instead of catching.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Description：文件辅助类
 */
public final class HrFileUtils2
{
    private static final String TAG = "PenSdk_HrFileUtils";

    /**
     * 所有文件的根目录
     */
    public static final String ROOT_DIR = AppContext2.getContext().getExternalFilesDir(null) + File.separator;

    /**
     * pensdk文件的根目录
     */
    public static final String PENSDK_DIR = ROOT_DIR + "pensdk" + File.separator;

    /**
     * 同步的缩略图保存路径
     */
    public static final String THUMBNAIL_DIR = PENSDK_DIR + "thumbnail" + File.separator;

    /**
     * 同步的小缩略图保存路径
     */
    public static final String THUMBNAIL_LITTLE_DIR = THUMBNAIL_DIR + "little" + File.separator;

    /**
     * 私有文件的根目录
     */
    public static final String FILES_DIR = AppContext2.getContext().getFilesDir() + File.separator;

    /**
     * 缓存文件的根目录
     */
    private static final String CACHE_DIR = AppContext2.getContext().getCacheDir() + File.separator;

    /**
     * 私有文件日志
     */
    public static final String LOG_DIR = FILES_DIR + "log" + File.separator + "pensdk" + File.separator;

    /**
     * 检查当前文件路径是否存在，不存在就去创建
     *
     * @param dir 文件路径（目录）
     * @return true-表示创建成功或者已经存在，false-表示创建失败
     */
    public static boolean createDirectory(String dir)
    {
        if (StringUtils4.isEmpty(dir))
        {
            return false;
        }

        if (!dir.endsWith(File.separator))
        {
            dir = dir + File.separator;
        }

        File fileDir = new File(dir);
        // exists() is also true for a regular file, so a file already sitting at this path makes
        // the method return true.
        if (fileDir.exists())
        {
            AppLog2.debug3(TAG, "The directory has already exists");
            return true;
        }

        // 创建当前目录所在的上级目录和目录本身
        if (fileDir.mkdirs())
        {
            AppLog2.debug3(TAG, "create directory success");
            return true;
        }

        // mkdirs returned false: the directory or one of its parents could not be created.
        AppLog2.debug3(TAG, "create directory failed");
        return false;
    }

    /**
     * 删除指定的文件或文件夹
     *
     * @param pathName 要删除的文件路径名
     * @return 如果成功删除则返回true，否则返回false
     */
    public static synchronized boolean deleteFile(String pathName)
    {
        boolean success = false;
        // A null or empty path gives false without any call. Otherwise the removal is left to
        // FileUtils8.deleteFile, and because the method is synchronized only one delete runs at a
        // time.
        if (!TextUtils.isEmpty(pathName))
        {
            success = FileUtils8.deleteFile(new File(pathName));
        }
        return success;
    }

    /**
     * 【业务方法】从文件中读取字节数组数据
     *
     * @param filePath 文件路径
     * @return 字节数组数据，读取出错返回null
     */
    public static byte[] readFileBytes(String filePath)
    {
        if (StringUtils4.isEmpty(filePath))
        {
            AppLog2.error5(TAG, "filePath is empty");
            return null;
        }

        File targetFile = new File(filePath);
        if (!targetFile.exists())
        {
            AppLog2.error5(TAG, "file is not exist");
            return null;
        }

        // The buffer is sized from the file length read here, and readFully is asked for exactly
        // that many bytes, so a file that grows afterwards is read only up to its old size.
        byte[] bytes = new byte[(int) targetFile.length()];
        // Declared outside try so finally can reach it; it stays null if opening throws.
        FileInputStream fis = null;

        try
        {
            fis = new FileInputStream(targetFile);
            // 读取数据
            StreamUtils3.readFully(fis, bytes, 0, bytes.length);
            return bytes;
        }
        catch (IOException e)
        {
            // FileNotFoundException is an IOException, so a file removed between the exists check
            // and the open also ends here.
            AppLog2.error3(TAG, "readFileBytes is failed", e);
            return null;
        }
        finally
        {
            CloseUtils.close(fis);
        }
    }

    /**
     * 【业务方法】把字节数组写入文件
     *
     * @param filePath 文件路径
     * @param bytes    要写入的字节数组数据
     * @return true-表示写入成功，false-表示写入失败
     */
    public static boolean writeBytesToFile(String filePath, byte[] bytes)
    {
        if (StringUtils4.isEmpty(filePath))
        {
            AppLog2.error5(TAG, "filePath is empty");
            return false;
        }

        if (CollectionUtils.isEmpty(bytes))
        {
            AppLog2.error5(TAG, "data is empty");
            return false;
        }

        FileOutputStream fos = null;
        try
        {
            // A FileOutputStream opened by path truncates an existing file and creates a missing
            // one, but not missing parent directories; createDirectory can make those first.
            fos = new FileOutputStream(filePath);
            fos.write(bytes);
        }
        catch (IOException e)
        {
            AppLog2.error3(TAG, "writeBytesToFile is failed", e);
            return false;
        }
        finally
        {
            CloseUtils.close(fos);
        }
        // Reached only when write finished without an IOException, after the finally block has
        // run.
        return true;
    }
}
