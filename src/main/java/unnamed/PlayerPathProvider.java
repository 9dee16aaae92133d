package unnamed;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

/**
 * 播放路径存储
 */
public interface PlayerPathProvider {
    /**
     * 获得播放器目录。
     *
     * @return 播放器目录
     */
    String getBasePath();

    /**
     * 获得文件路径。
     *
     * @return 播放器文件目录
     */
    String getFilesPath();

    /**
     * 获得书籍详情文件路径。
     *
     * @param bookId 书籍的id
     * @return 获得书籍详情文件
     */
    String getBookInfoPath(String bookId);

    /**
     * 获得目录详情文件路径。
     *
     * @param bookId 书籍的id
     * @return 获得目录详情文件
     */
    String getChaptersInfoPath(String bookId);

    /**
     * 获得播放记录的文本路径。
     *
     * @param bookId 书籍的id
     * @return 获得播放记录的文本路径。
     */
    String getPlayTaskPath(String bookId);

    /**
     * 功能描述：根据uri和下载模式获取缓存路径 <br>
     *
     * @param uri 资源位置标识符
     * @param downloadMode 下载模式
     * @return 缓存路径
     */
    String getUrlCachePath(String uri, int downloadMode);

    /**
     * 功能描述：获取token路径 <br>
     *
     * @param memberId 用户id
     * @param downloadMode 下载模式
     * @return token路径
     */
    String getTokenPath(String memberId, int downloadMode);

    /**
     * 功能描述：获得全部书籍详情路径列表 <br>
     *
     * @return 书籍详情路径列表
     */
    List<String> getBookInfoPathList();

    /**
     * 功能描述：获得旧版本书籍详情路径列表 <br>
     *
     * @return 书籍详情路径列表
     */
    @Deprecated
    List<String> getLegacyBookInfoPathList();

    /**
     * 功能描述：根据下载模式获得旧版本书籍详情路径 <br>
     *
     * @param downloadMode 下载模式
     * @return 路径
     */
    @Deprecated
    String getLegacyBookInfoPath(int downloadMode);

    /**
     * 功能描述：根据下载模式获得旧版本目录详情路径 <br>
     *
     * @param downloadMode 下载模式
     * @return 路径
     */
    @Deprecated
    String getLegacyChaptersInfoPath(int downloadMode);

    /**
     * 功能描述：根据下载模式获得旧版本播放记录路径 <br>
     *
     * @param downloadMode 下载模式
     * @return 路径
     */
    @Deprecated
    String getLegacyPlayTaskPath(int downloadMode);

    /**
     * 功能描述：获得旧版本下载列表路径 <br>
     *
     * @return 路径
     */
    @Deprecated
    @VersionCode(710)
    String getLegacyDownloadListPath();

    /**
     * 获取资源Id列表
     *
     * @param bookId 书籍id
     * @return 资源Id列表
     */
    List<Integer> getResourceIdList(String bookId);

    /**
     * 获得资源路径。
     *
     * @param bookId 书籍id
     * @param resourceId 文件id
     * @return String类型路径
     */
    String getResourcePath(String bookId, int resourceId);

    /**
     * 获得资源路径 临时
     *
     * @param bookId 书籍id
     * @param resourceId 文件id
     * @return String类型路径
     */
    String getResourceTempPath(String bookId, int resourceId);
}
