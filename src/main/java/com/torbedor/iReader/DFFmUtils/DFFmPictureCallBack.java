package com.torbedor.iReader.DFFmUtils;

/**
 * 音频播放图片Bitmap 下载回调
 */
public interface DFFmPictureCallBack {

	/**
	 * 播放bitmap下载成功
	 * 
	 * @param album album
	 * @param filePath 文件路径
	 */
	void onDFFmPictureSuccess(String album, String filePath);

	/**
	 * 播放bitmap下载失败
	 * 
	 * @param album album
	 * @param url url
	 */
	void onDFFmPictureFailed(String album, String url);
}
