package com.huawei.reader.listen.loader.migration.qtdb;

/**
 * 千听数据库实体基类
 *
 */
public interface QtDbBean {
    /**
     * 获取专辑ID
     *
     * @return 专辑ID
     */
    long getAlbumId();

    /**
     * 设置专辑ID
     *
     * @param albumId 专辑ID
     */
    void setAlbumId(long albumId);

    /**
     * 获取音频ID
     *
     * @return 音频ID
     */
    long getAudioId();

    /**
     * 设置音频ID
     *
     * @param audioId 音频ID
     */
    void setAudioId(long audioId);
}
