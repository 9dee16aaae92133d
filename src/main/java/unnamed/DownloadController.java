/*
 * Forwards download operations to one DownloadTask7 that it creates in its constructor. The init
 * overloads, the parameter and URL setters, the start/wait/restart/cancel/pause controls and the
 * notify callbacks each make a single call on that task. The release and save methods do nothing.
 */
package unnamed;

import java.util.HashMap;

/**
 * 下载控制类，将操作转交给下载任务
 *
 */
public class DownloadController {

    public DownloadTask7 downloader;
    /**
     * Holds the task's mDownloadInfo as read once in the constructor; nothing here reads it again.
     */
    public DownloadInfo5 downloadInfo;

    public DownloadController()
    {
        downloader = new DownloadTask7();
        // The task is created first because this reference is read from it.
        downloadInfo = downloader.mDownloadInfo;
    }

    public void release() {

    }

    /**
     * 用下载信息初始化
     * @param info 下载信息
     */
    public void init(DownloadInfo2 info) {
        downloader.init(info);
    }

    /**
     * 初始化下载链接、本地文件名，需要校验
     */
    public void init(String url, String path, int score, boolean bRes) {
        // This overload always passes verify as true. Use the five-argument overload to turn
        // verification off.
        downloader.init(url, path, score, bRes, true);
    }

    /**
     * 初始化下载链接、本地文件名
     */
    public void init(String url, String path, int score, boolean bRes, boolean verify) {
        downloader.init(url, path, score, bRes, verify);
    }

    /**
     * 按键获取参数
     * @param key 参数键
     * @return 参数值
     */
    public Object getParamByKey(String key) {
        return downloader.getParamByKey(key);
    }

    /**
     * 设置参数表
     * @param params 参数表
     */
    public void setParamsMap(HashMap<String, Object> params) {
        downloader.setParamsMap(params);
    }

    /**
     * 设置链接
     * @param url 下载链接
     */
    public void setURL(String url) {
        downloader.setURL(url);
    }

    /**
     * 设置下载状态
     * @param status 下载状态
     */
    public void setDownloadStatus(int status){
        downloader.setDownloadStatus(status);
    }

    /**
     * 开始下载
     */
    public void start() {
        downloader.start();
    }

    /**
     * 进入等待状态
     */
    public void waiting() {
        downloader.waiting();
    }

    /**
     * 继续下载
     */
    public void reStart() {
        downloader.reStart();
    }

    /**
     * 取消下载
     */
    public void cancelDownload(){
        downloader.cancelDownload();
    }

    public void cancel() {
        downloader.cancel();
    }

    public void pause() {
        downloader.pause();
    }

    /**
     * The notify methods call the task's onRecv, onError and onFinish directly. The names differ
     * between the two classes, so check here when searching for callers.
     */
    public void notifyRecv() {
        downloader.onRecv();
    }

    public void notifyError() {
        downloader.onError();
    }

    public void notifyFinish() {
        downloader.onFinish();
    }

    public void save() {

    }

}
