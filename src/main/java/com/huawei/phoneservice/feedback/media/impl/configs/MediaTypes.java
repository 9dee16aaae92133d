package com.huawei.phoneservice.feedback.media.impl.configs;

import java.util.Locale;

/**
 * 媒体文件类型
 */
public final class MediaTypes {
    /**
     * 获取jpeg类型
     *
     * @return jpeg类型
     */
    public static String getJpegMimeType() {
        return "image/jpeg";
    }

    /**
     * 获取mpeg类型
     *
     * @return mpeg类型
     */
    public static String getMpegMimeType() {
        return "video/mpeg";
    }

    /**
     * 获取avi类型
     *
     * @return avi类型
     */
    public static String getAviMimeType() {
        return "video/avi";
    }

    /**
     * 获取3gp类型
     *
     * @return 3gp类型
     */
    public static String get3gpMimeType() {
        return "video/3gp";
    }

    /**
     * 判断是否为图片类型
     *
     * @param mimeType 媒体类型
     * @return 是否为图片类型
     */
    public static boolean isImageMime(final String mimeType) {
        // Case-sensitive prefix test on the raw string, so "Image/png" fails. isVideoMime and
        // isAudioMime work the same way, and null gives false.
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * 判断是否为视频类型
     *
     * @param mimeType 媒体类型
     * @return 是否为视频类型
     */
    public static boolean isVideoMime(final String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * 判断是否为音频类型
     *
     * @param mimeType 媒体类型
     * @return 是否为音频类型
     */
    public static boolean isAudioMime(final String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    /**
     * 判断是否为gif类型
     *
     * @param mimeType 媒体类型
     * @return 是否为gif类型
     */
    public static boolean isGifMime(final String mimeType) {
        // Only the exact spellings image/gif and image/GIF match. Other casings such as image/Gif,
        // and null, give false.
        return "image/gif".equals(mimeType) || "image/GIF".equals(mimeType);
    }

    /**
     * 获取gif文件类型
     *
     * @return gif文件类型
     */
    public static String getGifMimeType() {
        return "image/gif";
    }

    /**
     * 判断是否为webp类型
     *
     * @param mimeType 媒体类型
     * @return 是否为webp类型
     */
    public static boolean isWebpMime(final String mimeType) {
        // Case-insensitive. A null argument gives false because the literal is the receiver.
        return "image/webp".equalsIgnoreCase(mimeType);
    }

    /**
     * 判断是否为amr音频文件类型
     *
     * @param fileName 文件路径名
     * @return 是否为amr音频文件类型
     */
    public static boolean isAmrFile(String fileName) {
        // The file-name checks need a non-null name. The name is lowercased with the default
        // locale before the suffix test, so "VOICE.AMR" matches.
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".amr");
    }

    /**
     * 判断是否为音频文件类型
     *
     * @param fileName 文件路径名称
     * @return 是否为音频文件类型
     */
    public static boolean isAudioFile(String fileName) {
        // Accepts the same three suffixes that isAmrFile, isMp3File and isM4aFile test one by one.
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".amr")
                || fileName.toLowerCase(Locale.getDefault()).endsWith(".mp3")
                || fileName.toLowerCase(Locale.getDefault()).endsWith(".m4a");
    }

    /**
     * 判断是否为m4a类型
     *
     * @param fileName 文件路径名称
     * @return 是否为m4a类型
     */
    public static boolean isM4aFile(String fileName) {
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".m4a");
    }

    /**
     * 判断是否为mp3文件类型
     *
     * @param fileName 文件路径名称
     * @return 是否为mp3文件类型
     */
    public static boolean isMp3File(String fileName) {
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".mp3");
    }

    /**
     * 判断文件后缀是否为gif类型
     * @param fileName 文件路径名称
     * @return 是否为gif文件类型
     */
    public static boolean isGifFile(String fileName) {
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".gif");
    }

    /**
     * 判断文件后缀是否为bmp类型
     *
     * @param fileName 文件路径名称
     * @return 是否为bmp文件类型
     */
    public static boolean isBmpFile(String fileName) {
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".bmp");
    }

    /**
     * 判断文件后缀是否为webp类型
     *
     * @param fileName 文件路径名
     * @return 是否为webp文件类型
     */
    public static boolean isWebpFile(String fileName) {
        return fileName.toLowerCase(Locale.getDefault()).endsWith(".webp");
    }

}
